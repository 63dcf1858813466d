/*
 * Converts the dp gap to pixels once, at construction, and gives every item the same inset on all
 * four sides, so two neighbours together sit a full gap apart.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given gap, in dp, between the grid's thumbnails: half of it on each side of each one.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // At density 2.0 a 5 dp gap is 10 px, which gives 5 px per side. At density 1.5 it is 7.5
        // px, so 3.75 rounds to 4 and neighbours end up 8 px apart.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items at the grid's edges get the half inset too, so the outer margin is half of the
        // inner gap.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
