package com.mivorio.dev697128.app836343;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // DecodeFormat.PREFER_ARGB_8888 means four bytes per pixel; a 1000×1000 image takes about
        // 4 MB.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
