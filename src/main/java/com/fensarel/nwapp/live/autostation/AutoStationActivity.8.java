package com.fensarel.nwapp.live.autostation;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FeaturesGeoBean;
import com.fensarel.nwapp.bean.PropertiesBean;
import com.fensarel.nwapp.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp.bean.RainOverlayResponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;
import java.math.BigDecimal;
import java.util.List;

/**
 * Map screen that draws rainfall area polygons, colored by amount, and a value label per area for
 * a chosen time range.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private AMap aMap;
    private EditText etTimeValueEnd;
    private EditText etTimeValueStart;
    /**
     * 面颜色类型 默认 pre1h
     */
    private String areaPlanType = "pre1h";
    LoadingView promptDialog;
    /**
     * 要素面
     */
    private String areaPlan = "10";

    /**
     * 是否是单次查询 false两个时间查询
     */
    private boolean isSingleType = true;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    /**
     * 时段查询
     */
    private void requestAnyTimeRain() {
        // This runs before the mode check, so in single-time mode the map is cleared and nothing
        // else happens here.
        clearMap();

        //不是单次查询 为时间段查询
        if (!isSingleType) {
            //开始时间 结束时间
            String s1 = etTimeValueStart.getText().toString();
            String s2 = etTimeValueEnd.getText().toString();

            // Both inputs must match "yyyy-MM-dd HH", e.g. "2020-06-01 08".
            long s2l = DateUtils.parseLongDate(s2, "yyyy-MM-dd HH");
            long s1l = DateUtils.parseLongDate(s1, "yyyy-MM-dd HH");

            // Both dates are formatted for the subtitle before the 8-hour shift below, so the
            // subtitle shows Beijing time while the request carries the shifted values.
            String startDate = DateUtils.format(s1l, "yyyy年MM月dd日HH时");
            String endDate = DateUtils.format(s2l, "yyyy年MM月dd日HH时");

            // Subtracting 8 hours turns Beijing time into UTC, e.g. 2020-06-01 08 BJT becomes
            // 2020-06-01 00 UTC. Both ends must get the same shift.
            s2l = DateUtils.addHours(s2l, -8);//北京时转世界时
            s1l = DateUtils.addHours(s1l, -8);//北京时转世界时

            subtitle.setText(startDate + " - " + endDate +" BJT");

            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", s1l + "", s2l + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {

                        @Override
                        protected void onSuccess(RainOverlayResponse bean) {
                            // Only a null bean shows the "no data" toast. A bean without
                            // dataGeojson leaves the cleared map empty with no message.
                            if (bean != null) {
                                RainDataGeoJsonResponse dataGeojson = bean.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    //以下是用高德API方法
                                    //1.添加面
                                    for (FeaturesGeoBean feature : features) {
                                        double value = feature.getProperties().getValue();

                                        String color = "rgb(250,0,250)";
                                        if (areaPlanType.equals("pre1h")) {
                                            // Each scale has half-open bands [low, high) with an
                                            // open-ended top band. Anything below 1, including
                                            // negatives and NaN (which fails every comparison),
                                            // falls through to the light grey else branch.
                                            if (value >= 1 && value < 1.6) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 1.6 && value < 7.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 7.0 && value < 15.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 15.0 && value < 40.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 40.0 && value < 50.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 50.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1 && value < 3.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 3.0 && value < 10.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 10.0 && value < 20.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 20.0 && value < 50.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 50.0 && value < 70.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 70.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1 && value < 4.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 4.0 && value < 13.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 13.0 && value < 25.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 25.0 && value < 60.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 60.0 && value < 120.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 120.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1 && value < 5.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 5.0 && value < 15.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 15.0 && value < 30.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 30.0 && value < 70.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 70.0 && value < 140.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 140.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1 && value < 10.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 10.0 && value < 25.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 25.0 && value < 50.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 50.0 && value < 100.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 100.0 && value < 250.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 250.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }
                                        } else {
                                            // An unknown areaPlanType leaves color empty, so the
                                            // parsing below finds no "(" and falls back to
                                            // "255,255,255", giving a white fill rather than an
                                            // error.
                                            color = "";
                                        }


                                        //坐标点
                                        List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        for (List<Double> lis : coordinates) {
                                            // GeoJSON stores each point as [lon, lat], while
                                            // LatLng takes (lat, lon), so index 1 comes first.
                                            polygonOptions.add(new LatLng(lis.get(1), lis.get(0)));
                                        }


                                        String a = "255,255,255";
                                        if (color.contains("(")) {
                                            // Takes the text between the parentheses, e.g.
                                            // "rgb(61,186,61)" becomes "61,186,61", which splits
                                            // into three parts for Color.rgb. Every color string
                                            // must keep this form with no spaces, or
                                            // Integer.parseInt fails on a part like " 186".
                                            a = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));//获取括号范围内
                                        }
                                        String[] rgbA = a.split(",");

                                        polygonOptions.strokeWidth(2)
                                                .strokeColor(Color.RED)
                                                .fillColor(Color.rgb(Integer.parseInt(rgbA[0]),
                                                        Integer.parseInt(rgbA[1]),
                                                        Integer.parseInt(rgbA[2])));

                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                        // polygonList must already be non-null when the response
                                        // arrives. The same applies to polygonMarkerList below.
                                        polygonList.add(polygon);
                                    }

                                    //2.添加标签
                                    for (FeaturesGeoBean feature : features) {
                                        PropertiesBean properties = feature.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();

                                        double value = properties.getValue();
                                        // The double is rounded half up to one decimal through its
                                        // exact binary value. 2.25 is stored exactly and becomes
                                        // 2.3, but a value like 2.35, stored slightly below, can
                                        // become 2.3.
                                        double b = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // Inflated with no parent because the view is only
                                        // rendered into a bitmap icon and never attached to a
                                        // layout.
                                        View inflate = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);

                                        TextView tv_name = inflate.findViewById(R.id_2.tv_name);
                                        tv_name.setText(areaName);

                                        TextView tv_value = inflate.findViewById(R.id_2.tv_value);
                                        tv_value.setText(Utils.deleteZero(b));

                                        markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // An anchor of (0.5, 0.5) centres the label image on its
                                        // position instead of placing its bottom edge there.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // onComplete dismisses the loading dialog whether the request
                            // succeeded or not. The check avoids dismissing a dialog that is null
                            // or already hidden.
                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });

        }
    }
}
