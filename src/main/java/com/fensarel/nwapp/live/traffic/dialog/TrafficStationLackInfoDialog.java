/*
 * Shows only a station's header (number, name, altitude, position) for a station without valid
 * data. The argument under "staInfoEntity" may be either of two record types. onCreateView picks
 * the accessors by type and fill writes the five fields, so both kinds look the same.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.util.Utils;

import java.io.Serializable;

/**
 * 缺测站点信息弹窗（大气成分、辐射、日照、农田、土壤水分站）：站号、站名、海拔、经纬度。
 * "staInfoEntity" holds a StaInfoOtherEntity (station without data) or an ObserveData (station whose
 * record lies outside the valid range).
 */
public class TrafficStationLackInfoDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        Serializable entity = arguments.getSerializable("staInfoEntity");
        // The layout is inflated before the type check, so an argument of neither type gives the
        // bare layout with no fields filled.
        View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        if (entity instanceof StaInfoOtherEntity) {
            StaInfoOtherEntity info = (StaInfoOtherEntity) entity;
            fill(view, info.getSid(), info.getName(), info.getAlt(), info.getLat(), info.getLon());
        } else if (entity instanceof ObserveData) {
            ObserveData data = (ObserveData) entity;
            fill(view, data.getSid(), data.getName(), data.getAlt(), data.getLat(), data.getLon());
        }
        return view;
    }

    /**
     * Takes the fields as plain values so both record types share one formatting path. A null
     * altitude shows "-"; otherwise it shows the deleteZero-formatted number followed by " m".
     */
    private void fill(View view, String sid, String name, Double alt, double lat, double lon) {
        ((TextView) view.findViewById(R.id.stationNum)).setText(sid);
        ((TextView) view.findViewById(R.id.stationName)).setText(name);
        ((TextView) view.findViewById(R.id.tv_alt)).setText(alt == null ? "-" : Utils.deleteZero(alt) + " m");
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), lat));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), lon));
    }
}
