/*
 * Inflates fragment_monitor_video and keeps a reference to its CustomVideoView; nothing further is
 * done with that view here.
 */
package com.fensarel.nwapp.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.view.CustomVideoView;

public class MonitorVideoFragment extends Fragment {

    private CustomVideoView  videoView;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        android.view.View view=inflater.inflate(R.layout.fragment_monitor_video, container,false);
        videoView= (CustomVideoView) view.findViewById(R.id.cv_view);

        return view;

    }

}
