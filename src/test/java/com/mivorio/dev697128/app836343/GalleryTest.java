/*
 * Starts the gallery, which is the launcher activity, under Robolectric. The tests check its
 * toolbar title, its recycler and grid types, the ad placeholder, thumbnails decoded in the
 * background, its use of the shared ImageCache, and that a tap opens the detail screen at that
 * index. The static helpers here are also used by DetailTest and ControlsTest.
 */
package com.mivorio.dev697128.app836343;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The asset folder that photo file names are relative to; cache keys are this prefix followed
     * by the file name.
     */
    static final String PHOTO_DIR = "Gallery163043/gallery_836343_697128_163043/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyCache() {
        // ImageCache is one shared instance for the whole process, so each test starts from an
        // empty cache; otherwise earlier decodes would be served at once.
        ImageCache.getInstance(context).evictAll();
    }

    /** Runs the main looper until the condition holds, giving background tasks real time. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Runs at most 100 rounds of 20 ms, about two seconds in all. Each round sleeps so a
        // background task can finish on its own thread, then idles so that the result it posted
        // runs.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails with a message instead of passing
        // silently.
        assertTrue("condition not reached", condition.call());
    }

    /** The view shows the decoded asset photo of that file. */
    static void assertShowsPhoto(ImageView view, String file) throws Exception {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + file)) {
            // Compares the pixel at (10, 10) with a fresh decode of the same asset, and uses the
            // file name as the failure message.
            assertEquals(file, BitmapFactory.decodeStream(in).getPixel(10, 10), shown.getPixel(10, 10));
        }
    }

    static Gallery163043 startGallery() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher is the gallery before starting it from that same
        // intent.
        assertEquals(Gallery163043.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery163043.class, launch).setup().get();
    }

    static ImageView thumbnail(Gallery163043 gallery, int position) {
        // Only positions the recycler has laid out have a holder; any other position gives null,
        // and the next line then throws.
        RecyclerView.ViewHolder holder = gallery.recyclerView.findViewHolderForAdapterPosition(position);
        return (ImageView) holder.itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsTitleGridAndAdPlaceholder() {
        Gallery163043 gallery = startGallery();
        assertEquals(context.getString(R.string.Gallery163043_activity_title), gallery.getSupportActionBar().getTitle());
        // The gallery must use the detaching recycler and the column grid, and its ad container
        // must hold exactly one child.
        assertTrue(gallery.recyclerView instanceof DetachingRecyclerView);
        assertTrue(gallery.recyclerView.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void eachThumbnailShowsItsOwnPhotoDecodedInTheBackground() throws Exception {
        final Gallery163043 gallery = startGallery();
        final String[] files = context.getResources().getStringArray(R.array.Gallery163043_photo_index_files);
        // The grid shows one item per index file.
        assertEquals(files.length, gallery.recyclerView.getAdapter().getItemCount());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < files.length; i++) {
                    // The wait covers every thumbnail, since each one decodes in its own task.
                    if (thumbnail(gallery, i).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        for (int i = 0; i < files.length; i++) {
            assertShowsPhoto(thumbnail(gallery, i), files[i]);
            // The shown drawable must be the very object stored under the asset path, which proves
            // the task cached what it displayed.
            assertSame(thumbnail(gallery, i).getDrawable(), ImageCache.getInstance(context).get(PHOTO_DIR + files[i]));
        }
    }

    @Test
    public void aCachedThumbnailIsSetAtOnce() throws Exception {
        String[] files = context.getResources().getStringArray(R.array.Gallery163043_photo_index_files);
        BitmapDrawable cached = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A tiny blank bitmap is stored under the second file's key before the gallery starts.
        ImageCache.getInstance(context).put(PHOTO_DIR + files[1], cached);
        Gallery163043 gallery = startGallery();
        // The cached object must be shown as it is, and the null tag shows the view was never
        // tagged for a background load.
        assertSame(cached, thumbnail(gallery, 1).getDrawable());
        assertNull(thumbnail(gallery, 1).getTag());
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() {
        Gallery163043 gallery = startGallery();
        // Clicking the holder at position 2 must open the detail screen with index_position 2; the
        // default of -1 would reveal a missing extra.
        gallery.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery163043_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }
}
