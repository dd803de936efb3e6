/*
 * Shows an air-quality pattern for one station from an HbtPattern stored under "staInfoEntity":
 * id, name and six pollutant concentrations. The "time" and "type" argument strings are not
 * displayed. When the detail button is tapped they are forwarded, together with the station's sid
 * and name, to EnvironmentPatternDetailActivity, and the dialog then dismisses. Each concentration
 * shows "-" when it is null or above 9999. Otherwise it is formatted to one decimal, passed
 * through Utils.deleteZero, and followed by a unit.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.forecast.EnvironmentPatternDetailActivity;
import com.fensarel.nwapp.util.Utils;

public class EnvironmentPatternDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {

            // If "time" or "type" is missing, getString returns null, and that null is forwarded
            // as is to the detail screen.
            HbtPattern staInfoEntity = (HbtPattern) arguments.getSerializable("staInfoEntity");
            String time = arguments.getString("time");
            String type= arguments.getString("type");

            // Without the pattern bean no layout is inflated and the method falls through to
            // return null.
            if (staInfoEntity != null) {
                View view = inflater.inflate(R.layout.environment_pattern_dialog, container);
                TextView stationNum = (TextView) view.findViewById(R.id.stationNum);
                stationNum.setText(staInfoEntity.getSid());
                TextView stationName = (TextView) view.findViewById(R.id.stationName);
                stationName.setText(staInfoEntity.getName());

                TextView pm25 = (TextView)view.findViewById(R.id.tv_pm25);
                TextView pm10 = (TextView)view.findViewById(R.id.tv_pm10);
                TextView so2 = (TextView)view.findViewById(R.id.tv_so2);
                TextView no2 = (TextView)view.findViewById(R.id.tv_no2);
                TextView co = (TextView)view.findViewById(R.id.tv_co);
                TextView o3 = (TextView)view.findViewById(R.id.tv_o3);
                Button btnLookDetail = (Button) view.findViewById(R.id.btn_look_detail);

                //试自带小数点
                if (staInfoEntity.getPm2d5() == null || staInfoEntity.getPm2d5() >9999){
                    pm25.setText("-");
                }else {
                    // "%1$.1f" rounds half up to one decimal before the text goes to
                    // Utils.deleteZero; for example, 12.34 becomes "12.3" and 12.35 becomes
                    // "12.4".
                    pm25.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getPm2d5()))+ " μg/m³");
                }
                if (staInfoEntity.getPm10() == null || staInfoEntity.getPm10() >9999){
                    pm10.setText("-");
                }else {
                    pm10.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getPm10())) +" μg/m³");
                }
                if (staInfoEntity.getSo2() == null || staInfoEntity.getSo2() >9999){
                    so2.setText("-");
                }else {
                    so2.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getSo2()))+" μg/m³");
                }
                if (staInfoEntity.getNo2() == null || staInfoEntity.getNo2() >9999){
                    no2.setText("-");
                }else {
                    no2.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getNo2()) )+" μg/m³");
                }
                if (staInfoEntity.getCo() == null || staInfoEntity.getCo() >9999){
                    co.setText("-");
                }else {
                    // CO is the one value with the mg/m³ unit; the other five are given μg/m³.
                    co.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getCo()) )+" mg/m³");
                }
                if (staInfoEntity.getO3() == null || staInfoEntity.getO3() >9999){
                    o3.setText("-");
                }else {
                    o3.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getO3()))+" μg/m³");
                }

                // The listener captures staInfoEntity, time and type as they were when the view
                // was built; later changes to the arguments do not reach it.
                btnLookDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries four separate extras, not the whole bundle, so the
                        // detail screen reads the keys "time", "sid", "type" and "name".
                        Intent intent = new Intent(getActivity(), EnvironmentPatternDetailActivity.class);
                        intent.putExtra("time",time);
                        intent.putExtra("sid",staInfoEntity.getSid());
                        intent.putExtra("type",type);
                        intent.putExtra("name",staInfoEntity.getName());
                        startActivity(intent);
                        // The dialog is dismissed only after startActivity has been called, so it
                        // closes once the detail screen has been launched.
                        EnvironmentPatternDialog.this.dismiss();
                    }
                });


                return  view;
            }
        }
        // Without arguments or the pattern bean the dialog has no content view.
        return null;
    }
}
