package com.fensarel.nwapp.live.autostation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FeaturesGeoBean;
import com.fensarel.nwapp.bean.PropertiesBean;
import com.fensarel.nwapp.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp.bean.RainOverlayResponse;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.tile.RadarResponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.VoiceView;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoStationActivity extends BaseToolBarActivity
        implements AMap.OnMapLoadedListener, EventListener {
    private EditText etSingleTimeValue;
    String adCode = "";
    private TextView tvRainOverlay;
    private String hourType = "hour";//查询类型
    private boolean isSingleType = true;//是否单时刻还是滚动时刻
    private TextView tvRadarTitle;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private GroundOverlay gol;
    private List<SimpleTarget<Bitmap>> targets;
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;
    private AutoCompleteTextView autoCompleteTextView;
    private VoiceView voiceView;
    private EventManager asr;
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaTypeText = "湖北省";
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private AMap aMap;

    /**
     * All callbacks are empty; frames are drawn by the playFrame override.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onSlide(int process) {
        }

        @Override
        public void onLoadSuceess() {
        }
    }

    /**
     * 查询面雨量
     */
    private void requestRainOverlay() {
        clearMap();
        String timeTag = null;
        // In rolling mode timeTag stays null and the subtitle is not updated.
        if (isSingleType) {
            // The field text must match "yyyy-MM-dd HH" here.
            long singleTime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String timestamp = DateUtils.format(singleTime, "yyyy年MM月dd日HH时");
            // The query tag is the chosen hour moved back 8 hours, sent as epoch millis. The
            // subtitle string is formatted before this shift, so it still shows the hour as typed
            // (BJT); for example, hour 14 is shown as 14时 while the tag carries hour 06.
            singleTime = DateUtils.addHours(singleTime, -8);
            timeTag = singleTime + "";
            // If areaPlanType is not in rainOverTimeArr, index stays 0 and the label reads as 1h.
            int index = 0;
            // rainOverTimeArr and rainOverTimeStrArr are parallel; they must keep the same length
            // and order.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(timestamp + "BJT" + "\n" + rainOverTimeStrArr[index]);
        }

        RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan,areaPlanType,timeTag).enqueue(new DefaultCallBack<RainOverlayResponse>() {

            @Override
            protected void onSuccess(RainOverlayResponse response) {
                // A null response shows the no-data toast. A response without dataGeojson draws
                // nothing and shows no toast.
                if (response != null) {
                    RainDataGeoJsonResponse dataGeojson = response.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> featuresGeoBeanList = dataGeojson.getFeatures();
                        for (FeaturesGeoBean geoBean : featuresGeoBeanList) {
                            double value = geoBean.getProperties().getValue();
                            String colorStr = "";
                            // Each period has its own thresholds. Lower bounds are inclusive and
                            // upper bounds exclusive, so 1.6 in pre1h falls in the second band.
                            // Values below 1, and NaN, fall to the near-white else branch. An
                            // areaPlanType outside these five leaves colorStr empty.
                            if(areaPlanType.equals("pre1h")){ //1h
                                if(value>=1&&value<1.6){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=1.6&&value<7){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=7&&value<15){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=15&&value<40){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=40&&value<50){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=50){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre3h")){
                                if(value>=1&&value<3){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=3&&value<10){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=10&&value<20){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=20&&value<50){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=50&&value<70){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=70){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre6h")){
                                if(value>=1&&value<4){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=4&&value<13){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=13&&value<25){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=25&&value<60){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=60&&value<120){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=120){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre12h")){
                                if(value>=1&&value<5){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=5&&value<15){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=15&&value<30){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=30&&value<70){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=70&&value<140){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=140){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }else if(areaPlanType.equals("pre24h")){
                                if(value>=1&&value<10){
                                    colorStr = "rgb(166,242,143)";
                                }else if(value>=10&&value<25){
                                    colorStr = "rgb(61,186,61)";
                                }else if(value>=25&&value<50){
                                    colorStr = "rgb(97,184,255)";
                                }else if(value>=50&&value<100){
                                    colorStr = "rgb(0,0,225)";
                                }else if(value>=100&&value<250){
                                    colorStr = "rgb(250,0,250)";
                                }else if(value>=250){
                                    colorStr = "rgb(128,0,64)";
                                } else{
                                    colorStr = "rgb(245,243,241)";
                                }
                            }
                            List<List<Double>> polygonCoordinates = geoBean.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (int i = 0; i < polygonCoordinates.size(); i++) {
                                List<Double> polygon = polygonCoordinates.get(i);
                                // Each coordinate pair is [lon, lat], so index 1 is the latitude.
                                // All points of the feature form one ring.
                                polygonOptions.add(new LatLng(polygon.get(1),
                                        polygon.get(0)));
                            }

                            // An empty colorStr keeps this white default. Otherwise the text
                            // between the parentheses is taken, e.g. "rgb(61,186,61)" gives
                            // "61,186,61".
                            String colorTag = "255,255,255";
                            if (colorStr.contains("(")) {
                                colorTag = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.lastIndexOf(")"));
                            }

                            // parseInt expects exactly three bare integers. A space after a comma
                            // in a colour string would throw here.
                            String[] colors = colorTag.split(",");
                            polygonOptions.strokeWidth(2).strokeColor(Color.RED)
                                    .fillColor(Color
                                            .rgb(Integer.parseInt(colors[0]),
                                                    Integer.parseInt(colors[1]),
                                                    Integer.parseInt(colors[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }

                        // Labels are added in a second pass, one marker per feature, and kept in
                        // polygonMarkerList beside the polygons.
                        for (FeaturesGeoBean geoBean : featuresGeoBeanList) {
                            PropertiesBean properties = geoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // Rounds to one decimal, half up. new BigDecimal(double) takes the
                            // exact binary value, so 2.25 becomes 2.3, but 2.35 (stored as
                            // 2.3499…) becomes 2.3.
                            BigDecimal bigDecimal = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);
                            value = bigDecimal.doubleValue();
                            MarkerOptions markerOption = new MarkerOptions();
                            //图标
                            View markerView = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) markerView.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) markerView.findViewById(R.id.tv_value)).setText(Utils.deleteZero(value));
                            markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                            //位置
                            markerOption.position(new LatLng(lat, lon));
                            // Centres the label view on the area's point.
                            markerOption.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOption);
                            polygonMarkerList.add(marker);
                        }

                    }
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }

    /**
     * 显示雷达图片
     */
    private void showRadarImg() {
        String startTime = etSingleTimeValue.getText().toString();
        long singleTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");

        // Radar frames are requested from 9 hours before the chosen hour. 9*1000*60*60 =
        // 32,400,000, which fits in an int.
        String before9Hour = DateUtils.format(singleTime - 9 * 1000 * 60 * 60, "yyyy-MM-dd HH");

        // The old overlay is removed and the old player stopped before the reload, so earlier
        // frames do not keep drawing over the new ones.
        if (gol != null) {
            gol.remove();
        }

        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        TileService tileService = RetrofitUtil.getService(TileService.class);
        String type = "";
        // Area names outside these three leave type empty.
        switch (areaTypeText) {
            case "华中区域":
                type = "hz";
                break;
            case "长江流域":
                type = "ly";
                break;
            case "湖北省":
                type = "hb";
                break;
        }
        Call<PageResult<RadarResponse>> radarCall = tileService.listRadar(before9Hour, type);
        radarCall.enqueue(new Callback<PageResult<RadarResponse>>() {


            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    List<RadarResponse> content = body.getContent();
                    // dt values are compared with the current time converted to UTC, and frames
                    // later than now are dropped. The i-- keeps the loop on the element that moved
                    // into slot i after remove.
                    long time = DateUtils.bjToUtc(new Date().getTime());
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity","onResponse: " + content.get(i).getDtStr());
                        long dc = Long.parseLong(content.get(i).getDt());
                        if (time < dc) {
                            content.remove(i);
                            i--;
                        }
                    }
                    // The count is taken after the filtering loop, so it excludes the dropped
                    // future frames. An empty result shows the no-radar toast.
                    final int imgCount = body.getContent().size();
                    if (imgCount != 0) {
                        Log.d("AutoStationActivity","onResponse: " + imgCount);
                        final ProgressDialog dialog = new ProgressDialog(AutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(imgCount);
                        // Cancelling the loading dialog cancels the list request, drops the loaded
                        // bitmaps and closes the whole screen.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog1) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                    }
                                }

                                if (radarCall != null) {
                                    radarCall.cancel();
                                }
                                bitmaps = null;
                                dialog1.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[imgCount];
                        // The overlay bounds and camera always use the "hb" entry. The array is
                        // read as lower-left lat, lower-left lon, upper-right lat, upper-right
                        // lon, and the camera is centred on the midpoint.
                        float[] bound = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions goo = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bound[0], bound[1], bound[2], bound[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(goo);
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLng(new LatLng((bound[0] + bound[2]) / 2, (bound[1] + bound[3]) / 2)));
                        // Frames are filled in reverse list order: frame a shows item
                        // imgCount-1-a, so with 5 images frame 0 is item 4 and frame 4 is item 0.
                        // The title in playFrame uses the same mapping and must change with it.
                        for (int a = 0; a < imgCount; a++) {
                            Log.d("AutoStationActivity","ImageUrl: " + body.getContent().get(imgCount - 1 - a).getImageUrl());
                            final int finalA = a;
                            SimpleTarget<Bitmap> target = Glide.with(AutoStationActivity.this)
                                    .asBitmap()
                                    .load(body.getContent().get(imgCount - 1 - a).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Loads can finish in any order, so each bitmap goes
                                            // into its own frame slot. Progress is the number of
                                            // filled slots, not the number of callbacks.
                                            bitmaps[finalA] = resource;
                                            dialog.setProgress(getCachedCount(bitmaps, imgCount));
                                            // Playback starts only when every slot holds a bitmap.
                                            // If any image never arrives, the dialog stays up
                                            // until it is cancelled.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    final PlayerAssistor.Option option = new PlayerAssistor.Option(imgCount);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    // Frames advance every 500 ms and loop.
                                                    option.setDelay(500);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // A frame index past the last image stops the
                                                            // player. bitmaps is null after the dialog is
                                                            // cancelled, so that case is skipped.
                                                            if (frame >= imgCount) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                if (frame >= 0 && bitmaps != null) {
                                                                    if (bitmaps[frame] != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                                        // dt is UTC millis and is converted back to BJT for
                                                                        // the title.
                                                                        tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(Long.parseLong(body.getContent().get(imgCount - 1 - frame).getDt())))) + " " + "BJT");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        private int getCachedCount(Bitmap[] bitmaps, int count) {
                                            int num = 0;
                                            for (int i = 0; i < count; i++) {
                                                if (bitmaps[i] != null) {
                                                    num++;
                                                }
                                            }
                                            return num;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < imgCount; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }

                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }

    /**
     * Arguments are in latitude-then-longitude order, lower-left corner first.
     */
    private LatLngBounds getRadarBound(float lowerLeftLat, float lowerLeftLon, float upperRightLat, float upperRightLon) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(lowerLeftLat, lowerLeftLon), new LatLng(upperRightLat, upperRightLon));
        return bounds;
    }
    //语音听写
    private void start() {
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();
        // The recognition parameters are sent as JSON; volume callbacks are turned off.
        asr.send("asr.start", json, null, 0, 0);
    }

    private void stop() {
        // The voice view is dismissed before recognition is told to stop.
        voiceView.dismiss();
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * 上一时刻
     */
    public void prevTime() {
        //单时刻与滚动时刻的上一时刻
        String prevtime = etSingleTimeValue.getText().toString();
        // Unparsable time text lands in the catch block and leaves the field as it was.
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // The field numbers match Calendar.HOUR_OF_DAY (11) and Calendar.MINUTE (12).
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                long currentTime = new Date().getTime();
                long twoHourTime = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH").getTime();
                // The step is refused if the new hour is more than 10 days before now; the field
                // is then left unchanged. 10*24*60*60*1000 = 864,000,000, still within int range.
                long intervalMil = currentTime - twoHourTime - 10 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                long currentTime = new Date().getTime();
                long twoHourTime = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH:mm").getTime();
                // One-minute data allows only 5 days back: 432,000,000 ms.
                long intervalMil = currentTime - twoHourTime - 5 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                // Types other than hour and one-minute step back 5 minutes at a time.
                prevtime = Formator.getTimeStrByAmount(prevtime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                long currentTime = new Date().getTime();
                long twoHourTime = DateUtils.parseDate(prevtime, "yyyy-MM-dd HH:mm").getTime();
                long intervalMil = currentTime - twoHourTime - 5 * 24 * 60 * 60 * 1000;
                if (intervalMil > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(prevtime);
            // The rain overlay is refreshed only when its tab is shown and selected. Otherwise the
            // minute or element data is reloaded, and the radar is reloaded only while it is
            // playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    Log.e("test", "requestMinuteData13");
                    requestMinuteData();
                } else {
                    searchElementData(adCode);
                    // 雷达正在播放时同步刷新雷达图
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
