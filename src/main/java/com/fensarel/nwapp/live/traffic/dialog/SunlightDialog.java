/*
 * Builds the map pop-up for sunshine duration at one observation station. It reads an ObserveData
 * from the "observeData" argument, fills station id, name, coordinates and altitude, and shows the
 * sunshine hours taken from the bean's SSD data. The detail button passes the same arguments on to
 * SunlightDetailActivity and closes the pop-up.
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
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.live.traffic.SunlightDetailActivity;
import com.fensarel.nwapp.util.Utils;

/**
 * 地图点击事件，日照时数弹框
 */
public class SunlightDialog extends DialogFragment {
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
            // The argument must be a non-null ObserveData; a null bean would throw at getSid
            // below.
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            rootView = inflater.inflate(R.layout.sunlight_dialog_element, container);
            TextView stationNum = (TextView) rootView.findViewById(R.id.stationNum);
            stationNum.setText(observeData.getSid());
            TextView stationName = (TextView) rootView.findViewById(R.id.stationName);
            stationName.setText(observeData.getName());
            TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);
            TextView tv_sun_value = (TextView) rootView.findViewById(R.id.tv_sun_value);
            TextView tv_alt = (TextView) rootView.findViewById(R.id.tv_alt);

            tv_lat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tv_lon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
            // A missing altitude shows "-". Otherwise the value goes through Utils.deleteZero and
            // gets " m" appended.
            if (observeData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(observeData.getAlt().doubleValue()) + " m");
            }

            // Only values in [0, 24) are shown: 7.5 shows as hours with "小时", while 24, anything
            // above it or any negative value shows " -". getSsdData must be non-null, and getRz is
            // unboxed in the comparisons.
            if (observeData.getSsdData().getRz() >= 0 && observeData.getSsdData().getRz() < 24) {
                tv_sun_value.setText(Utils.deleteZero(observeData.getSsdData().getRz().doubleValue()) + "小时");
            } else {
                tv_sun_value.setText(" -");
            }

            rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SunlightDetailActivity.class);
                    // Forwards the whole argument bundle unchanged, then dismisses so the pop-up
                    // does not stay behind the detail screen.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return rootView;
    }
}
