/*
 * Shows a water station's readings from the WaterWarn in its arguments. Each reading is formatted
 * by the private value helper, so absent or placeholder readings appear as " -". The detail button
 * forwards the whole argument bundle to WaterWarnDetailActivity and closes the popup.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.WaterWarn;
import com.fensarel.nwapp.live.traffic.WaterWarnDetailActivity;
import com.fensarel.nwapp.util.Utils;

/**
 * 地图点击事件，水情站点弹框: the station's water level and flow against its warning and guaranteed
 * levels; the detail link opens its flow and level charts (WaterWarnDetailActivity).
 */
public class WaterWarnDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments, so no content view is built.
        View rootView = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The WaterWarn is read under the key "WaterWarn", not under "observeData" as in the
            // other popups.
            WaterWarn water = (WaterWarn) bundle.getSerializable("WaterWarn");
            rootView = inflater.inflate(R.layout.water_warn_dialog, container);
            ((TextView) rootView.findViewById(R.id.stationNum)).setText(water.getSid());
            ((TextView) rootView.findViewById(R.id.stationName)).setText(water.getName());
            ((TextView) rootView.findViewById(R.id.tv_district)).setText(water.getDistrict());
            ((TextView) rootView.findViewById(R.id.tv_water_level)).setText(value(water.getWater_level(), "m"));
            ((TextView) rootView.findViewById(R.id.tv_alert_level)).setText(value(water.getAlert_level(), "m"));
            ((TextView) rootView.findViewById(R.id.tv_guarantee_level)).setText(value(water.getGuarantee_level(), "m"));
            ((TextView) rootView.findViewById(R.id.tv_flow)).setText(value(water.getFlow(), "m³/s"));
            ((TextView) rootView.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), water.getLat()));
            ((TextView) rootView.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), water.getLon()));
            // The listener captures the final bundle and passes all of it on, so
            // WaterWarnDetailActivity sees the same "WaterWarn" entry.
            rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WaterWarnDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Dismissed after the start, so the popup is gone when the detail page closes.
                    dismiss();
                }
            });
        }
        return rootView;
    }

    /** A reading with its unit; none, or 99999 and above, shows " -". */
    private static String value(Double value, String unit) {
        // Readings of 99999 or more count as missing: 99999.0 gives " -", while 2.5 with unit "m"
        // gives the deleteZero text followed directly by "m", with no space.
        return value == null || value >= 99999 ? " -" : Utils.deleteZero(value.doubleValue()) + unit;
    }
}
