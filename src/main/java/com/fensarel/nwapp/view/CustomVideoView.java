package com.fensarel.nwapp.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.fensarel.nwapp.net.RetrofitUtil;

import java.util.Map;

/**
 * A VideoView that fills the space its layout gives it instead of keeping the video's aspect
 * ratio, as the full-screen background and player screens need.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays uri from the backend setting when it names a backend host (the code's HLS paths). */
    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(Uri.parse(RetrofitUtil.toBackend(uri.toString())));
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        super.setVideoURI(Uri.parse(RetrofitUtil.toBackend(uri.toString())), headers);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
