/*
 * Subclasses supply the answers to the abstract questions, and onCreate uses them in a fixed
 * order. The detail overlay goes onto the theme before super.onCreate, the subclass then sets its
 * content view, and only after that is the support action bar looked up and either given an Up
 * arrow or hidden. A press on Up starts the first parent class by name with CLEAR_TOP.
 * ActivityStyleHelper is stateless and ties reachability to the app_style string.
 */
package com.mivorio.dev697128.app836343;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens: applies the detail overlay, sets the content view, sets up the
 * toolbar with its Up arrow, and leads Up to the screen's parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract void setContentView();

    /**
     * When true, onCreate layers getDetailOverridesResId onto the theme before the window is
     * built.
     */
    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    /**
     * Decides both whether the Up arrow is shown and whether a home press is handled here.
     */
    protected abstract boolean isParentReachable();

    /** The class names of the screen's parents; Up leads to the first. */
    public abstract String[] getParentClassNamesArray();

    /** The theme overlay of detail screens. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called by the ad service when a banner that was held back may load. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must carry the overlay before super.onCreate builds the window, so that the
        // window and the views inflated afterwards read the overridden attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The action bar is looked up after setContentView, so a toolbar that the subclass
        // installs there is the one configured below.
        setContentView();
        ActionBar toolbar = getSupportActionBar();
        // Null when the theme provides no action bar and the subclass installs none; in that case
        // nothing is configured.
        if (toolbar != null) {
            if (isToolbarEnabled()) {
                toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                toolbar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press on a screen with no reachable parent falls through to the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Only the first parent is used. An empty array would throw here, so screens with no
            // parents must answer false from isParentReachable.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP closes the screens above an existing instance of the parent in the task
            // rather than stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityNavigator.launch(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether the app runs in a given style, and whether a screen has a parent to go Up to.
     */
    public static class ActivityStyleHelper {

        /** Whether the app's style (the app_style string) is the named one. */
        public boolean isThemeActive(Context context, String styleName) {
            // The comparison is exact and case-sensitive; for example, "Dark" does not match
            // "dark".
            return styleName.equals(context.getString(R.string.app_style));
        }

        /** The named style is active and the screen's parent is another screen. */
        public boolean isReachable(MivorioActivity activity, String styleName) {
            // Three conditions must all hold: the style matches, the screen names at least one
            // parent, and that first parent is not the screen's own class. A screen that lists
            // itself first therefore gets no Up.
            String[] parents = activity.getParentClassNamesArray();
            return isThemeActive(activity, styleName) && parents.length > 0
                    && !parents[0].equals(activity.getClass().getName());
        }
    }
}
