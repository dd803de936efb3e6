/*
 * Fills the farm microclimate layout from the ObserveData in the arguments. The header fields come
 * straight from the record, and when farm data is present its 23 elements are set out as label,
 * value and unit rows, then written as one multi-line text. It inflates its own layout instead of
 * going through AtmosphereDialog.stationView.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.observestation.FarmData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.util.Utils;

/**
 * 农田小气候站点弹窗：站号、站名、海拔、经纬度和该站各要素的观测值（"observeData" 中的 ObserveData）。
 * An empty value shows "-"; sunshine comes in minutes and is shown in hours, rounded as on the map.
 */
public class FarmDialog extends DialogFragment {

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
        ObserveData observeData = (ObserveData) arguments.getSerializable("observeData");
        View view = inflater.inflate(R.layout.farm_dialog_element, container);
        ((TextView) view.findViewById(R.id.stationNum)).setText(observeData.getSid());
        ((TextView) view.findViewById(R.id.stationName)).setText(observeData.getName());
        ((TextView) view.findViewById(R.id.tv_alt)).setText(observeData.getAlt() == null ? "-" : Utils.deleteZero(observeData.getAlt()) + " m");
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), observeData.getLat()));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), observeData.getLon()));
        FarmData farm = observeData.getFarmData();
        // Without farm data, only the header is filled and the values field keeps what the layout
        // gives it.
        if (farm != null) {
            // Sunshine arrives as a string of minutes and is rounded to whole hours: "150" gives
            // 150 / 60 = 2.5, which Math.round turns into 3. An empty string stays null, so its
            // row shows "-". A non-numeric string makes parseDouble throw.
            String sunHours = TextUtils.isEmpty(farm.getSunHours()) ? null : String.valueOf(Math.round(Double.parseDouble(farm.getSunHours()) / 60));
            // Each row holds a label, the raw value string and a unit; the order here is the order
            // of the lines shown.
            String[][] rows = {
                    {"雨量", farm.getRainfall(), "mm"}, {"风向", farm.getWindDirection(), "°"}, {"风速", farm.getWindSpeed(), "m/s"},
                    {"温度", farm.getTemperature(), "℃"}, {"湿度", farm.getHumidity(), "%RH"}, {"气压", farm.getAirPressure(), "hPa"},
                    {"CO2浓度", farm.getCo2(), "ppm"}, {"光合有效辐射", farm.getPar(), "W/m2"}, {"日照时数", sunHours, "H"},
                    {"总辐射", farm.getRadiTotal(), "W/m2"}, {"蒸发量", farm.getEvaporation(), "mm"},
                    {"10cm土壤温度", farm.getSoilTemp10(), "℃"}, {"20cm土壤温度", farm.getSoilTemp20(), "℃"}, {"30cm土壤温度", farm.getSoilTemp30(), "℃"},
                    {"40cm土壤温度", farm.getSoilTemp40(), "℃"}, {"50cm土壤温度", farm.getSoilTemp50(), "℃"}, {"60cm土壤温度", farm.getSoilTemp60(), "℃"},
                    {"10cm土壤湿度", farm.getSoilMoisture10(), "%RH"}, {"20cm土壤湿度", farm.getSoilMoisture20(), "%RH"}, {"30cm土壤湿度", farm.getSoilMoisture30(), "%RH"},
                    {"40cm土壤湿度", farm.getSoilMoisture40(), "%RH"}, {"50cm土壤湿度", farm.getSoilMoisture50(), "%RH"}, {"60cm土壤湿度", farm.getSoilMoisture60(), "%RH"}};
            StringBuilder text = new StringBuilder();
            for (String[] row : rows) {
                // An empty or null value shows "-" alone; otherwise a space separates the value
                // from its unit, as in "12.3 mm". Every row ends with a newline, and trim removes
                // the one after the last row.
                text.append(row[0]).append("：").append(TextUtils.isEmpty(row[1]) ? "-" : row[1] + " " + row[2]).append('\n');
            }
            ((TextView) view.findViewById(R.id.tv_farm_values)).setText(text.toString().trim());
        }
        return view;
    }
}
