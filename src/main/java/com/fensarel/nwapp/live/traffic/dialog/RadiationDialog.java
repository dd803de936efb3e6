/*
 * Lists five radiation components of one station for the element type chosen on the map. The
 * matching record of the ObserveData is picked, its values are paired by index with fixed names,
 * and the joined lines go into the shared layout of AtmosphereDialog.stationView.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.RadiationBfData;
import com.fensarel.nwapp.bean.observestation.RadiationFzdData;

/**
 * 辐射站点弹窗: the station ("observeData") with its total, net, direct, scattered and reflected
 * radiation of the map's element type ("elementType": BFL or FZD) in the map's "unit".
 */
public class RadiationDialog extends DialogFragment {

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
        ObserveData station = (ObserveData) arguments.getSerializable("observeData");
        // The unit gets a leading space to separate it from each number.
        String unit = " " + arguments.getString("unit");
        Number[] values;
        // Only "FZD" selects the FZD record; any other or missing elementType falls back to the
        // BFL record.
        if ("FZD".equals(arguments.getString("elementType"))) {
            RadiationFzdData fzd = station.getRadiationFzdData();
            // Values must stay in the same order as names below, because index i of one array
            // labels index i of the other.
            values = new Number[]{fzd.getFzdTotal(), fzd.getFzdNet(), fzd.getFzdDirect(), fzd.getFzdScat(), fzd.getFzdReflect()};
        } else {
            RadiationBfData bf = station.getRadiationBfData();
            values = new Number[]{bf.getBfTotal(), bf.getBfNet(), bf.getBfDirect(), bf.getBfScat(), bf.getBfReflect()};
        }
        String[] names = {"总辐射", "净辐射", "直接辐射", "散射辐射", "反射辐射"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // The newline goes before every line except the first, so the text has no trailing
            // break.
            text.append(i == 0 ? "" : "\n").append(names[i]).append("：").append(AtmosphereDialog.value(values[i], unit));
        }
        return AtmosphereDialog.stationView(inflater, container, station.getSid(), station.getName(),
                station.getAlt(), station.getLat(), station.getLon(), text.toString());
    }
}
