/*
 * Builds an AMap info window from an AwsStResponse.Bean, showing its station entity's id, name,
 * position and altitude next to the bean's prebuilt cloud-cover, cloud, coagulate and ice
 * description strings. The view is inflated again on every getInfoWindow call and always comes
 * from the bean given at construction. The detail button does not navigate. It hands the station
 * entity to a listener registered through setOnClickListener. That listener is looked up when the
 * click happens, so it can be set after the adapter is attached to the map. A click made while no
 * listener is set is ignored.
 */
package com.fensarel.nwapp.forecast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.AwsStResponse;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.util.Utils;

public class CameraInfoWin4LiveVideoAdapterNew implements AMap.InfoWindowAdapter {


    private Context mContext;
    private AwsStResponse.Bean element;

    public CameraInfoWin4LiveVideoAdapterNew(Context mContext, AwsStResponse.Bean element) {
        this.mContext = mContext;
        this.element = element;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return initView(element);
    }

    /**
     * item and element refer to the same bean, because getInfoWindow passes element in.
     */
    private View initView(AwsStResponse.Bean item) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_camera_dialog_new, null);
        TextView stationNum = view.findViewById(R.id.stationNum);
        TextView stationName = view.findViewById(R.id.stationName);
        TextView tvAlt = view.findViewById(R.id.tv_alt);
        TextView cloudV = view.findViewById(R.id.cloud_v);
        TextView tvLat = view.findViewById(R.id.tv_lat);
        TextView tvLon = view.findViewById(R.id.tv_lon);

        LinearLayout mainLayout = view.findViewById(R.id.main);
        TextView njTextView = view.findViewById(R.id.nj);
        TextView icTextView = view.findViewById(R.id.ice_desc);
        TextView cloudDescTextView = view.findViewById(R.id.cloud_desc);


        float cloudValue = element.cloCov;
        // The cloud field shows the bean's cloud-cover description string, not a number.
        cloudV.setText(item.cloCovDesc);

        // Registering a listener makes the layout clickable, so taps on it reach this empty
        // handler instead of passing to views below.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // staInfoEntity is used here without a null check, so a bean without one fails while the
        // view is being built.
        stationNum.setText(item.staInfoEntity.getSid());
        stationName.setText(item.staInfoEntity.getName());

        cloudDescTextView.setText(item.cloudDesc);
        njTextView.setText(item.coagulateDesc);
        icTextView.setText(item.iceDesc);

        tvLat.setText(String.format(mContext.getString(R.string.lat_text), item.staInfoEntity.getLat()));
        tvLon.setText(String.format(mContext.getString(R.string.lon_text), item.staInfoEntity.getLon()));


        // A null altitude shows a dash; otherwise the output of Utils.deleteZero gets a " m"
        // suffix.
        if (item.staInfoEntity.getAlt() == null) {
            tvAlt.setText("-");
        } else {
            tvAlt.setText(Utils.deleteZero(item.staInfoEntity.getAlt()) + " m");
        }

        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看详情
                if (onClickListener != null) {
                    onClickListener.onClick(element.staInfoEntity);
                }


            }
        });
        return view;
    }

    /**
     * Maps null, empty, the text "null" and "999999" to "-", e.g. "999999" becomes "-", and
     * returns any other value unchanged.
     */
    public String strFormat(String s) {
        return TextUtils.isEmpty(s) ? "-" : s.equals("null") ? "-" : s.equals("999999") ? "-" : s;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so AMap does not use this.
        return null;
    }


    /**
     * Holds one listener; each call to setOnClickListener replaces the previous one, and null
     * removes it.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Receives the station entity of the window whose detail button was tapped.
     */
    public interface OnClickListener {
        void onClick(StaInfoEntity staInfoEntity);
    }
}
