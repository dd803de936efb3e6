/*
 * Takes the source from the arguments and rewrites it through RetrofitUtil when it is a web
 * address. It then starts playback in a VideoView with the system media controls.
 */
package com.fensarel.nwapp.doc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.net.RetrofitUtil;

import okhttp3.HttpUrl;

/**
 * Plays a video product (the "product" or "path" argument) with the system player; a url of the
 * code's backend goes to the backend setting's address.
 */
public class VideoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        VideoView videoView = view.findViewById(R.id.video_view);
        String source = DocSource.of(getArguments());
        // HttpUrl.parse gives null for anything that is not an http or https URL, so a local path
        // skips the rewrite and is played as given.
        HttpUrl url = source == null ? null : HttpUrl.parse(source);
        if (url != null) {
            source = RetrofitUtil.toBackend(url).toString();
        }
        // With no source the view is returned empty and nothing plays.
        if (source != null) {
            videoView.setMediaController(new MediaController(getContext()));
            videoView.setVideoPath(source);
            videoView.start();
        }
        return view;
    }
}
