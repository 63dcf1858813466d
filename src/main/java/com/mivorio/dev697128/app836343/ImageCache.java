/*
 * A process-wide LRU map from asset path to decoded drawable, whose size is counted in bitmap
 * bytes. The first getInstance call creates it and later calls share it. Callers go through
 * loadDrawable, and on a miss an ImageLoadTask fills the entry later.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The decoded photos, by asset path, up to an eighth of the memory the app may use.
 */
public final class ImageCache extends LruCache<String, BitmapDrawable> {

    private static ImageCache instance;

    private ImageCache() {
        // maxMemory()/8 is a long, and clamping it to Integer.MAX_VALUE before the cast keeps a
        // very large heap from wrapping to a negative capacity.
        super((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    }

    /**
     * The context argument is not read. Because the method is synchronized, two threads can never
     * each build a cache of their own.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    @Override
    protected int sizeOf(String path, BitmapDrawable drawable) {
        // Weighing entries in bytes makes the byte budget hold; for example, a 100x100 ARGB_8888
        // bitmap counts as 40000.
        return drawable.getBitmap().getByteCount();
    }

    /**
     * Returns the cached drawable for the path. Otherwise starts the task, which caches the photo
     * and shows it when it is decoded, and returns null.
     */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable cached = get(path);
        if (cached == null) {
            // The task both stores and shows the result. Two misses on the same path before the
            // first decode ends start two decodes.
            task.execute();
        }
        return cached;
    }
}
