/*
 * Builds the aerosol station popup from the AerosolEntity in its arguments: each measured value
 * goes through AtmosphereDialog.value, the results are joined into one multi-line text, and
 * AtmosphereDialog.stationView puts that text into the shared station layout beside the name,
 * altitude and position.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.bean.observestation.AerosolEntity;

/**
 * 气溶胶站点弹窗: the station ("staInfoEntity", an AerosolEntity carrying the station's name and
 * position) with its air flow and the concentrations at 370 to 950 nm.
 */
public class AerosolStationInfoDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, to drop the title bar and use the
        // Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        // The arguments must carry an AerosolEntity under "staInfoEntity"; any other type there
        // fails the cast.
        AerosolEntity aerosol = (AerosolEntity) arguments.getSerializable("staInfoEntity");
        // Units start with a space to separate them from the number; a missing value becomes "-"
        // without its unit.
        String unit = " ng/m³";
        String values = "空气流量：" + AtmosphereDialog.value(aerosol.getFlow(), " L/min")
                + "\n370浓度：" + AtmosphereDialog.value(aerosol.getNm370(), unit)
                + "\n470浓度：" + AtmosphereDialog.value(aerosol.getNm470(), unit)
                + "\n520浓度：" + AtmosphereDialog.value(aerosol.getNm520(), unit)
                + "\n590浓度：" + AtmosphereDialog.value(aerosol.getNm590(), unit)
                + "\n660浓度：" + AtmosphereDialog.value(aerosol.getNm660(), unit)
                + "\n880浓度：" + AtmosphereDialog.value(aerosol.getNm880(), unit)
                + "\n950浓度：" + AtmosphereDialog.value(aerosol.getNm950(), unit);
        // No station number is passed, so that field of the shared layout stays blank.
        return AtmosphereDialog.stationView(inflater, container, null, aerosol.getName(), aerosol.getAlt(),
                aerosol.getLat(), aerosol.getLon(), values);
    }
}
