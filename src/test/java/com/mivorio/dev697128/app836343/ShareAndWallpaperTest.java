package com.mivorio.dev697128.app836343;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndWallpaperTest {

    /**
     * Base of the content uris the app puts in its intents; the asset path is appended, e.g.
     * PROVIDER + PHOTO_DIR + files[2] for the third photo.
     */
    private static final String PROVIDER = "content://com.mivorio.dev697128.app836343.provider.FileAssetProvider/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Photo file names in array order. An index here is also the grid position or detail page the
     * tests use, so asset(index) reads the photo shown there.
     */
    private final String[] files = context.getResources().getStringArray(R.array.Gallery163043_photo_files);
    private final MediaStoreStandIn mediaStore = new MediaStoreStandIn();

    /**
     * Stands in for the device's media store as it takes the file path that the app gives
     * (Robolectric's own refuses _data, as scoped storage does): row ids are 1, 2, ... by path.
     */
    static class MediaStoreStandIn extends ContentProvider {
        /**
         * Position i holds the path of row id i+1. A test may seed it to make a path look already
         * indexed.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the uri, projection and selection and matches only selectionArgs[0], so a
            // missing or empty selectionArgs throws. An unknown path gives an empty cursor with
            // just the _ID column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(selectionArgs[0])) {
                // The id is the list index plus one, e.g. the second stored path answers 2, which
                // matches what insert returned for it.
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends even a path that is already stored; query would then still answer with the
            // first id, because indexOf finds the earliest entry.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new size is the new id, so the first insert returns EXTERNAL_CONTENT_URI/1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void registerMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream. Only n bytes are written because the last
        // chunk may not fill the buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given, so callers must not reuse it.
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(int index) throws IOException {
        // The asset path PHOTO_DIR + name is the same one the provider uri carries.
        return read(context.getAssets().open(GalleryTest.PHOTO_DIR + files[index]));
    }

    /**
     * The app's copy is expected in the "Cars Art Wallpaper" folder under the public Pictures
     * directory; tests compare both its bytes and its absolute path.
     */
    private static File pictures(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cars Art Wallpaper"), name);
    }

    /** Long-presses the view and picks the context menu's item at the position. */
    private static void contextMenu(View view, int item) {
        view.performLongClick();
        // The long press must leave an AlertDialog as the latest dialog. Items are picked by
        // position: in these tests 0 sets the wallpaper and 1 shares.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private void assertSharesPhoto(Activity activity, int index) {
        // Removes the intent from Robolectric's queue of started activities, so a second call
        // checks the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + GalleryTest.PHOTO_DIR + files[index]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The ACTION_ATTACH_DATA chooser that offers the copy; returns the content uri it offers. */
    private Uri assertOffersCopy(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Returned so that the caller can compare it with the media row uri it expects.
        return attach.getData();
    }

    @Test
    public void shareFromTheGridMenuTheDetailMenuAndTheDetailItem() {
        Gallery163043 gallery = GalleryTest.startGallery();
        // Grid position 2, item 1 (share), so files[2] must be the photo that is sent.
        contextMenu(gallery.recyclerView.findViewHolderForAdapterPosition(2).itemView, 1);
        assertSharesPhoto(gallery, 2);

        // Detail opened at page 1; the photo's context menu and the options-menu share item must
        // both share that same photo.
        Gallery163043_Content detail = DetailTest.startDetail(1).get();
        contextMenu(DetailTest.page(detail, 1).getView().findViewById(R.id.photo), 1);
        assertSharesPhoto(detail, 1);
        shadowOf(detail).clickMenuItem(R.id.share);
        assertSharesPhoto(detail, 1);
    }

    @Test
    public void providerGivesNameSizeTypeAndTheAssetsBytes() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + GalleryTest.PHOTO_DIR + files[0]);
        byte[] bytes = asset(0);
        // With a null projection the row must still carry display name, size (the asset's byte
        // length) and MIME type.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(files[0], cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(bytes, read(resolver.openInputStream(uri)));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(bytes, read(typed.createInputStream()));
    }

    @Test
    public void providerReportsAMissingAsset() {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + GalleryTest.PHOTO_DIR + "missing.jpg");
        // The full uri is formatted into unable_to_open_file, and both open calls must throw
        // FileNotFoundException with exactly this text.
        String message = context.getString(R.string.unable_to_open_file, uri);
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        // A missing asset still gets a row named from the last path segment, but it has no SIZE
        // column at all, hence index -1.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void setAsWallpaperFromTheGridAsksForStorageThenCopiesAndOffersThePhoto() throws Exception {
        Gallery163043 gallery = GalleryTest.startGallery();
        // Without the storage permission, item 0 requests WRITE_EXTERNAL_STORAGE with request code
        // 2, which Robolectric records as an ACTION_REQUEST_PERMISSIONS activity.
        contextMenu(gallery.recyclerView.findViewHolderForAdapterPosition(2).itemView, 0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Consuming that activity lets the null check after the denial see only what the denial
        // started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        // A denial must write no copy and start nothing.
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(pictures("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The shadow grants the permission before the result arrives, so any check of the
        // permission by the app also passes.
        shadowOf(context).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(2), read(new FileInputStream(pictures("wallpaper.jpg"))));
        // Exactly one media row was inserted, for the copy's absolute path. It is therefore row 1,
        // which the chooser must offer.
        assertEquals(Collections.singletonList(pictures("wallpaper.jpg").getAbsolutePath()), mediaStore.paths);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), assertOffersCopy(gallery));
    }

    @Test
    public void detailItemShowsTheRationaleFirstAndItsOkRequests() {
        // With the rationale flag set, the app must explain itself in a dialog before it requests
        // anything.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery163043_Content detail = DetailTest.startDetail(1).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted work of the click before the check; Cancel must request nothing.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(detail).getLastRequestedPermission());

        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(context.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // OK requests the permission with the same code 2 as the grid.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void detailMenuWithStorageGrantedCopiesAtOnceUnderANewNameFindingOrAddingItsMediaRow() throws Exception {
        shadowOf(context).grantPermissions(STORAGE);
        // Seeds row 1 with the path of wallpaper.jpg, so the first copy must reuse that row
        // instead of inserting.
        mediaStore.paths.add(pictures("wallpaper.jpg").getAbsolutePath());
        Gallery163043_Content detail = DetailTest.startDetail(3).get();
        View photo = DetailTest.page(detail, 3).getView().findViewById(R.id.photo);
        contextMenu(photo, 0);
        assertArrayEquals(asset(3), read(new FileInputStream(pictures("wallpaper.jpg"))));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), assertOffersCopy(detail));

        // wallpaper.jpg now exists, so the second copy goes to wallpaper1.jpg and is inserted as
        // row 2. A size of 2 proves the first copy added no row.
        contextMenu(photo, 0);
        assertArrayEquals(asset(3), read(new FileInputStream(pictures("wallpaper1.jpg"))));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), assertOffersCopy(detail));
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void withNoAppForTheChooserThePhotoIsSetDirectlyAndOnlyThatChangeIsToasted() {
        shadowOf(context).grantPermissions(STORAGE);
        // Robolectric then fails to start any intent that no activity resolves, so the chooser
        // cannot open and the app has to set the photo itself.
        shadowOf(context).checkActivities(true);
        Gallery163043_Content detail = DetailTest.startDetail(0).get();
        // A change broadcast before the app acts must not toast, so only changes the app made are
        // announced.
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        // The system wallpaper now holds a bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A further broadcast leaves the count at 1, so each wallpaper the app sets is toasted
        // once.
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
