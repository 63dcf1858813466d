/*
 * Drives the detail screen, Gallery163043_Content, through Robolectric. The tests cover opening at
 * a given index, keeping every page's caption panel in step with one shared flag across paging and
 * recreation, building the options menu, leading Up to the gallery, and opening the photo's
 * context menu. The helpers start the screen from an intent with an optional index_position extra
 * and reach pages through the pager adapter's per-position weak references.
 */
package com.mivorio.dev697128.app836343;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null index leaves the extra out, so the screen's own default position applies; the first
     * test shows that this is 0.
     */
    static ActivityController<Gallery163043_Content> startDetail(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery163043_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        // setup takes the activity through create, start and resume, so the pager's first pages
        // already exist when this returns.
        return Robolectric.buildActivity(Gallery163043_Content.class, intent).setup();
    }

    static PhotoViewerFragment page(Gallery163043_Content detail, int position) {
        WeakReference<Fragment> reference = detail.pagerAdapter.fragments.get(position);
        // Returns null when the adapter holds no reference for that position or the fragment has
        // been collected.
        return reference == null ? null : (PhotoViewerFragment) reference.get();
    }

    static boolean captionsVisible(Gallery163043_Content detail, int position) {
        // Throws if the page or its view is absent, so callers only ask about positions the pager
        // has built.
        return page(detail, position).getView().findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheGivenPhotoWithItsPhotoTitleAndCaption() throws Exception {
        assertEquals(0, startDetail(null).get().viewPager.getCurrentItem());

        Gallery163043_Content detail = startDetail(2).get();
        assertEquals(2, detail.viewPager.getCurrentItem());
        String[] files = context.getResources().getStringArray(R.array.Gallery163043_photo_files);
        // There is one page per photo file.
        assertEquals(files.length, detail.pagerAdapter.getCount());
        View view = page(detail, 2).getView();
        assertEquals(context.getResources().getStringArray(R.array.Gallery163043_photo_titles)[2],
                ((TextView) view.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(context.getResources().getStringArray(R.array.Gallery163043_photo_captions)[2],
                ((TextView) view.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The photo may come from the cache at once or from a background decode, so the test waits
        // until the view has a drawable.
        GalleryTest.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        GalleryTest.assertShowsPhoto(photo, files[2]);
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void movingToAPageBringsItAndItsNeighbourInStepWithTheCaptionState() {
        Gallery163043_Content detail = startDetail(0).get();
        // Page 1 was built ahead as the neighbour of page 0. Hiding its panel directly and then
        // selecting the page must bring it back to the screen's shared state, with captions on.
        page(detail, 1).setCaptionsVisible(false, false);
        detail.viewPager.setCurrentItem(1, false);
        assertEquals(1, detail.viewPager.getCurrentItem());
        assertTrue(captionsVisible(detail, 1));

        page(detail, 2).setCaptionsVisible(false, false);
        // A scroll halfway from page 1 towards page 2 must bring page 2 in step too, before that
        // page is selected.
        detail.onPageScrolled(1, 0.5f, 100);
        assertTrue(captionsVisible(detail, 2));
    }

    @Test
    public void optionsMenuAndCaptionsToggleThatSurvivesRecreation() {
        ActivityController<Gallery163043_Content> controller = startDetail(1);
        Gallery163043_Content detail = controller.get();
        // RoboMenu keeps its items in memory, so onCreateOptionsMenu can be called directly and
        // the items inspected.
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertEquals(context.getString(R.string.options_menu_share), menu.findItem(R.id.share).getTitle());
        assertNotNull(menu.findItem(R.id.share).getIcon());

        // Turning captions off must reach every built page, which here is 0 to 2 around the
        // current page 1.
        shadowOf(detail).clickMenuItem(R.id.captions);
        for (int i = 0; i <= 2; i++) {
            assertFalse("page " + i, captionsVisible(detail, i));
        }

        // recreate destroys and rebuilds the activity. The hidden state must come back both for
        // the current page and for page 3, which is only built after the jump.
        detail = controller.recreate().get();
        assertFalse(captionsVisible(detail, 1));
        detail.viewPager.setCurrentItem(3, false);
        assertFalse(captionsVisible(detail, 3));

        // Toggling again from the restored state turns the captions back on.
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertTrue(captionsVisible(detail, 3));
    }

    @Test
    public void upReturnsToTheGalleryWhichHasNoUp() {
        Gallery163043_Content detail = startDetail(1).get();
        ActionBar toolbar = detail.getSupportActionBar();
        // The detail screen shows the gallery's activity title, and its toolbar shows the Up
        // arrow.
        assertEquals(context.getString(R.string.Gallery163043_activity_title), toolbar.getTitle());
        assertTrue((toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A home press must start the gallery, because that is the first parent class name.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery163043.class.getName(), up.getComponent().getClassName());

        Gallery163043 gallery = GalleryTest.startGallery();
        // The gallery itself shows no Up arrow.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery163043_Content detail = startDetail(1).get();
        // The long press works because the fragment registered the photo for a context menu; the
        // menu shows up here as an AlertDialog.
        page(detail, 1).getView().findViewById(R.id.photo).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.photo_context_menu_title), shadowOf(dialog).getTitle().toString());
        ListAdapter items = dialog.getListView().getAdapter();
        // There are two items, in groups 1 and 3, and clicking the second one, at index 1, must
        // start a chooser.
        assertEquals(2, items.getCount());
        assertEquals(1, ((MenuItem) items.getItem(0)).getGroupId());
        assertEquals(3, ((MenuItem) items.getItem(1)).getGroupId());
        shadowOf(dialog).clickOnItem(1);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
