/*
 * Shows the negative ion station popup: the single anion count from the ObserveData in the
 * arguments becomes the values text that AtmosphereDialog.stationView places next to the station's
 * number, name, altitude and position.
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

/**
 * 负离子站点弹窗: the station and its negative ion count ("observeData").
 */
public class AnionDialog extends DialogFragment {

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
        // Requires an ObserveData under "observeData" that has anion data, because getAnion is
        // read from that data directly.
        ObserveData station = (ObserveData) arguments.getSerializable("observeData");
        // A missing count shows "-"; this unit has no leading space, unlike the units of the other
        // popups.
        String values = "负离子：" + AtmosphereDialog.value(station.getAnionData().getAnion(), "个/立方厘米");
        return AtmosphereDialog.stationView(inflater, container, station.getSid(), station.getName(),
                station.getAlt(), station.getLat(), station.getLon(), values);
    }
}
