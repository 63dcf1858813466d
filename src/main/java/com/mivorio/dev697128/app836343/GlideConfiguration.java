/*
 * Asks Glide to prefer decoding bitmaps as ARGB_8888, four bytes per pixel with alpha;
 * registerComponents adds nothing, so the library's own loaders stay in place.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Nothing to register.
    }
}
