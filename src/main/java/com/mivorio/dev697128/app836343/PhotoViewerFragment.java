/*
 * Each page keeps its path, title, caption and caption visibility in its arguments bundle, so it
 * can rebuild its view from that bundle after recreation. onCreateView fills in the texts, applies
 * the stored visibility, tags the image view with the path and asks the shared ImageCache for the
 * photo. The cache either returns the photo at once or starts an ImageLoadTask that sets it later
 * if the tag still matches. setCaptionsVisible writes the new state into the same bundle before
 * touching the view, so a page whose view is not built yet, or is rebuilt later, comes up in the
 * right state.
 */
package com.mivorio.dev697128.app836343;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, with its title and caption on a panel that can be
 * hidden. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * Held in a field rather than the bundle, so it is lost when the system recreates the
     * fragment.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView runs; until then setCaptionsVisible only records the state.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Reads the stored flag, which setCaptionsVisible may have changed since newInstance.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        // A fragment that the pager restores after recreation was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag must be set before the load starts, because ImageLoadTask compares it with its
        // own path before it shows the result.
        photo.setTag(path);
        // On a miss this returns null, and the task it has already started sets the image later by
        // itself.
        BitmapDrawable cached = imageCache.loadDrawable(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // A long press on the photo then opens the activity's context menu, whose items the
        // activity defines.
        registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the title and caption panel, fading it when animate is set. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The flag is stored first, even when the view is missing or already matches, so that the
        // next onCreateView uses it.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        int visibility = visible ? View.VISIBLE : View.GONE;
        // If there is no view yet, or the panel is already in the wanted state, nothing changes
        // and no fade is replayed.
        if (captionPanel == null || captionPanel.getVisibility() == visibility) {
            return;
        }
        if (animate) {
            // Fading in runs alpha from 0 to 1 and fading out from 1 to 0, over the platform's
            // short animation time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // The visibility changes at once for layout; the animation started above only affects how
        // the panel is drawn.
        captionPanel.setVisibility(visibility);
    }
}
