/*
 * Runs the East China rainfall forecast map screen on NumberForecastBaseMapActivity. It offers
 * three rainfall periods (24h, 12h, 1h) with matching geo and grid keys, and starts with a request
 * that has no time. The type listener keeps rbGrid visible in every branch. When rbImg is checked,
 * or when neither rbImg nor rbLine is, it requests straight away. When rbLine is checked it
 * switches back to rbImg. The preview image opens NumberForecastEastActivity.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * 华东区域降水预报
 */

public class EastActivity extends NumberForecastBaseMapActivity {

    @Override
    protected void initData() {
        super.initData();

        setTitle(R.string.main_number_forecast_east_text);
        // Data element key stored in the base class field for this region.
        element="SHANGHAI_MR";
        
        // Hour choices combined with the date field to form the request time.
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Three rainfall periods, so spinner positions run 0–2 and all fall in the listener's
        // first range.
        typeList = new ArrayList<>();
        typeList.add("降水预报(24h)");
        typeList.add("降水预报(12h)");
        typeList.add("降水预报(1h)");

        // Geo keys matched by position to the three rainfall labels.
        geoList = new ArrayList<>();
        geoList.add("rain24_7z");
        geoList.add("rain12_7z");
        geoList.add("rain01_7z");

        // Grid keys matched by position to the same labels.
        gridList = new ArrayList<>();
        gridList.add("rain24_grid");
        gridList.add("rain12_grid");
        gridList.add("rain01_grid");

        spType.attachDataSource(typeList);
        spType.setSelectedIndex(0);

        // Initial load uses a null time parameter instead of parsing the date field.
        requestData(null, true);
    }

    @Override
    protected void setListener() {
        super.setListener();

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EastActivity.this, NumberForecastEastActivity.class));
            }
        });

        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // Currently selected hour, "08" or "20".
                String time = spTimeDivider.getText().toString();
                // 配置不同show

                if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
                    // 点面的显示类型，列表，面（面状网格数据类型）
                    if (position <= 2) {
                        // rbImg checked: rbImg and rbGrid stay visible and data is requested for
                        // the parsed date and hour.
                        rbImg.setVisibility(View.VISIBLE);
                        rbGrid.setVisibility(View.VISIBLE);

                        // Parses "<date text> <hour>" with pattern "yyyy-MM-dd HH" and passes the
                        // long as a string to requestData.
                        long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        String param = specifiedDayWee + "";
                        requestData(param, true);
                    } else if (position >= 6) {
                        rbGrid.setChecked(false);
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                        rbLine.setChecked(true);
                    } else {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                        rbGrid.setChecked(true);
                    }
                } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
                    if (position <= 2) {
                        // With rbLine checked, a rainfall type hides rbLine and checks rbImg.
                        // rbGrid stays visible, and no request is made in this handler.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbGrid.setVisibility(View.VISIBLE);

                        rbImg.setChecked(true);
                    } else if (position >= 6) {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);

                        long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        String param = specifiedDayWee + "";
                        requestData(param, true);
                    } else {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);

                        rbGrid.setChecked(true);
                    }
                } else {
                    if (position <= 2) {
                        // Any other checked state, or none, keeps rbImg and rbGrid visible, hides
                        // rbLine, and always requests.
                        rbImg.setVisibility(View.VISIBLE);
                        rbGrid.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                    } else if (position < 6) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                    } else {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                    }

                    // Request time built the same way as in the rbImg branch.
                    long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                    String param = specifiedDayWee + "";
                    requestData(param, true);
                }

            }
        });
    }

}
