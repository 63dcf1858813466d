/*
 * Answers two questions about the screen from the context's resources: whether the size class is
 * large or bigger, and how wide the display is in pixels.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What the grid needs to know about the screen.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, and the size constants rise in order,
        // so both LARGE and XLARGE pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
