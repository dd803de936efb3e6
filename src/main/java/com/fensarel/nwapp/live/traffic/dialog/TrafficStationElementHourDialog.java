/*
 * Builds the map pop-up for a traffic weather station. It takes a TrafficSingleData from the
 * "surfData" argument and shows id, name, coordinates and altitude, then temperature, visibility,
 * wind speed and wind direction. Each reading is checked against a large threshold that marks it
 * as missing before it is displayed. The detail button hands the same arguments to
 * TrafficDetailActivity and closes the pop-up.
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
import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp.util.Utils;

/**
 * 地图点击事件，交通气象站弹框
 */
public class TrafficStationElementHourDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be a non-null TrafficSingleData. Its four Double readings are unboxed in the
            // threshold comparisons below, so a null reading would throw NullPointerException.
            TrafficSingleData surfData = (TrafficSingleData) bundle.getSerializable("surfData");
            rootView = inflater.inflate(R.layout.traffic_station_dialog_element, container);
            TextView stationNum = (TextView) rootView.findViewById(R.id.stationNum);
            stationNum.setText(surfData.getSid());
            TextView stationName = (TextView) rootView.findViewById(R.id.stationName);
            stationName.setText(surfData.getName());
            Double visibility = surfData.getVisibility();
            Double temperature = surfData.getTemperature();
            Double windS = surfData.getWindS();
            Double windD = surfData.getWindD();
            TextView temp = (TextView) rootView.findViewById(R.id.temp);
            TextView visible = (TextView) rootView.findViewById(R.id.visible);
            TextView windS_textView = (TextView) rootView.findViewById(R.id.windS);
            TextView windD_textView = (TextView) rootView.findViewById(R.id.windD);
            TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);

            tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));

            TextView tv_alt = (TextView) rootView.findViewById(R.id.tv_alt);
            // A missing altitude shows "-". Otherwise the value goes through Utils.deleteZero and
            // gets " m" appended.
            if (surfData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt().doubleValue()) + " m");
            }


            // Values above 9999 count as missing and show "  -" with two leading spaces. Otherwise
            // the value goes through Utils.deleteZero and gets "℃" appended.
            if (temperature > 9999) {
                temp.setText("  -");
            } else {
                temp.setText(Utils.deleteZero(temperature.doubleValue()) + "℃");
            }

            // Values above 99999 count as missing. Both other cases divide by 1000 and differ only
            // in the format resource: 80 gives 0.08 through vis_text_1, while 850 gives 0.85
            // through vis_text.
            if (visibility > 99999) {
                visible.setText("  -");
            } else if (visibility <= 100) {
                visible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text_1), (visibility / 1000))));
            } else {
                visible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text), (visibility / 1000))));
            }

            // Wind speed and wind direction share the 9999 missing-value threshold and the "  -"
            // placeholder. Valid values get "m/s" or "度" appended.
            if (windS > 9999) {
                windS_textView.setText("  -");
            } else {
                windS_textView.setText(Utils.deleteZero(windS.doubleValue()) + "m/s");
            }

            if (windD > 9999) {
                windD_textView.setText("  -");
            } else {
                windD_textView.setText(Utils.deleteZero(windD.doubleValue()) + "度");
            }


            rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TrafficDetailActivity.class);
                    // Forwards the whole argument bundle, surfData included, then dismisses so the
                    // pop-up does not stay behind the detail screen.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return rootView;
    }
}
