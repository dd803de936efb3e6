package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.ObserveDataNew;
import com.fensarel.nwapp.util.Utils;

import java.io.Serializable;

/**
 * 大气成分站点弹窗: the station and its PM1, PM2.5 and PM10. "observeData" holds an ObserveDataNew
 * (PM1/PM10 map) or an ObserveData (PM2.5 map). The other popups of the atmosphere and radiation
 * maps fill the same layout through stationView.
 */
public class AtmosphereDialog extends DialogFragment {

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
        Serializable data = arguments.getSerializable("observeData");
        if (data instanceof ObserveDataNew) {
            ObserveDataNew station = (ObserveDataNew) data;
            return stationView(inflater, container, station.getSid(), station.getName(), null,
                    station.getLat(), station.getLon(), pmText(station.getCawnData()));
        }
        ObserveData station = (ObserveData) data;
        return stationView(inflater, container, station.getSid(), station.getName(), station.getAlt(),
                station.getLat(), station.getLon(), pmText(station.getCawnData()));
    }

    private static String pmText(ObserveData.CawnData cawn) {
        return "PM1：" + value(cawn.getPm1(), "μg/m³") + "\nPM2.5：" + value(cawn.getPm25(), "μg/m³")
                + "\nPM10：" + value(cawn.getPm10(), "μg/m³");
    }

    /**
     * A value without trailing zeros and its unit; "-" when the station sent none.
     */
    static String value(Number value, String unit) {
        return value == null ? "-" : Utils.deleteZero(value.doubleValue()) + unit;
    }

    /**
     * The popup layout with the station's number, name, altitude ("-" when unknown), position and
     * the lines of its values.
     */
    static View stationView(LayoutInflater inflater, ViewGroup container, String sid, String name, Double alt,
                            double lat, double lon, String values) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.atmosphere_dialog_station, container);
        ((TextView) view.findViewById(R.id.stationNum)).setText(sid);
        ((TextView) view.findViewById(R.id.stationName)).setText(name);
        ((TextView) view.findViewById(R.id.tv_alt)).setText(value(alt, " m"));
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(context.getString(R.string.lat_text), lat));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(context.getString(R.string.lon_text), lon));
        ((TextView) view.findViewById(R.id.tv_values)).setText(values);
        return view;
    }
}
