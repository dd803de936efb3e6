/*
 * Reads one ObserveData from the arguments, turns its two readings into text through
 * AtmosphereDialog.value, and builds the view with AtmosphereDialog.stationView from the station
 * fields and that text.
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
 * 酸雨站点弹窗: the station, its rain pH and precipitation of the day ("observeData"). A reading
 * above 9999 is a missing one, as on the map.
 */
public class AcidDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog with no title bar, in the Holo light dialog theme with minimum width.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments there is nothing to show, so no view is created.
        if (arguments == null) {
            return null;
        }
        // The argument must be an ObserveData with ArData set; the two calls below use both
        // without a null check.
        ObserveData station = (ObserveData) arguments.getSerializable("observeData");
        ObserveData.ArData ar = station.getArData();
        // Each reading first goes through reading, so a value above 9999 reaches
        // AtmosphereDialog.value as null, the same as an absent one.
        String values = "PH值：" + AtmosphereDialog.value(reading(ar.getPhrain()), "")
                + "\n降水量：" + AtmosphereDialog.value(reading(ar.getPre()), " mm");
        return AtmosphereDialog.stationView(inflater, container, station.getSid(), station.getName(),
                station.getAlt(), station.getLat(), station.getLon(), values);
    }

    /**
     * Returns null for a null value or one above 9999; 9999 itself and anything below pass through
     * unchanged.
     */
    private static Double reading(Double value) {
        return value == null || value > 9999 ? null : value;
    }
}
