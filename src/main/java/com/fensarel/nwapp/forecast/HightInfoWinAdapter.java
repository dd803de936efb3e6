package com.fensarel.nwapp.forecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;

/**
 * Info window of an upper-air station or a model grid point, written for this build from its callers
 * (HighAirActivity, ECMWFActivity) and its sibling SurfaceInfoWinAdapter: the record given at
 * construction is one space-separated string, longitude first and latitude second, then its values.
 */
public class HightInfoWinAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private String element;

    public HightInfoWinAdapter(Context context, String element) {
        this.mContext = context;
        this.element = element;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWinView = LayoutInflater.from(mContext).inflate(R.layout.map_hight_info_window, null);
        TextView tvContent = infoWinView.findViewById(R.id.tv_content);
        String[] split = element.trim().split("\\s+");
        StringBuilder text = new StringBuilder();
        if (split.length >= 2) {
            text.append("经度: ").append(split[0]).append("\n纬度: ").append(split[1]);
            for (int i = 2; i < split.length; i++) {
                text.append('\n').append(split[i]);
            }
        } else {
            text.append(element);
        }
        tvContent.setText(text);
        return infoWinView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
