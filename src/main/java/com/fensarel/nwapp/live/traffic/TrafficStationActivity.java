/*
 * Shows traffic weather stations on an AMap map for one hour and one element, where the element is
 * chosen with radio buttons and the hour is stepped with prev and next. Every change of element,
 * hour or label check box calls requestData, which drops the current overlay, sends the hour as
 * UTC and asks for the station list. The callback hands the list to addMarkers, which builds
 * either a wind-arrow overlay or a text overlay. dateTime and overlay are the state shared by
 * these steps and by onDestroy. Tapping a marker opens the station popup for the checked element
 * and the 24 hours up to the shown hour.
 */
package com.fensarel.nwapp.live.traffic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.TrafficData;
import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.live.traffic.dialog.TrafficStationElementHourDialog;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementTrafficClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementTrafficItem;
import com.fensarel.nwapp.map.cluster.single.TextElementTrafficItem;
import com.fensarel.nwapp.map.cluster.single.wind.WindElementTrafficItem;
import com.fensarel.nwapp.map.cluster.single.wind.WindTrafficClusterOverlay;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通气象站 (home menu 实况监测 › ll_traffic_station): the traffic weather stations of Hubei for one
 * hour, as temperature or visibility values or as wind arrows. A station's marker opens its popup
 * (TrafficStationElementHourDialog), whose detail link opens the station's hourly chart
 * (TrafficDetailActivity) for the day up to the hour shown.
 */
public class TrafficStationActivity extends BaseToolBarActivity {
    /**
     * Pattern for the UTC times sent to the server and passed to the popup.
     */
    private static final String UTC = "yyyy-MM-dd HH:mm:ss";
    /**
     * The area and period types are sent unchanged with every request, and HOUR_TYPE is also
     * handed to the popup.
     */
    private static final String AREA_TYPE = "hb";
    private static final String HOUR_TYPE = "hour";
    private MapView mMapView;
    private AMap aMap;
    private RadioGroup rgElement;
    private TextView tvTime;
    private CheckBox cbName, cbNum;
    private LoadingView promptDialog;
    /** The hour shown, in Beijing time. */
    private long dateTime;
    /**
     * The overlay currently on the map, or null while a request is pending; an older overlay is
     * destroyed before a new one takes its place.
     */
    private ClusterOverlay<? extends ElementTrafficItem> overlay;

    public TrafficStationActivity() {
        super(R.layout.activity_traffic_station, R.string.title_activity_traffic_station);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = $(R.id.map_view);
        // The MapView has to be driven by the activity lifecycle: onCreate here, and onResume,
        // onPause and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6f));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        rgElement = $(R.id.rg_element);
        tvTime = $(R.id.time_value);
        cbName = $(R.id.cb_station_name);
        cbNum = $(R.id.cb_station_num);
    }

