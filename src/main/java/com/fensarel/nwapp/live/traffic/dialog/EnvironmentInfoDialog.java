/*
 * Shows a forecast entry from an HbtForecast stored under "staInfoEntity": station name, primary
 * pollutant, the AQI range text and an air-quality category derived from that range. The range
 * string is read as two integers joined by "~". Each end is mapped to a category through fixed AQI
 * bands, and the two labels are joined with " 到 " when they differ. onCreate sets the untitled
 * style, and no view is returned when the arguments or the bean are missing.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.forecast.HbtForecast;

public class EnvironmentInfoDialog extends DialogFragment {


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
            HbtForecast staInfoEntity = (HbtForecast) arguments.getSerializable("staInfoEntity");
            if (staInfoEntity != null){
                View view = inflater.inflate(R.layout.autostation_dialog_info, container);
                TextView name =view.findViewById(R.id.stationName);
                name.setText(staInfoEntity.getName());

                TextView pollutants = (TextView) view.findViewById(R.id.tv_pollutants);
                pollutants.setText(staInfoEntity.getPrimaryPollution());

                TextView aqiLevel = (TextView) view.findViewById(R.id.tv_aqi_level);

//                种类
                String[] split = staInfoEntity.getAqiLevel().split("~");
                int first = Integer.parseInt(split[0]);
                int second = Integer.parseInt(split[1]);
                String s1 = "严度污染";
                String s2 = "严度污染";
                // Bands: 0–50 优, 51–100 良, 101–150 轻度污染, 151–200 中度污染, 201–300 重度污染, 301–9998
                // 严度污染. A negative value, or 9999 and above, gives an empty label.
                if (first >= 0 && first <= 50){
                    s1 = "优";
                }else if (first > 50 && first <= 100){
                    s1 = "良";
                }else if (first > 100 && first <= 150){
                    s1 = "轻度污染";
                }else if (first > 150 && first <= 200){
                    s1 = "中度污染";
                }else if (first > 200 && first <= 300){
                    s1 = "重度污染";
                }else if (first > 300 && first < 9999){
                    s1 = "严度污染";
                }else {
                    s1 = "";
                }

                // The upper end goes through the same bands as the lower end.
                if (second >= 0 && second <= 50){
                    s2 = "优";
                }else if (second > 50 && second <= 100){
                    s2 = "良";
                }else if (second > 100 && second <= 150){
                    s2 = "轻度污染";
                }else if (second > 150 && second <= 200){
                    s2 = "中度污染";
                }else if (second > 200 && second <= 300){
                    s2 = "重度污染";
                }else if (second > 300 && second < 9999){
                    s2 = "严度污染";
                }else {
                    s2 = "";
                }
                // For example, "80~120" gives 良 and 轻度污染, shown as "良 到 轻度污染", while "20~45" gives
                // 优 twice and shows just "优".
                String aqiLevelStr = s1;
                // If one end falls outside the bands, its label is empty; "280~9999" shows "重度污染 到
                // ".
                if (!s1.equals(s2)){
                    aqiLevelStr = s1+ " 到 "+s2;
                }


                aqiLevel.setText(aqiLevelStr);
                TextView aqi = (TextView) view.findViewById(R.id.tv_aqi);
                // The raw range text, such as "80~120", is shown unchanged as the AQI value.
                aqi.setText(staInfoEntity.getAqiLevel());
                return  view;

            }
        }
        return null;
    }





}
