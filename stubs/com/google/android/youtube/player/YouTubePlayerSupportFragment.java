/* Stand-in for the YouTube Android Player API (not served by any registry here): a support-library
   fragment whose player cannot play. Once initialised it reports success, and the player it hands out
   shows the id of the video it was asked to load in a plain TextView. */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView screen;
    private YouTubePlayer.OnInitializedListener pending;

    /**
     * The key is ignored and initialisation always succeeds; the real fragment can report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        pending = listener;
        if (screen != null) start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        if (pending != null) start();
        return screen;
    }

    private void start() {
        YouTubePlayer.OnInitializedListener listener = pending;
        pending = null;
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                screen.setText(videoId);
            }
        }, false);
    }
}
