/*
 * Shows a grid of square thumbnails for bundled asset images and lets the user open a photo in a
 * detail activity, set it as wallpaper, or share it. onCreate sizes the cells from the screen and
 * attaches PhotoAdapter, whose view holders send taps and long-press menus back to this activity
 * by adapter position. The wallpaper action first checks the storage permission, remembering the
 * position in pendingPhotoPosition across the request. setAsWallpaper then copies the asset to
 * public storage, resolves a media-store uri and offers a chooser, or writes directly through
 * WallpaperManager. The wallpaperPending flag links direct writes to WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev697128.app836343;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery163043 extends MivorioActivity implements PhotoClickListener {

    /**
     * Holds the request code used by the rationale dialog's positive button; onContextItemSelected
     * sets it to 2, the only code onRequestPermissionsResult handles itself.
     */
    int permissionRequestCode;
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private static MivorioActivity.ActivityStyleHelper parentChecker = new MivorioActivity.ActivityStyleHelper();
    /**
     * Photo index chosen from the context menu, kept so setAsWallpaper can run later from
     * onRequestPermissionsResult once permission arrives.
     */
    private int pendingPhotoPosition;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it still holds
     * -1.
     */
    int themeColor = -1;

    private int selectedIndex = -1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Static so the static nested ThumbnailViewHolder can read it when deciding which menu entries
     * to add.
     */
    private static boolean shareEnabled = true;

    /**
     * Evaluated once when the class loads; both the menu builder and the wallpaper handlers
     * consult it.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperReceiver after it shows the success toast; the chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Cell edge in pixels and grid column count, both computed in onCreate from the display size.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * Nothing in this class reassigns it, so onCreate takes the grid branch.
     */
    private int layoutType = LAYOUT_TYPE_GRID;

    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    // Copies the asset to the public pictures folder and returns the file uri of the copy.
    private Uri saveImageToGallery(int index, boolean doWallpaper) {
        // getPhotoPath returns its empty literal for a blank array entry; then nothing is copied
        // and null is returned.
        final String photoFile = getPhotoPath(index);
        File destinationFile = null;
        Uri uri = null;
        if (photoFile != "") {
            uri = Uri.parse(photoFile);
            if (uri != null) {
                // The last segment is the asset's file name, e.g. ".../sea.png" gives "sea.png"
                // and suffix ".png".
                String uriFile = uri.getLastPathSegment();
                String destinationFileName = uriFile;
                String destinationFileSuffix = uriFile.substring(uriFile.lastIndexOf("."));

                // A wallpaper copy is renamed to "wallpaper" with the asset's suffix; any other
                // copy keeps the asset's own name.
                if (doWallpaper) {
                    if (uriFile == null || "".equals(uriFile)) {
                        destinationFileName = "wallpaper";
                        destinationFileSuffix = ".jpg";
                    } else {
                        destinationFileName = "wallpaper";
                        destinationFileSuffix =
                                uriFile.substring(uriFile.lastIndexOf("."));
                    }
                } else {
                    if (uriFile == null || "".equals(uriFile)) {
                        destinationFileName = "image";
                        destinationFileSuffix = ".jpg";
                    }
                }
                // From API 8 the public pictures directory is used; older releases build the
                // equivalent path from the external storage root.
                File root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                        ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cars Art Wallpaper")
                        : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cars Art Wallpaper");
                // Created on demand so the name search and the output stream have a directory to
                // work in.
                if (!root.exists()) {
                    root.mkdirs();
                }
                String saveFileUri = root.getAbsolutePath();
                if (saveFileUri != null) {
                    // Picks a name that doesn't exist yet, so earlier copies are never
                    // overwritten.
                    saveFileUri = buildUniqueFileUri(saveFileUri, destinationFileName, destinationFileSuffix);
                }
                if (saveFileUri != null) {
                    uri = Uri.parse(saveFileUri);
                    if (uri != null) {
                        destinationFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                // If the copy throws, the exception is printed, the partial file is deleted and the
                // returned uri still names the destination. setAsWallpaper checks
                // destinationFile.exists() before inserting a media row.
                if (destinationFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoFile), destinationFile);
                        // Asks the media scanner to index the copy, which lets setAsWallpaper
                        // later find it by its DATA path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                    }

                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUri(String baseDir, String baseFileName, String baseFileSuffix) {
        int fileIndex = 0;
        String actualFileName = baseFileName + baseFileSuffix;
        File tempFile = new File(baseDir, actualFileName);
        while (tempFile.exists()) {
            fileIndex++;
            actualFileName = baseFileName + fileIndex + baseFileSuffix;
            tempFile = new File(baseDir, actualFileName);
        }
        return "file://" + baseDir + File.separator + actualFileName;
    }

    /**
     * Binds one thumbnail per entry of the index-files array. The positions it reports are later
     * used to index the photo-files array in getPhotoPath, so both arrays must keep the same order
     * and length.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Sends taps to the listener and builds the long-press menu for one grid cell.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so a
                // long-press never opens an empty menu.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of thumbSize pixels, the cell size computed
                    // in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is being removed; the value is passed on unchanged.
                    int index = getAdapterPosition();
                    clickListener.onItemClick(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id carries the adapter position and its group selects the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both and ignores id -1.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener clickListener;
        /**
         * The thumbnail list comes from this array, not from the one getPhotoPath reads.
         */
        int photoFilesArrayId = R.array.Gallery163043_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // Thumbnails are looked up in a shared ImageCache instance rather than decoded here.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if(holder != null && holder.thumbnail != null) {
                // The tag records the path this view is waiting for; it is cleared when the cache
                // answers at once, so only views still awaiting a load keep a tag.
                String photoPath = "Gallery163043/gallery_836343_697128_163043/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoPath);
                holder.thumbnail.setTag(photoPath);
                // A non-null result is a cached drawable and is shown immediately.
                BitmapDrawable cachedImage = imageCache.loadDrawable(photoPath, task);
                if (cachedImage != null) {
                    holder.thumbnail.setImageDrawable(cachedImage);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Item count follows the index-files array length.
            return photoFiles.length;
        }
    }

    /**
     * Streams the asset in 8 KB chunks. AssetFileDescriptor.createInputStream covers only that
     * asset's bytes, and openFd works only for assets stored uncompressed. Errors are printed and
     * rethrown so saveImageToGallery can delete a partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] data = new byte[8192];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null)
                    is.close();
                // Closing the buffered output writes out the last partly filled buffer; without
                // the close the copy could be truncated.
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the photo-files array on every call; index must be within it. A blank entry yields the
     * empty literal, which every caller treats as no photo.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery163043_photo_files);
        if (!"".equals(photoFiles[index])) {
            photoPath = "Gallery163043/gallery_836343_697128_163043/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * Has two routes: before API 9 without chooser support it writes the asset straight to
     * WallpaperManager; otherwise it saves a copy and offers an attach-data chooser.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserSupported()) {
            String photoFile = getPhotoPath(index);
            if (photoFile != "") {
                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast, which may
                    // arrive at any point after the write, finds the flag and shows success.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoFile);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(is);
                    is.close();
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (!wallpaperEnabled) {
                return;
            }
            final String photoFile = getPhotoPath(index);
            if (photoFile != "") {
                // wallpaperEnabled is true here, so the copy is named wallpaper, wallpaper1 and so
                // on.
                Uri uri = saveImageToGallery(index, wallpaperEnabled);
                File destinationFile = new File(uri.getPath());
                String path = destinationFile.getAbsolutePath();
                // Looks for an existing media-store row with the copy's path; row id 42 gives the
                // uri EXTERNAL_CONTENT_URI + "/42".
                String selection = MediaStore.Images.Media.DATA + "=? ";
                Cursor cursor = null;
                String[] selectionArgs = new String[]{path};
                ContentResolver resolver = getContentResolver();
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                } else if (destinationFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    uri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ATTACH_DATA with an image type lets the user pick a wallpaper or other image
                    // handler; the grant flags let that app open the content uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed when the chooser is started from a non-activity context; here it also
                    // starts the target in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex1) {
                        // With no handler for the chooser, a FallbackHelper action runs if one
                        // exists; otherwise the asset is written directly as in the older-release
                        // route.
                        if (FallbackHelper.hasFallback()) {
                            FallbackHelper.runFallback(this);
                        } else {
                            try {
                                if (photoFile != "") {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoFile);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(is);
                                    is.close();
                                    getActivityTitleForAnalytics();
                                }
                            }
                            catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException e1) {
                                // ignored, the wallpaper is simply not set
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fires on every wallpaper change but only toasts when this activity flagged a direct write,
     * then resets the flag so later changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery163043_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Registers wallpaperReceiver here; onDestroy unregisters it, so the two calls must stay
     * paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if(themeColor == -1) {
            themeColor = ThemeResolver.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery163043_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Square thumbnails: at least three per row, sized to fill the screen width.
            WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // One third of the shorter display side, rounded up to whole columns, then widened to
            // fill the width. For 1920x1080: min(640, 360) = 360; 1920/360 = 5.33, so 6 columns
            // and itemSize 1920/6 = 320. For 1080x1920: 360, exactly 3 columns, itemSize 360.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.itemSize;
            if (this.columnCount < ((double)display.getWidth() / this.itemSize)) {
                this.columnCount = this.columnCount + 1;
            }
            this.itemSize = display.getWidth() / this.columnCount;

            // Fixed size is declared because cell sizes depend only on the display, not on the
            // adapter contents.
            recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new ColumnGridLayoutManager(this, this.columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, this.itemSize, this);
            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing decoration is added only to the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // The banner is shown here and again from onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.showBanner(this, adLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu.
        int photoIndex = item.getItemId();
        if (photoIndex != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code and position are saved before the permission check so the dialog
                        // and onRequestPermissionsResult can both reach them.
                        permissionRequestCode = 2;
                        pendingPhotoPosition = photoIndex;
                        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog requests permission only on OK; Cancel leaves
                            // the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery163043.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                // Uses the literal 2, the same code handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(pendingPhotoPosition);
                        }
                    }
                    return true;
                // The holder adds no items in group 2, so this case only consumes the event.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // Shares through a content uri built from the asset path, typed
                            // image/jpeg whatever the asset's suffix; a blank entry sends nothing.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoFile = getPhotoPath(photoIndex);
                            if (photoFile != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev697128.app836343.provider.FileAssetProvider/" + photoFile));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                    // Unknown groups fall through to the superclass handler.
                    default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.showBanner(this, adLayout);
    }

    @Override
    public final void onItemClick(int position) {
        try
        {
            // The detail activity is looked up by name at run time, so a missing class just leaves
            // the tap without effect.
            Class contentClass = Class.forName("com.mivorio.dev697128.app836343.Gallery163043_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityNavigator.launch(this, intent);
        }
        catch (ClassNotFoundException ex) {
            // detail activity not available, nothing to open
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Runs the pending wallpaper action with the remembered position only if the first
            // result is a grant; a denial does nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPhotoPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // would throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
