/*
 * Shows a swipeable gallery of bundled photo assets, one pager page per entry of a string-array
 * resource, and lets the user toggle captions, share the current photo or set it as wallpaper. The
 * pager adapter builds each page from parallel file, title and caption arrays and keeps weak
 * references to live pages so a caption toggle can reach them. Wallpaper requests first pass a
 * storage-permission check, then either stream the asset to WallpaperManager or copy it into
 * public storage, register it with the media store and offer an attach-data chooser. A receiver
 * registered in onCreate and unregistered in onDestroy toasts when a pending wallpaper change
 * lands, and caption visibility survives recreation through instance state.
 */
package com.mivorio.dev697128.app836343;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery163043_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	int selectedIndex = -1;
    PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * When true, onCreate opens on the page named by the "index_position" extra; -1 or a missing
	 * extra leaves the pager on page 0.
	 */
	private boolean useIntentIndex = true; 
	/**
	 * Read once per instance; gates the wallpaper menu entries and every path through
	 * setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Initial caption state when nothing was saved; false also strips the captions item from the
	 * options menu.
	 */
	private boolean captionsDefault = true;
	private static ActivityStyleHelper styleHelper = new ActivityStyleHelper();

	@Override
	protected int getDetailOverridesResId() {
		// Swaps each unpinned detail style for its pinned twin, e.g. UnpinnedNoImage becomes
		// PinnedNoImage; any other style id passes through unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected boolean isToolbarEnabled() { return true; }
	@Override
	protected boolean isParentReachable() {
		// Up navigation is offered only while the "material" theme is active.
		if (styleHelper.isThemeActive(this, "material")) {
			return true;
		}
		return false;
	}
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	/**
	 * Always set to 2 before a request; onRequestPermissionsResult matches the literal 2, so the
	 * two values must change together.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver or a failure, so
	 * the success toast appears only for changes this screen started.
	 */
	private boolean wallpaperPending = false;

	private boolean captionsShown = captionsDefault;
	/**
	 * Handed to every page fragment; stays null until onCreate runs.
	 */
	private ImageCache imageCache = null;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED and toasts once per pending request.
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


	//region Sharing


	private Intent createShareIntent(int position) {

		// Returns null when sharing is off or the position has no file; otherwise a chooser
		// wrapping an image/jpeg ACTION_SEND.
		if (!shareEnabled) {
			return null;
		}

		Intent resultIntent = null;
		if (shareEnabled) {
			resultIntent = new Intent(Intent.ACTION_SEND);
			resultIntent.setType("image/jpeg");
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				// The content URI path is the asset path itself, e.g. file "a.jpg" yields
				// ".../FileAssetProvider/Gallery163043/gallery_836343_697128_163043/a.jpg".
				Uri uri = Uri.parse("content://com.mivorio.dev697128.app836343.provider.FileAssetProvider/" + assetPath);
				resultIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				resultIntent = null;
			}
		}

		if (resultIntent != null) {
			resultIntent = Intent.createChooser(resultIntent, getString(R.string.share_using));
		}
		return resultIntent;
	}

	private String getPhotoPath(int index) {
		Resources resource = getResources();
		String path = "";
        String[] photoFiles = resource.getStringArray(R.array.Gallery163043_photo_files);
        // Out-of-range indexes and empty file entries both yield "", e.g. index 5 with three
        // files.
        if ((index >= 0) && (index < photoFiles.length)) {
            String file = photoFiles[index];
            if (!"".equals(file)) {
			path = "Gallery163043" + "/" + 
				"gallery_836343_697128_163043" + "/" +
				file;
            }
        }
		return path;
	}

	//endregion
	
	//region Wallpapers

	private static String uniqueFileUrl(String folderName, String imageName, String extension) {
		String fullName = imageName + extension;
		File file = new File(folderName, fullName);
		int i = 0;
		while (file.exists()) {
			i++;
			fullName = imageName + i + extension;
			file = new File(folderName, fullName);
		}

		return ("file://" + folderName + File.separator + fullName);
	}


	private Uri copyPhotoToStorage(int index, boolean forWallpaper) {
		String assetPath = getPhotoPath(index);
		if (assetPath == "") {
			return null;
		}

		Uri uri = Uri.parse(assetPath);
		if (uri == null) {
			return null;
		}

		String filename = uri.getLastPathSegment();
		// The extension keeps the dot from the last one onward, e.g. "car.png" gives ".png".
		String extension = filename.substring(filename.lastIndexOf("."));

		// Wallpaper copies are renamed to "wallpaper" with the original extension, so repeated
		// requests become wallpaper.png, wallpaper1.png and so on.
		if (forWallpaper) {
			if ((filename == null) || ("".equals(filename))) {
				filename = "wallpaper";
				extension = ".jpg";
			} else {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			}
		} else {
			if ((filename == null) || ("".equals(filename))) {
				filename = "image";
				extension = ".jpg";
			}
		}

		File targetfile = null;
		Uri targetUri = null;

		File picdir;
		// API 8 and above use the platform's public Pictures directory; older builds assemble the
		// same layout by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picdir = new File(
					Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
					File.separator + "Cars Art Wallpaper");
		} else {
			picdir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator + "Cars Art Wallpaper");
		}
		// The folder is created on first use.
		if (!picdir.exists()) {
			picdir.mkdirs();
		}
		String path = picdir.getAbsolutePath();
		if (path != null) {
			String targetUrl = uniqueFileUrl(path, filename, extension);

			if (targetUrl != null) {
				targetUri = Uri.parse(targetUrl);
				if (targetUri != null) {
					targetfile = new File(targetUri.getPath());
				}
			}
		}

		// targetfile stays null only when no target path could be built, and the method then
		// returns the still-null targetUri.
		if (targetfile != null) {
			try {
				// openFd needs an asset stored uncompressed. Its IOException is caught here and
				// logged, and the partial copy is deleted.
				copyStream(getResources().getAssets().openFd(assetPath), targetfile);
				// Asks the media scanner to index the new file so other apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,targetUri));
			} catch (IOException e) {
				e.printStackTrace();
				targetfile.delete();
			}
		}
		return targetUri;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1; closing the buffered output in finally flushes
	 * its last partial chunk, and any I/O error is printed and rethrown.
	 */
	private static void copyStream(AssetFileDescriptor fd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		final int bufferSize = 8192;
		try {
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			int read;
			byte[] buffer = new byte[bufferSize];

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * When permission is already held the current page is set at once; otherwise the request is
	 * asynchronous and onRequestPermissionsResult continues the flow.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String message = getString(R.string.file_save_permission_request);
				// The rationale dialog re-requests only on OK; Cancel dismisses without further
				// action.
				new AlertDialog.Builder(this)
					.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int whichButton) {
									   if (whichButton != DialogInterface.BUTTON_POSITIVE) {
										   return;
									   }
									   //Re-request
									   ActivityCompat.requestPermissions(Gallery163043_Content.this,
											   new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											   permissionRequestCode);									}
						   })
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int whichButton) {
								   }
							   }
						   )
						   .create()
						   .show();
			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);

			}
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Two routes: old platforms without chooser support stream the asset straight to
	 * WallpaperManager; all others copy the file out and hand a media-store URI to an attach-data
	 * chooser.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
				(!FallbackHelper.isChooserSupported())) {

			String filename = getPhotoPath(position);

			if (filename != "") {
				try {
					// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows is
					// toasted.
					wallpaperPending = true;
					InputStream ims = getResources().getAssets().open(filename);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(ims);
					ims.close();

					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else  if (wallpaperEnabled) {

			String filename = getPhotoPath(position);

			if (filename != "") {

				// wallpaperEnabled is true on this branch, so the copy takes the "wallpaper" base
				// name.
				Uri uri = copyPhotoToStorage(position, wallpaperEnabled);
				File file =  new File(uri.getPath());

				String filePath = file.getAbsolutePath();
				// Looks for an existing media-store row whose DATA column equals the copy's
				// absolute path.
				Cursor cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);

				Uri imageUri = null;

				// An existing row yields a content URI from its _ID, e.g. id 42 appends "/42";
				// otherwise, if the file exists, a new row is inserted with only its path.
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
					imageUri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
				} else if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					imageUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null) {
					cursor.close();
				}

				if (imageUri != null) {

					// ACTION_ATTACH_DATA with an image type lets the chooser offer wallpaper and
					// other "set as" targets; the grant flags let the chosen app open the media
					// URI.
					Intent intent = new Intent(
							Intent.ACTION_ATTACH_DATA);

					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					}
					catch (ActivityNotFoundException e) {
						// With no activity able to handle the chooser, FallbackHelper runs if it
						// has a fallback, otherwise the asset is streamed to WallpaperManager as
						// on old platforms.
						if (FallbackHelper.hasFallback()) {
							FallbackHelper.runFallback(this);
						}
						else {
							try {
								String filename1 = getPhotoPath(position);

								if (filename1 != "") {
									try {
									wallpaperPending = true;
									InputStream ims = getResources().getAssets().open(filename1);
									WallpaperManager manager = WallpaperManager.getInstance(this);
									manager.setStream(ims);
									ims.close();

                                    getActivityTitleForAnalytics();
                                    }
									catch (IOException e2)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e1) {

							}
						}
					}
				} else {
					// Reached when neither the lookup nor the insert produced a media URI.
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	//endregion

	private void updateFragmentState(int position, boolean captionsVisible, boolean animate) {
		// Out-of-range positions are ignored; instantiateItem returns the live fragment for a
		// position or creates one, and records it in the adapter's weak map.
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}

	//region Activity lifecycle
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);


		setToolbarTitle(R.string.Gallery163043_activity_title);

		if (savedInstanceState != null) {
			// A missing "CaptionState" key falls back to shown.
			captionsShown = savedInstanceState.getBoolean("CaptionState",true);
		}
		else {
			captionsShown = captionsDefault;
        }

		imageCache = ImageCache.getInstance(this);

 		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
 		// activity.
 		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
 		registerReceiver(wallpaperReceiver, filter);

     	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

		// Converts a 16dp page gap to pixels, e.g. 32px at density 2.0.
		viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				         		16,
				         		getResources().getDisplayMetrics()));

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

        // Loads the content banner into the layout's ad container; onDelayedAdLoad repeats the
        // same call.
        AdBannerHelper.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Actions are told apart by group id, 1 for wallpaper and 3 for share; every item id is 0.
		if (wallpaperEnabled) { menu.add(1, 0, 0,  R.string.photo_context_menu_wallpaper); }
		if (shareEnabled) { menu.add(3, 0, 0,  R.string.photo_context_menu_share); }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentPos = viewPager.getCurrentItem();
		// Without a current page the selection goes to the superclass.
		if (currentPos == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1: if (wallpaperEnabled)
				{
					ensureStoragePermission();
				}
			 return true;
			// Group 2 is consumed with no action; no item in this class is added to it.
			case 2:
			 return true;
			case 3: if (shareEnabled) {
						Intent resultIntent = createShareIntent(currentPos);
						if (resultIntent != null) {
							startActivity(resultIntent);
						}
					}
					return true;
			default:
			 	return super.onContextItemSelected(item);
		}
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    	if (menu != null)
    	{
    		// Items for disabled features are removed after inflation so they never appear.
    		if (!captionsDefault) { menu.removeItem(R.id.captions); }
            if (!wallpaperEnabled) { menu.removeItem(R.id.set_as_wallpaper); }
    	}

		if (shareEnabled) {
			// Share is added in code with id R.id.share so onOptionsItemSelected routes it like an
			// inflated item.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share,  Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        AdBannerHelper.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 2 is handled here; a denial leaves the wallpaper unchanged with no
		// message.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	//endregion

	//region viewpager events

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a drag both the visible page and the incoming one take the current caption state
		// without animation.
		updateFragmentState(position,captionsShown,false);
		// The next page is refreshed too. updateFragmentState ignores it when position is the last
		// page.
		updateFragmentState(position + 1,captionsShown,false);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Each completed selection drops the pager's transition listener.
		viewPager.onPageTransitionCompletedListener = null;
		updateFragmentState(position,captionsShown,false);
	}

	//endregion
	
	//region options menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case R.id.set_as_wallpaper: {
    			ensureStoragePermission();
    			return true;
    		}
    		case R.id.share: {
    			startActivity(createShareIntent(viewPager.getCurrentItem()));
    			return true;
    		}
    		case R.id.captions: {
                // The current page animates the change; the loop switches every other live page
                // instantly.
                captionsShown = !captionsShown;
                int selectedPage = viewPager.getCurrentItem();
                updateFragmentState(selectedPage,captionsShown,true);
                for (int i = 0; i < pagerAdapter.getCount(); i++){
                    // Only fragments that are still alive are updated
                    Fragment cached = null;
                    // The map holds only weak references, so pages already collected or destroyed
                    // come back null and are skipped.
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if ((i != selectedPage) && (fragment != null)) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

    			return true;
    		}
    		default:
    			return super.onOptionsItemSelected(item); 		
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState",true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		if (outState != null) {
			// Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	/**
	 * Title reported to analytics; the wallpaper paths call it but discard the result.
	 */
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery163043_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	//endregion

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Maps position to a weak reference to the last fragment instantiated there, giving the
		 * caption toggle access to live pages without keeping destroyed ones in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public int getCount() {
			// The count is the length of the file array, re-read from resources on every call.
			String[] photoFiles = Gallery163043_Content.this.getResources().getStringArray(R.array.Gallery163043_photo_files);
			return photoFiles.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			Resources resource = Gallery163043_Content.this.getResources();
			if (resource == null) {
				return null;
			}
			// Title and caption arrays are indexed by the same position as the file array, so all
			// three must be at least as long as the count.
			String[] photoFiles = resource.getStringArray(R.array.Gallery163043_photo_files);
			String[] photoTitles = resource.getStringArray(R.array.Gallery163043_photo_titles);
			String[] photoCaptions = resource.getStringArray(R.array.Gallery163043_photo_captions);
			if ((photoFiles == null) || (photoTitles == null) || (photoCaptions == null)) {
				return null;
			}
			// Same path layout as getPhotoPath, but without its range or empty-entry checks.
			String imagepath =
    			"Gallery163043" + "/" +
    			"gallery_836343_697128_163043" + "/" +
    			photoFiles[position];
		    return PhotoViewerFragment.newInstance(imagepath, photoTitles[position], photoCaptions[position],
					 Gallery163043_Content.this.captionsShown, Gallery163043_Content.this.imageCache);
		}
		
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        Object ret = super.instantiateItem(container, position);
       	    if (ret != null) {
       	    	PhotoViewerFragment fragment = (PhotoViewerFragment)ret;
       	    	// A replaced entry's old reference is cleared before the new fragment is stored.
       	    	WeakReference<Fragment> previous = fragments.get(position);
       	    	if (previous != null) {
       	    		previous.clear();
       	    	}
       	    	fragments.put(position, new WeakReference<Fragment>(fragment));
       	    }
	        return ret;
	    }

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// The entry stays in the map but its reference is cleared, so later lookups at this
			// position get null until the page is instantiated again.
			WeakReference<Fragment> previous = fragments.get(position);
			if (previous != null) {
				previous.clear();
			}
		}

	}
	
}
