/*
 * Gives the screens fixed answers to consult before setting a wallpaper: the attach-data chooser
 * counts as supported and no fallback is configured. When runFallback is called, it wraps
 * ACTION_SET_WALLPAPER in a chooser with no title and starts it from the given activity.
 */
package com.mivorio.dev697128.app836343;

import android.app.Activity;
import android.content.Intent;

/**
 * How set as wallpaper reaches the system. The photo is offered through the ACTION_ATTACH_DATA
 * chooser; where no app handles that, the screens set it themselves unless a fallback is
 * configured here, which this build has not.
 */
public final class FallbackHelper {

    private FallbackHelper() {
    }

    /** The ACTION_ATTACH_DATA chooser is used on every API level this app runs on. */
    public static boolean isChooserSupported() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void runFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
