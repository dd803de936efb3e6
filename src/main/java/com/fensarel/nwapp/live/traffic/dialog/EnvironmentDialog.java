/*
 * Shows one environmental station's air-quality readings from an HbtExchange bean passed under the
 * "HbtExchange" argument key: id, name, coordinates, AQI, PM2.5, PM10, O3, CO, NO2 and SO2.
 * onCreate sets the untitled Holo light style, and onCreateView fills the views. The detail button
 * forwards the same arguments bundle to EnvironmentDetailActivity and then dismisses the dialog.
 * Each reading shows " -" when it is null or above 9999. AQI and the μg/m³ pollutants are rounded
 * to whole numbers, while CO keeps its decimals through Utils.deleteZero.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.HbtExchange;
import com.fensarel.nwapp.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp.util.Utils;

public class EnvironmentDialog extends DialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题主题
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast assumes the caller stored an HbtExchange under this exact key.
            HbtExchange exchange = (HbtExchange) arguments.getSerializable("HbtExchange");

            View view = inflater.inflate(R.layout.environment_dialog_element, container);
            TextView stationNum =  view.findViewById(R.id.stationNum);
            stationNum.setText(exchange.getSid());
            TextView stationName =  view.findViewById(R.id.stationName);
            stationName.setText(exchange.getName());

            TextView lat = view.findViewById(R.id.tv_lat);
            TextView lon = view.findViewById(R.id.tv_lon);
            // lat_text and lon_text are format strings with a placeholder for the raw coordinate.
            lat.setText(String.format(getString(R.string.lat_text),exchange.getLat()));
            lon.setText(String.format(getString(R.string.lon_text),exchange.getLon()));

            //要素值
            TextView aqi = view.findViewById(R.id.tv_aqi);
            TextView pm25 = view.findViewById(R.id.tv_pm25);
            TextView pm10 = view.findViewById(R.id.tv_pm10);
            TextView o3 = view.findViewById(R.id.tv_o3);
            TextView co = view.findViewById(R.id.tv_co);
            TextView no2 = view.findViewById(R.id.tv_no2);
            TextView so2 = view.findViewById(R.id.tv_so2);

            // A value above 9999 is treated like a missing value; for example, 10000 shows " -",
            // while 9999 is still displayed.
            if (exchange.getAqi() == null || exchange.getAqi() > 9999) {
                aqi.setText(" -");
            } else {
                // "%1$.0f" rounds half up to a whole number, so 87.5 is shown as "88" and 87.4 as
                // "87"; AQI gets no unit.
                aqi.setText(String.format("%1$.0f",exchange.getAqi()));
            }

            if (exchange.getPm2d5() == null || exchange.getPm2d5() > 9999) {
                pm25.setText(" -");
            } else {
                pm25.setText(String.format("%1$.0f",exchange.getPm2d5()) + "μg/m³");
            }

            if (exchange.getCo() == null || exchange.getCo() > 9999) {
                co.setText(" -");
            } else {
                // CO is converted with doubleValue and formatted by Utils.deleteZero instead of
                // being rounded, so its fraction is kept. Its unit is mg/m³, not μg/m³.
                co.setText(Utils.deleteZero(exchange.getCo().doubleValue()) + "mg/m³");
            }

            if (exchange.getO3() == null || exchange.getO3() > 9999) {
                o3.setText(" -");
            } else {
                o3.setText(String.format("%1$.0f",exchange.getO3()) + "μg/m³");
            }

            if (exchange.getNo2() == null || exchange.getNo2() > 9999) {
                no2.setText(" -");
            } else {
                no2.setText(String.format("%1$.0f",exchange.getNo2()) + "μg/m³");
            }
            if (exchange.getSo2() == null || exchange.getSo2() > 9999) {
                so2.setText(" -");
            } else {
                so2.setText(String.format("%1$.0f",exchange.getSo2()) + "μg/m³");
            }

            if (exchange.getPm10() == null || exchange.getPm10() > 9999) {
                pm10.setText(" -");
            } else {
                pm10.setText(String.format("%1$.0f",exchange.getPm10()) + "μg/m³");
            }

            View viewById = view.findViewById(R.id.btn_look_detail);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), EnvironmentDetailActivity.class);

                    // The whole arguments bundle, including the "HbtExchange" entry, is copied
                    // into the intent, so the detail screen reads the same key.
                    intent.putExtras(arguments);
                    startActivity(intent);
                    // Dismissed only after startActivity, so the dialog closes once the detail
                    // screen has been launched.
                    dismiss();


                }

            });
            return  view;
        }
        // Without arguments the dialog has no content view.
        return null;
    }

    private int double2int(double value){
        return Integer.parseInt(value + "");
    }




}
