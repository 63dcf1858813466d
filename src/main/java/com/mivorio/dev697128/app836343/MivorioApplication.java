/*
 * Records the single Application instance in a static field during onCreate, so that getInstance
 * can hand it to code that has no context; before onCreate runs, getInstance returns null.
 */
package com.mivorio.dev697128.app836343;

import android.app.Application;

/**
 * The manifest's application. Keeps itself reachable for code that has no context at hand, such
 * as FileAssetProvider's error messages.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
