/*
 * A plain ViewPager with both standard constructors, one for code and one for XML inflation, plus
 * a public Runnable field that other code sets and clears.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the detail screen whenever a page is selected. */
    public Runnable onPageTransitionCompletedListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
