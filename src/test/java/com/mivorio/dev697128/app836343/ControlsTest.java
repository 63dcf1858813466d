/*
 * Robolectric tests of the gallery's building blocks. They cover the recycler that lets go of its
 * adapter when it is detached, the column grid's span count on phones and tablets,
 * AspectRatioImageView's measuring, Glide's decode format, and AudioItem's parcel round trip. Each
 * test builds only what it needs, either a full gallery through GalleryTest.startGallery or a bare
 * Activity holding a single view.
 */
package com.mivorio.dev697128.app836343;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void galleryRecyclerReleasesItsAdapterWhenItLeavesTheWindow() {
        // Removing the recycler from its parent detaches it from the window, and that alone must
        // clear its adapter.
        Gallery163043 gallery = GalleryTest.startGallery();
        RecyclerView recycler = gallery.recyclerView;
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    /** A recycler of the given width in pixels, in a window, with a grid asking for two columns. */
    private static GridLayoutManager gridOfWidth(int width) {
        // A bare platform Activity is enough here, since the recycler only needs a window to
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // Asks for two columns. The assertion below shows the count stays at two until layout
        // runs, even after the recycler is in the window.
        GridLayoutManager grid = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(grid);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(recycler, new FrameLayout.LayoutParams(width, 100));
        activity.setContentView(frame);
        assertEquals(2, grid.getSpanCount());
        // Idling runs the pending layout pass, in which the grid may change its span count from
        // the recycler's width.
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void gridKeepsTheRequestedColumnsOnPhonesAndSearchesThemOnTablets() {
        Gallery163043 gallery = GalleryTest.startGallery();
        // On the default phone-sized screen, the gallery's own grid shows four columns.
        assertEquals(4, ((ColumnGridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        assertFalse(DisplayUtils.isTablet(context));
        // On a phone, even a 2400 px recycler keeps the two columns that were asked for.
        assertEquals(2, gridOfWidth(2400).getSpanCount());

        // Switches to an extra-large 1200x800 dp screen at mdpi, where one dp is one pixel, so
        // isTablet turns true and the width reads as 1200 px.
        RuntimeEnvironment.setQualifiers("w1200dp-h800dp-xlarge-mdpi");
        assertTrue(DisplayUtils.isTablet(context));
        assertEquals(1200, DisplayUtils.getScreenWidth(context));
        // On the tablet the count follows the recycler's width: 900 px keeps two columns and 2400
        // px gets four.
        assertEquals(2, gridOfWidth(900).getSpanCount());
        GridLayoutManager wide = gridOfWidth(2400);
        assertEquals(4, wide.getSpanCount());

        // Removing the recycler the grid refers to and adding it back detaches and re-attaches it.
        // After the next layout the count must still be four, not the two that were asked for.
        RecyclerView recycler = ((ColumnGridLayoutManager) wide).recyclerViewRef.get();
        ViewGroup frame = (ViewGroup) recycler.getParent();
        frame.removeView(recycler);
        frame.addView(recycler);
        ShadowLooper.idleMainLooper();
        assertEquals(4, wide.getSpanCount());
    }

    /**
     * Builds a view with a 600x400 intrinsic drawable, a 3:2 shape, and the same padding on all
     * four sides.
     */
    private AspectRatioImageView photo(AttributeSet attributes, int padding) {
        AspectRatioImageView view = new AspectRatioImageView(context, attributes);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(600);
        drawable.setIntrinsicHeight(400);
        view.setImageDrawable(drawable);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Gives an exact width and a height of at most the given value, as a parent offers a
     * wrap_content view in a column of fixed width.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    @Test
    public void aspectRatioImageViewSizesItselfFromItsDrawableAndAncestor() {
        AspectRatioImageView both = photo(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height").build(), 10);
        // Worked example: the width of 320 minus 20 px of padding leaves 300 for content, which
        // needs 200 high at 3:2, and adding the 20 px of padding gives 220.
        measure(both, 320, 320);
        assertEquals(320, both.getMeasuredWidth());
        assertEquals(220, both.getMeasuredHeight());

        AspectRatioImageView widthOnly = photo(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width").build(), 0);
        // With no padding, a width of 300 gives 300*400/600 = 200 high, well under the 1000 limit.
        measure(widthOnly, 300, 1000);
        assertEquals(300, widthOnly.getMeasuredWidth());
        assertEquals(200, widthOnly.getMeasuredHeight());

        // Binds the view to its ancestor with id pager, at half that ancestor's width and half its
        // height.
        AspectRatioImageView bounded = photo(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height")
                .addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "0.5").build(), 0);
        // The ancestor sits two levels up with 400x400 layout params, so at ratios of 0.5 the
        // photo may use at most 200x200.
        FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        FrameLayout parent = new FrameLayout(context);
        ancestor.addView(parent);
        parent.addView(bounded);
        measure(bounded, 400, 400);
        // A width of 200 at 3:2 gives 133.3, which is kept as 133 and fits under the 200 height
        // bound.
        assertEquals(200, bounded.getMeasuredWidth());
        assertEquals(133, bounded.getMeasuredHeight());

        // This view names a pager ancestor but sits directly in an activity that has no view with
        // that id, and it sets only a width ratio.
        AspectRatioImageView unmatched = photo(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height")
                .addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").build(), 0);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(unmatched);
        measure(unmatched, 300, 300);
        // With no matching ancestor the ratio has no effect, and the view falls back to plain 3:2
        // sizing of 300 by 200.
        assertEquals(300, unmatched.getMeasuredWidth());
        assertEquals(200, unmatched.getMeasuredHeight());
    }

    @Test
    public void glideStartsWithTheAppsModuleDecodingArgb8888() throws Exception {
        // The decode format is read by reflection, with access enabled, from the instance that
        // Glide.get builds.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(context)));
    }

    @Test
    public void audioItemComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is created from the still-empty parcel and then written into that same parcel;
        // rewinding to 0 reads it back as the next parcelable.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // newArray must return an array of the length asked for.
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        // Parcels come from a shared pool, and recycle returns this one to it.
        parcel.recycle();
    }
}
