/*
 * Shows one hydrological rain station's number, name, rainfall and position from the StPptnR in
 * its arguments, read under the key "WaterWarn"; unlike WaterWarnDialog, it has no detail button.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.util.Utils;

/**
 * 地图点击事件，雨量站弹框: a hydrological rain station's number, name, position and rainfall of the
 * hour shown.
 */
public class WaterWarnStPptnRDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the view stays null and nothing is inflated.
        View rootView = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument must be a StPptnR; its key name is the same as the one WaterWarnDialog
            // reads.
            StPptnR station = (StPptnR) bundle.getSerializable("WaterWarn");
            rootView = inflater.inflate(R.layout.water_warn_stpptnr_dialog, container);
            ((TextView) rootView.findViewById(R.id.stationNum)).setText(station.getStcd());
            ((TextView) rootView.findViewById(R.id.stationName)).setText(station.getStnm());
            // Rainfall follows the same rule as WaterWarnDialog.value: null, or 99999 and above,
            // shows " -"; otherwise it shows the deleteZero text with "mm" appended.
            Double drp = station.getDrp();
            ((TextView) rootView.findViewById(R.id.tv_drp)).setText(drp == null || drp >= 99999 ? " -" : Utils.deleteZero(drp.doubleValue()) + "mm");
            ((TextView) rootView.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), station.getLttd()));
            ((TextView) rootView.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), station.getLgtd()));
        }
        return rootView;
    }
}
