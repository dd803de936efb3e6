/*
 * Builds the map pop-up for one soil-water station: station id, name, altitude and coordinates,
 * plus readings at eight depths for the element picked by the "elementType" argument. onCreateView
 * reads everything from the fragment arguments. When the "observeData" argument is an ObserveData,
 * it picks one of four depth beans by element code, renders each depth through setValue, and wires
 * the detail button to open SoilWaterDetailActivity with the same arguments. When the argument is
 * a StaInfoOtherEntity, only the station header is filled, the depth views are left untouched and
 * the button gets no listener.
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
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.AswHumData;
import com.fensarel.nwapp.bean.observestation.AswSvmsData;
import com.fensarel.nwapp.bean.observestation.AswSvwcData;
import com.fensarel.nwapp.bean.observestation.AswSwwcData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.live.traffic.SoilWaterDetailActivity;

import java.io.Serializable;

public class SoilWaterDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens after onCreate; it gives a title-less dialog with the Holo light min-width
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Each depth starts at 0.0. If elementType matches none of the four codes, all eight stay
        // 0.0 and setValue shows "-" in every depth view.
        Double advHour10 = 0.0;
        Double advHour20 = 0.0;
        Double advHour30 = 0.0;
        Double advHour40 = 0.0;
        Double advHour50 = 0.0;
        Double advHour60 = 0.0;
        Double advHour80 = 0.0;
        Double advHour100 = 0.0;
        String unit;
        View rootView = null;
        // With no arguments nothing is inflated and null is returned, so the dialog gets no
        // content view.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            rootView = inflater.inflate(R.layout.soil_water_dialog_element, container);
            // Read as Serializable because two bean types arrive under this key. Anything that is
            // not a StaInfoOtherEntity is cast to ObserveData in the else branch, so any other
            // type throws ClassCastException there.
            Serializable observeData = bundle.getSerializable("observeData");
            // Final because the click listener below captures it.
            final String elementType = bundle.getString("elementType");
            TextView stationNum = (TextView) rootView.findViewById(R.id.stationNum);
            TextView stationName = (TextView) rootView.findViewById(R.id.stationName);
            TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
            TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);
            unit = bundle.getString("unit");
            TextView tv_ele = (TextView) rootView.findViewById(R.id.tv_ele);

            TextView tv_10 = (TextView) rootView.findViewById(R.id.tv_10);
            TextView tv_20 = (TextView) rootView.findViewById(R.id.tv_20);
            TextView tv_30 = (TextView) rootView.findViewById(R.id.tv_30);
            TextView tv_40 = (TextView) rootView.findViewById(R.id.tv_40);
            TextView tv_50 = (TextView) rootView.findViewById(R.id.tv_50);
            TextView tv_60 = (TextView) rootView.findViewById(R.id.tv_60);

            TextView tv_80 = (TextView) rootView.findViewById(R.id.tv_80);
            TextView tv_100 = (TextView) rootView.findViewById(R.id.tv_100);

            if (observeData instanceof StaInfoOtherEntity) {
                StaInfoOtherEntity staInfoOtherEntity = (StaInfoOtherEntity) observeData;
                stationNum.setText(staInfoOtherEntity.getSid());
                stationName.setText(staInfoOtherEntity.getName());
                tv_ele.setText(staInfoOtherEntity.getAlt() + "m");
                tv_lat.setText(String.format(getString(R.string.lat_text), staInfoOtherEntity.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), staInfoOtherEntity.getLon()));
            } else {
                final ObserveData observe = (ObserveData) observeData;
                stationNum.setText(observe.getSid());
                stationName.setText(observe.getName());
                tv_ele.setText(observe.getAlt() + "m");
                tv_lat.setText(String.format(getString(R.string.lat_text), observe.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), observe.getLon()));

                // The code constant is on the left, so a null elementType simply matches no
                // branch. The chosen bean must be non-null. Its Double getters are unboxed when
                // passed to setValue, so any null reading would throw NullPointerException.
                if ("SRHU".equals(elementType)) {
                    AswHumData aswHumData = observe.getAswHumData();
                    advHour10 = aswHumData.getHum10();
                    advHour20 = aswHumData.getHum20();
                    advHour30 = aswHumData.getHum30();
                    advHour40 = aswHumData.getHum40();
                    advHour50 = aswHumData.getHum50();
                    advHour60 = aswHumData.getHum60();
                    advHour80 = aswHumData.getHum80();
                    advHour100 = aswHumData.getHum100();

                } else if ("SVWC".equals(elementType)) {
                    AswSvwcData aswSvwcData = observe.getAswSvwcData();
                    advHour10 = aswSvwcData.getSvwc10();
                    advHour20 = aswSvwcData.getSvwc20();
                    advHour30 = aswSvwcData.getSvwc30();
                    advHour40 = aswSvwcData.getSvwc40();
                    advHour50 = aswSvwcData.getSvwc50();
                    advHour60 = aswSvwcData.getSvwc60();
                    advHour80 = aswSvwcData.getSvwc80();
                    advHour100 = aswSvwcData.getSvwc100();

                } else if ("SWWC".equals(elementType)) {
                    AswSwwcData aswSwwcData = observe.getAswSwwcData();
                    advHour10 = aswSwwcData.getSwwc10();
                    advHour20 = aswSwwcData.getSwwc20();
                    advHour30 = aswSwwcData.getSwwc30();
                    advHour40 = aswSwwcData.getSwwc40();
                    advHour50 = aswSwwcData.getSwwc50();
                    advHour60 = aswSwwcData.getSwwc60();
                    advHour80 = aswSwwcData.getSwwc80();
                    advHour100 = aswSwwcData.getSwwc100();

                } else if ("SVMS".equals(elementType)) {
                    AswSvmsData aswSvmsData = observe.getAswSvmsData();
                    advHour10 = aswSvmsData.getSvms10();
                    advHour20 = aswSvmsData.getSvms20();
                    advHour30 = aswSvmsData.getSvms30();
                    advHour40 = aswSvmsData.getSvms40();
                    advHour50 = aswSvmsData.getSvms50();
                    advHour60 = aswSvmsData.getSvms60();
                    advHour80 = aswSvmsData.getSvms80();
                    advHour100 = aswSvmsData.getSvms100();
                }
                // Every depth goes through the same missing-value and trailing-".0" rules in
                // setValue, so all eight views format alike.
                setValue(tv_10, advHour10, unit);
                setValue(tv_20, advHour20, unit);
                setValue(tv_30, advHour30, unit);
                setValue(tv_40, advHour40, unit);
                setValue(tv_50, advHour50, unit);
                setValue(tv_60, advHour60, unit);
                setValue(tv_80, advHour80, unit);
                setValue(tv_100, advHour100, unit);

                // Only the ObserveData branch reaches this point, so only that type of station
                // offers the detail screen.
                rootView.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SoilWaterDetailActivity.class);
                        // The detail activity receives the whole argument bundle, including
                        // observeData and unit. elementType is put again under the same key with
                        // the same value.
                        intent.putExtras(bundle);
                        intent.putExtra("elementType", elementType);
                        startActivity(intent);
                        // Dismissing closes the pop-up as the detail screen opens, so it is not
                        // left behind it.
                        dismiss();
                    }
                });
            }
        }

        return rootView;
    }

    /**
     * 设置数字，还有后面的单位
     *
     * @param textView
     */
    private void setValue(TextView textView, double value, String unit) {
        // Values above 99999 count as missing and show " -" with a leading space. Zero and
        // negative values show "-" with no space.
        if (value > 99999) {
            textView.setText(" -");
        } else {
            if (value <= 0) {
                textView.setText("-");
            } else {
                // Formats through Double's string form and drops a trailing ".0": 23.0 becomes
                // "23.0", then "23" plus the unit; 23.5 keeps "23.5" plus the unit.
                String result = "" + value;
                if (result.endsWith(".0")) {
                    String substring = result.substring(0, result.length() - 2);
                    result = substring + unit;
                } else {
                    result = result + unit;
                }
                textView.setText(result);
            }
        }
    }
}
