/*
 * Builds a custom AMap marker info window from the station entity supplied at construction, not
 * from the marker AMap passes in. Every getInfoWindow call inflates a new view and fills in the
 * station number, name, formatted latitude and longitude, and altitude. The detail button opens
 * ProVideoActivity, passing the station id, the stored url and the station name. Because
 * getInfoWindow always returns a view, AMap shows that view as the whole window and uses
 * getInfoContents only when getInfoWindow returns null.
 */
package com.fensarel.nwapp.forecast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.rtsp.ProVideoActivity;
import com.fensarel.nwapp.util.Utils;

public class CameraInfoWin4LiveVideoAdapter implements AMap.InfoWindowAdapter {

    private Context mContext;
    private StaInfoEntity element;
    private String url;

    /**
     * One adapter describes one station; whichever marker is tapped, the same entity and url are
     * shown.
     */
    public CameraInfoWin4LiveVideoAdapter(Context mContext, String url, StaInfoEntity markerStationBean) {
        this.mContext = mContext;
        this.element = markerStationBean;
        this.url = url;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return initView(element);
    }

    private View initView(StaInfoEntity markerStationBean) {
        // The parent is null, so layout attributes on the layout's root element are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_camera_dialog, null);

        TextView stationNum = view.findViewById(R.id.stationNum);
        TextView stationName = view.findViewById(R.id.stationName);
        TextView tvAlt = view.findViewById(R.id.tv_alt);
        TextView tvLon = view.findViewById(R.id.tv_lon);
        TextView tvLat = view.findViewById(R.id.tv_lat);

        stationNum.setText(markerStationBean.getSid());
        stationName.setText(markerStationBean.getName());
        tvLat.setText(String.format(mContext.getString(R.string.lat_text), markerStationBean.getLat()));
        tvLon.setText(String.format(mContext.getString(R.string.lon_text), markerStationBean.getLon()));


        // A missing altitude shows as a dash; otherwise the result of Utils.deleteZero gets a " m"
        // suffix.
        if (markerStationBean.getAlt() == null) {
            tvAlt.setText("-");
        } else {
            tvAlt.setText(Utils.deleteZero(markerStationBean.getAlt()) + " m");
        }

        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看详情
                Intent intent = new Intent(mContext, ProVideoActivity.class);
                // The field element and the method parameter are the same object, because
                // getInfoWindow passes element in.
                intent.putExtra("sid", element.getSid());
                intent.putExtra("url", url);
                intent.putExtra("title", element.getName());
                mContext.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Returns "-" for null, empty, the literal text "null" or "999999", and returns anything else
     * unchanged, e.g. "12.5" stays "12.5".
     */
    public String strFormat(String s) {
        return TextUtils.isEmpty(s) ? "-" : s.equals("null") ? "-" : s.equals("999999") ? "-" : s;
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
