/*
 * Gives every screen one static entry point for starting another activity from the intent it is
 * handed, keeping no state of its own.
 */
package com.mivorio.dev697128.app836343;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens from one place.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
