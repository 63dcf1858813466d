package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Computes the number of columns needed depending on tablet/phone
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Base count for recomputation on attach and after the first layout.
     */
    protected int requestedSpanCount;
    /**
     * Weak so the manager doesn't keep the view alive; once cleared, computeSpanCount returns the
     * requested count.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Only requested counts pass through here; computed counts go straight to the base class,
        // so this keeps the request.
        requestedSpanCount = spanCount;
    }

    protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // One-shot: removed before recomputing so each registration runs once. The older
                // method name is needed below Jelly Bean.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    protected final int computeSpanCount(int defaultCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultCount;
        }

        // Width 0 means no layout yet, so the requested count is used now and recomputed after the
        // next global layout.
        if (recyclerView.getWidth() == 0) {
            // View has not been laid out yet.
            // Listen to global layout events and try again.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanRefreshListener(recyclerView));
            return defaultCount;
        }

        Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context)) {
            // Try span counts from the requested one up to eight more and keep
            // the one whose column width is closest to the desired width
            // (screen width divided by the requested span count).
            int bestDivisor = defaultCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            int width = recyclerView.getWidth();
            // defaultCount must be positive, since it divides here and in the loop.
            int desiredWidth = DisplayUtils.getScreenWidth(context) / defaultCount;

            // Stops early once the difference grows. Width 900, screen 1200 and 2 requested give a
            // target of 600: 2 columns differ by 150 and 3 by 300, so 2 is kept.
            for (int div = 0; div < 9; div++) {
                int count = defaultCount + div;
                int columnWidth =  width / count;
                int diff = Math.abs(columnWidth - desiredWidth);
                if (diff < bestDiff) {
                    bestDivisor = count;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    // Column width is getting worse, bail out.
                    break;
                }
                previousDiff = diff;
            }

            return bestDivisor;
        } else {
            // Phones keep the requested span count.
            return defaultCount;
        }
    }
}
