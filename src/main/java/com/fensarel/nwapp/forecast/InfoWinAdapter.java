/*
 * Builds the window for AMap from the warning list given at construction. getInfoWindow inflates a
 * container and adds one row for each warning, while getInfoContents returns null so the whole
 * window comes from getInfoWindow. Each row's click starts MetroWarnDetailActivity with that row's
 * warning.
 */
package com.fensarel.nwapp.forecast;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.util.WarningPicUtil;

import java.util.List;

/**
 * Info window of a warning marker on the warning map: one row for each warning of the marker's
 * station (icon, title, issue time); a tap on a row opens its detail.
 */
public class InfoWinAdapter implements AMap.InfoWindowAdapter {

    private final Context mContext;
    private final List<MetroWarnReponse> list;

    public InfoWinAdapter(Context mContext, List<MetroWarnReponse> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The marker argument is not read, so every marker that uses this adapter shows the same list.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_warn_info_window, null);
        LinearLayout llWarns = view.findViewById(R.id.ll_warns);
        for (final MetroWarnReponse warn : list) {
            // Inflating against the container without attaching gives the row the container's
            // layout parameters; the row is added at the end of the loop.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_warn_info, llWarns, false);
            // The icon is looked up by this type-plus-level title, the same form that
            // MetroWarnDetailActivity builds.
            String title = warn.getWarntype() + warn.getWarnclass() + "预警";
            ((ImageView) row.findViewById(R.id.iv_warn)).setImageResource(WarningPicUtil.getWarningPic(title));
            ((TextView) row.findViewById(R.id.tv_warn_title)).setText(warn.getPdepart() + title);
            ((TextView) row.findViewById(R.id.tv_warn_time)).setText(warn.getPtime());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MetroWarnDetailActivity.class);
                    intent.putExtra("metroData", warn);
                    mContext.startActivity(intent);
                }
            });
            llWarns.addView(row);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
