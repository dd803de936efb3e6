/*
 * Pops up a title-less summary of one grid forecast point from its arguments bundle, filling
 * labels for weather, time, temperature, wind, visibility, humidity, cloud, address and
 * coordinates. Its detail button starts GridForecastDetailActivity with the very same bundle and
 * then dismisses the dialog.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WeatherUtils;

public class GridForecastDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        final Bundle bd = getArguments();
        // Without arguments no layout is inflated and null is returned as the view.
        if (bd != null) {
            GridForecastBean today = (GridForecastBean) bd.getSerializable("observeData");
            String address = bd.getString("address");
            double lat = bd.getDouble("lat");
            String time = bd.getString("time");
            String intervaltime = bd.getString("intervaltime");
            double lon = bd.getDouble("lon");

            view = inflater.inflate(R.layout.grid_forecast_dialog, container, false);
            TextView tvNowWeather = (TextView) view.findViewById(R.id.tv_now_weather);
            TextView tvNowTime = (TextView) view.findViewById(R.id.tv_now_time);
            TextView tvTemp = (TextView) view.findViewById(R.id.tv_temp);
            TextView tvWind = (TextView) view.findViewById(R.id.tv_wind);
            TextView tvHum = (TextView) view.findViewById(R.id.tv_hum);
            TextView tvVis = (TextView) view.findViewById(R.id.tv_vis);
            TextView tvTotalCloud = (TextView) view.findViewById(R.id.tv_total_cloud);
            TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
            TextView tvLatlon = (TextView) view.findViewById(R.id.tv_latlon);


            // The bean's values are unboxed into primitives, so each of these getters must return
            // a value for the point.
            double temperature = today.getTemperature();
            int weatherCode = today.getWeatherCode();
            double windDirection = today.getWindDirection();
            double windSpeed = today.getWindSpeed();
            double vis = today.getVis();
            double rhu = today.getRhu();
            int cloud = today.getCloud();

            tvNowWeather.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode) + "");
            tvTemp.setText(temperature + "℃");
            // intervaltime must be present, since equals is called on it; when it is "1", the
            // shown time is dtstr plus time hours (a dtstr at 08:00:00 with time "3" shows
            // 11:00:00), otherwise dtstr is shown as is.
            if (intervaltime.equals("1")) {
                long dateLong = DateUtils.parseLongDate(today.getDtstr(), "yyyy-MM-dd HH:mm:ss") + 60 * 60 * 1000 * Integer.parseInt(time);
                tvNowTime.setText(DateUtils.format(dateLong, "yyyy-MM-dd HH:mm:ss"));
            } else {
                tvNowTime.setText(today.getDtstr());
            }

            // Direction text followed by round(speed / 2) as the level: 7 m/s gives round(3.5) =
            // 4, shown as 4级.
            tvWind.setText(Utils.getWindDirection(windDirection) + Math.round(windSpeed / 2) + "级");
            // Visibility is divided by 1000 with no rounding, so 12345 shows "12.345km".
            tvVis.setText(vis / 1000 + "km");
            tvHum.setText(rhu + "%");
            tvTotalCloud.setText(cloud + "%");

            tvAddress.setText(address);
            tvLatlon.setText(lat + "," + lon);

            View btnLookDetail = view.findViewById(R.id.btn_look_detail);

            btnLookDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GridForecastDetailActivity.class);
                    // Forwarding the whole bundle lets the detail activity read observeData,
                    // address, lat and lon under the same keys.
                    intent.putExtras(bd);
                    startActivity(intent);
                    dismiss();
                }
            });
        }

        return view;
    }


}