    @Override
    protected void initData() {
        super.initData();
        // Rounds the current time down to the whole hour by formatting without minutes and parsing
        // back, so 14:37 becomes 14:00.
        dateTime = DateUtils.parseLongDate(DateUtils.formatNow("yyyy-MM-dd HH"), "yyyy-MM-dd HH");
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // prev and next go to this activity's own onClick below.
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        rgElement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestData();
            }
        });
        // A change to a check box triggers a full request, not just a redraw, because the name and
        // number flags are stored in each marker item when it is built.
        View.OnClickListener labels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        };
        cbName.setOnClickListener(labels);
        cbNum.setOnClickListener(labels);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prev) {
            // Moves the shown hour by one; requestData then updates the time label and fetches the
            // markers for the new hour.
            dateTime = DateUtils.addHours(dateTime, -1);
            requestData();
        } else if (v.getId() == R.id.next) {
            dateTime = DateUtils.addHours(dateTime, 1);
            requestData();
        }
    }

    /** The checked element's type, the tag of its radio button: "temp", "vis" or "wind". */
    private String getElement() {
        // A radio button must be checked and carry a String tag; its tag is sent to the server as
        // the element.
        RadioButton rb = $(rgElement.getCheckedRadioButtonId());
        return (String) rb.getTag();
    }

    private void requestData() {
        tvTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH时"));
        // The old overlay is dropped before the request is sent, so no stale markers show while
        // loading.
        if (overlay != null) {
            overlay.onDestroy();
            overlay = null;
        }
        // The element is captured so the reply is drawn for the element that was requested, even
        // if the selection changes before the reply arrives.
        final String element = getElement();
        // dateTime holds Beijing time, while the server query takes the UTC hour.
        String utcTime = DateUtils.format(DateUtils.bjToUtc(dateTime), UTC);
        promptDialog.showLoading();
        RetrofitUtil.getService(TileService.class).getTrafficData(AREA_TYPE, element, HOUR_TYPE, utcTime)
                .enqueue(new DefaultCallBack<TrafficData>() {
                    @Override
                    protected void onSuccess(TrafficData data) {
                        // A null body or list counts as an empty list, so the subtitle shows zero
                        // stations and an empty overlay is still created.
                        List<TrafficSingleData> list = data == null ? null : data.getDataList();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        setSubtitle("站点数：" + list.size());
                        addMarkers(list, element);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The loading view is shown once per request and dismissed here when that
                        // request completes.
                        promptDialog.dismiss();
                    }
                });
    }

    private void addMarkers(List<TrafficSingleData> list, String element) {
        // The flags are read once and stored in each item, which is why toggling a box needs a
        // rebuild.
        boolean showName = cbName.isChecked();
        boolean showNum = cbNum.isChecked();
        ClusterOverlay<? extends ElementTrafficItem> added;
        if ("wind".equals(element)) {
            List<WindElementTrafficItem> items = new ArrayList<>();
            for (TrafficSingleData data : list) {
                // A station gets an arrow only when both its speed and its direction are present
                // and no higher than 9999.
                if (data.getWindS() != null && data.getWindS() <= 9999 && data.getWindD() != null && data.getWindD() <= 9999) {
                    items.add(new WindElementTrafficItem(data, data.getWindS().floatValue(), data.getWindD().floatValue(), showName, showNum));
                }
            }
            WindTrafficClusterOverlay windOverlay = new WindTrafficClusterOverlay(aMap, items, 0, this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementTrafficItem> clusterItems) {
                    // A tapped cluster opens the popup only for its first item.
                    showStationDialog(clusterItems.get(0).getSurfData());
                }
            });
            added = windOverlay;
        } else {
            List<TextElementTrafficItem> items = new ArrayList<>();
            for (TrafficSingleData data : list) {
                Double value = "vis".equals(element) ? data.getVisibility() : data.getTemperature();
                // Same ceilings as the detail chart, both inclusive: 99999 for visibility and 9999
                // for temperature.
                if (value != null && value <= ("vis".equals(element) ? 99999 : 9999)) {
                    // Visibility is divided by 1000 and formatted to one decimal before
                    // Utils.deleteZero, so 12345 becomes "12.3". Temperature goes to deleteZero as
                    // it is.
                    String text = "vis".equals(element) ? Utils.deleteZero(String.format("%.1f", value / 1000)) : Utils.deleteZero(value);
                    items.add(new TextElementTrafficItem(data, text, showNum, showName));
                }
            }
            TextTrafficClusterOverlay textOverlay = new TextTrafficClusterOverlay(aMap, items, this);
            textOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementTrafficItem> clusterItems) {
                    showStationDialog(clusterItems.get(0).getSurfData());
                }
            });
            added = textOverlay;
        }
        // When replies to two requests overlap, the later reply destroys the overlay that the
        // earlier reply set, so only the newest overlay stays on the map.
        if (overlay != null) {
            overlay.onDestroy();
        }
        overlay = added;
    }

    /**
     * The station's popup; its arguments are handed on to TrafficDetailActivity as they are: the
     * station, the element shown and the day up to the hour shown (UTC).
     */
    private void showStationDialog(TrafficSingleData surfData) {
        // The element is read from the radio group at tap time, not taken from the element the
        // markers were built for.
        String element = getElement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("staNo", surfData.getSid());
        bundle.putString("staName", surfData.getName());
        bundle.putString("eleType", element);
        bundle.putString("labelTag", element);
        bundle.putString("hourType", HOUR_TYPE);
        // The window runs from 24 hours before the shown hour up to it, both ends in UTC; a shown
        // hour of 14:00 gives a start at 14:00 the previous day.
        bundle.putString("startTime", DateUtils.format(DateUtils.bjToUtc(DateUtils.addHours(dateTime, -24)), UTC));
        bundle.putString("endTime", DateUtils.format(DateUtils.bjToUtc(dateTime), UTC));
        RadioButton rb = $(rgElement.getCheckedRadioButtonId());
        // The popup title combines the prefix with the checked button's visible text.
        bundle.putString("title", "交通站" + rb.getText());
        TrafficStationElementHourDialog dialog = new TrafficStationElementHourDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is destroyed before the map view it draws on.
        if (overlay != null) {
            overlay.onDestroy();
        }
        mMapView.onDestroy();
    }

    /** One marker per station: its value over a dot, with its name and number when asked. */
    private static class TextTrafficClusterOverlay extends ElementTrafficClusterOverlay<TextElementTrafficItem> {
        TextTrafficClusterOverlay(AMap aMap, List<TextElementTrafficItem> items, android.content.Context context) {
            super(aMap, items, 0, context);
        }

        @Override
        protected BitmapDescriptor getBitmapDes(TextElementTrafficItem item) {
            // Each call inflates a fresh view and renders it into a bitmap, so the marker is a
            // snapshot of the texts and visibility flags set here.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
            ((TextView) view.findViewById(R.id.tv_marker_value)).setText(item.getText());
            TextView name = view.findViewById(R.id.tv_station_name);
            name.setText(item.getSurfData().getName());
            // GONE rather than INVISIBLE means a hidden label takes up no space in the bitmap.
            name.setVisibility(item.isShowStationName() ? View.VISIBLE : View.GONE);
            TextView num = view.findViewById(R.id.tv_station_num);
            num.setText(item.getSurfData().getSid());
            num.setVisibility(item.isShowStationNum() ? View.VISIBLE : View.GONE);
            return BitmapDescriptorFactory.fromView(view);
        }
    }
}
