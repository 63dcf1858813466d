/*
 * Resolves AppCompat's colorPrimary against the context's theme, following references to the final
 * value, and returns its raw data.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The theme's primary colour (AppCompat's colorPrimary). */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        // If the theme lacks the attribute, this returns the data of the untouched new TypedValue,
        // which is 0.
        return value.data;
    }
}
