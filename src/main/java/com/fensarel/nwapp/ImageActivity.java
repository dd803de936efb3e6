/*
 * Shows one image full screen, loaded by Glide from the URL in the SateResponse passed under the
 * "data" extra, with the response time formatted beside it. The base class drives setup: initView
 * binds the zoomable image, time label and back button, then calls init, which reads the extra,
 * keeps the URL in file and starts the load. onStart loads file again with the same no-cache
 * options.
 */
package com.fensarel.nwapp;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensarel.nwapp.base.BaseActivity;
import com.fensarel.nwapp.bean.tile.SateResponse;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.view.ZoomImageView;

/**
 * 全屏显示图片的activity
 */

public class ImageActivity extends BaseActivity {


    private TextView time;
    private ZoomImageView activity_img_iv;
    private String file;

    public ImageActivity() {
        super(R.layout.activity_img,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flags are set before anything the base class
        // does there.
        setLightStatusBar();
        super.onCreate(savedInstanceState);
    }

    private void setLightStatusBar() {
        // Below API 21 nothing changes. From 21 the layout extends under the status bar, which is
        // made transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        activity_img_iv = (ZoomImageView) findViewById(R.id_2.activity_img_iv);

        time = (TextView) findViewById(R.id_2.time);
        findViewById(R.id_2.head_common_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init(savedInstanceState);
    }

    public void init(Bundle savedInstanceState) {
        // The launching Intent must carry a SateResponse here. Without it response is null and the
        // next line throws.
        SateResponse response = (SateResponse) getIntent().getSerializableExtra("data");
        file = response.getImageUrl();

        RequestOptions options = new RequestOptions();
        // Skipping both the disk and the memory cache makes every load fetch the URL again.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        time.setText(DateUtils.format(response.getDt(),"yyyy年MM月dd日 HH:mm"));
        Glide.with(this)
                .load(file)
                .apply(options)
                .into(activity_img_iv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(this)
                .load(file)
                .apply(options)
                .into(activity_img_iv);
    }
}
