package com.fensarel.nwapp.live.autostation;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.baidu.speech.EventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.view.LoadingView;

import retrofit2.Call;

/**
 * 自动站显示页
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener
{
    private AMap aMap;
    LoadingView promptDialog;

    private EditText etSingleTimeValue;
    //任意时刻的起始结束时间
    private EditText etTimeValueStart, etTimeValueEnd;
    /**
     * Default sub-element; the accumulated precipitation branch in showColorMap matches these
     * exact strings.
     */
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private GroundOverlay colorMapOverlay;

    /**
     * Requests a color map for the time in the single field or in the start/end fields, depending
     * on isSingleType, and shows it as a ground overlay at 30% transparency.
     */
    public void showColorMap(String timeType, String areaType, String stationType, String elementCode, String level) {
        Call<ColorMapResponse> anyTimeColorMap;
        if (isSingleType) {
            // Only non-country stations asking for "pre" over 3, 6, 12 or 24 hours take a
            // time-range request; country stations and 过去1小时降水 use the single-time request.
            if (!AutoStationUtil.isCountryStation(stationType) && elementCode.equals("pre") &&
                    (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水")
                            || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水")))
            {
                // 累计降水按时段长度向前推算起始时间
                int time = 0;
                // Start offset is one hour less than the period: for 过去3小时降水 ending at 10 the
                // start is 08, for 过去24小时降水 ending at 10 it is 10 the day before.
                switch (subElementType) {
                    case "过去3小时降水":
                        time = 2;
                        break;
                    case "过去6小时降水":
                        time = 5;
                        break;
                    case "过去12小时降水":
                        time = 11;
                        break;
                    case "过去24小时降水":
                        time = 23;
                        break;
                }
                // The field holds Beijing time as "yyyy-MM-dd HH"; both request strings are built
                // from the UTC value.
                long endTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                long startTime = DateUtils.addHours(endTime, -time);

                String endString = DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
                String startString = DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
                anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMap(areaType, elementCode, stationType, startString, endString);
            } else {
                // Hour types send an hour-formatted time, all others a minute-formatted one.
                String timeValue = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                anyTimeColorMap = Services.getMonitorService().getSingleColorMap(areaType, elementCode, stationType, timeType, timeValue, level);
            }
        } else {
            String start = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMap(areaType, elementCode, stationType, start, end);
        }
        promptDialog.showLoading();
        Log.e("AutoStationActivity", "showColorMap: " + anyTimeColorMap.request().url());
        anyTimeColorMap.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);
                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d("AutoStationActivity", "色斑图加载成功");
                        // Destroy the previous overlay first so only one color map is on the map.
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        // The new overlay is added only once the bitmap arrives, so the previous
                        // map stays visible until then.
                        colorMapOverlay = aMap.addGroundOverlay(options);
                        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(resource);
                        colorMapOverlay.setImage(des);
                        // Reads isSingleType when the image arrives, not when the request was
                        // made.
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Runs when the network call ends, so the loading view closes before the image
                // download finishes.
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as showColorMap, but uses the by-code endpoints and has no accumulated
     * precipitation branch.
     */
    public void showColorMapByCode(String timeType, String areaType, String stationType, String elementCode, String level) {
        Call<ColorMapResponse> anyTimeColorMap;
        if (isSingleType) {
            String timeValue = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
            anyTimeColorMap = Services.getMonitorService().getSingleColorMapByCode(areaType, elementCode, stationType, timeType, timeValue, level);
        } else {
            String start = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueStart) : AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
            String end = AutoStationUtil.isHourType(timeType) ? AutoStationUtil.getRequestHourTime(etTimeValueEnd) : AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            anyTimeColorMap = Services.getMonitorService().getAnyTimeColorMapByCode(areaType, elementCode, stationType, start, end);
        }
        promptDialog.showLoading();
        anyTimeColorMap.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                // Bounds always use area "hb" here, whatever areaType is passed.
                GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(AutoStationUtil.getColorMapBound("hb", data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);
                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d("AutoStationActivity", "色斑图加载成功");
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        colorMapOverlay = aMap.addGroundOverlay(options);
                        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(resource);
                        colorMapOverlay.setImage(des);
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }
}
