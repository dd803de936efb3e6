/*
 * Plays live video streams of one camera station. initParms reads the station entity from the
 * intent. initData then collects the video names and stream ids listed for that station in the
 * application-wide video response, keeping them in two index-aligned lists. Picking a name in
 * spElement builds an HLS address from the matching id and hands it to the VideoView. A loading
 * view is shown on each selection and dismissed when the stream is prepared or fails.
 */
package com.fensarel.nwapp.monitor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.VideoResponse;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class LiveCameraDetailActivity extends BaseToolBarActivity {

    private String sid;
    private String name;

    private AppCompatSpinner spElement;
    private VideoView videoView;
    /**
     * nameList and ipList are filled together, so index i of one always matches index i of the
     * other.
     */
    private List<String> nameList;
    private List<String> ipList;
    private String baseUrl = "http://203.0.113.10:8899/hls/";
    private LoadingView loadingView;
    private NiceSpinner spElement2;

    public LiveCameraDetailActivity() {
        super(R.layout.activity_live_camera_detail, R.string.live_camera_title);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms != null) {
            // Expects the extra under the key staInfoEntity; the sid and name read here are used
            // by initData for the title and for matching videos.
            StaInfoEntity staInfoEntity = (StaInfoEntity) parms.getExtras().getSerializable("staInfoEntity");
            sid = staInfoEntity.getSid();
            name = staInfoEntity.getName();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        spElement = findViewById(R.id.sp_element);
        videoView = findViewById(R.id.live_camera_video_view);
        spElement2 = (NiceSpinner) findViewById(R.id.sp_element_2);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(name+","+sid);
        nameList = new ArrayList<>();
        ipList = new ArrayList<>();

        List<VideoResponse.VideoBean> videos = MyApplication.getVideoResponse().getVideo();
        // Only the first entry whose station id equals sid is used; with no match both lists stay
        // empty and the spinners show nothing.
        for (VideoResponse.VideoBean item : videos) {
            String stationsid = item.getStationsid();
            if (sid.equals(stationsid)) {
                List<VideoResponse.VideoBean.VideolistBean> videolist = item.getVideolist();
                for (VideoResponse.VideoBean.VideolistBean ii : videolist) {
                    String videoName = ii.getVideoName();
                    String videoIp = ii.getVideoIp();
                    nameList.add(videoName);
                    ipList.add(videoIp);
                }
                break;
            }
        }
        // The second spinner receives the same name list as spElement.
        spElement2.attachDataSource(nameList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_layout, nameList);
        spElement.setAdapter(adapter);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts once the stream is prepared, not when the URI is set.
                mp.start();
                if(loadingView!=null){
                    loadingView.dismiss();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(loadingView!=null){
                    loadingView.dismiss();
                }
                // Returning false lets VideoView go on with its own error handling after the
                // loading view is closed.
                return false;
            }
        });

    }

    @Override
    protected void setListener() {
        super.setListener();
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + position);
                // The selected position indexes ipList directly, so an id X at that position gives
                // the address baseUrl + X + ".m3u8".
                String s = ipList.get(position);
                Uri uri = Uri.parse(baseUrl + s + ".m3u8");
                videoView.setVideoURI(uri);
                //开启loading
                loadingView = new LoadingView(LiveCameraDetailActivity.this);
                loadingView.showLoading();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


}
