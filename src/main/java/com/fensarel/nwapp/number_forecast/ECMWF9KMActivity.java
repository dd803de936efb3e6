/*
 * Sets up the ECMWF 9km numerical forecast map screen on top of NumberForecastBaseMapActivity.
 * initData fills three lists that line up by index: the labels shown in the type spinner, a geo
 * key and a grid key for each label. It then makes a first request with no time parameter.
 * setListener ties each spinner position to one show-type radio button: 0–1 to rbImg, 2–5 to
 * rbWind and 6–11 to rbLine. A request is made only when the checked button already fits the
 * chosen type. The preview image opens NumberForecastECMWF9KMActivity.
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
 * ECMWF 9km预报
 */

public class ECMWF9KMActivity extends NumberForecastBaseMapActivity {

    @Override
    protected void initData() {
        // The base setup runs before the spinners are given data, so anything the base initData
        // attaches is replaced here.
        super.initData();

        setTitle(R.string.title_ecmwf_9km);
        // Data element key for this screen, stored in a field of the base class.
        element = "ECMWF_D1D";

        // Forecast issue hours; the listener joins the selected one to the date field text to
        // build the request time.
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Labels by position: 0–1 rainfall, 2–5 wind at 500/700/850/200 hPa, 6–9 relative humidity
        // at the same levels, 10 cape, 11 2 m temperature. The listener's bounds (<= 1, < 6, >= 6)
        // depend on this order, so an inserted entry moves every later type into the wrong display
        // group.
        typeList = new ArrayList<>();
        typeList.add("降水预报(24h)");
        typeList.add("降水预报(12h)");
        typeList.add("500hPa风场");
        typeList.add("700hPa风场");
        typeList.add("850hPa风场");
        typeList.add("200hPa风场");
        typeList.add("500hPa相对湿度");
        typeList.add("700hPa相对湿度");
        typeList.add("850hPa相对湿度");
        typeList.add("200hPa相对湿度");
        typeList.add("cape");
        typeList.add("2米温度");

        // Same order and length as typeList. The four wind positions (2–5) hold empty strings,
        // while every other position has its own key.
        geoList = new ArrayList<>();
        geoList.add("rain24_7z");
        geoList.add("rain12_7z");
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("rh_7z_500");
        geoList.add("rh_7z_700");
        geoList.add("rh_7z_850");
        geoList.add("rh_7z_200");
        geoList.add("cape_7z");
        geoList.add("tmp_2m_7z");

        // One key for each of the twelve types, including the wind levels that have no geo key.
        gridList = new ArrayList<>();
        gridList.add("rain24_grid");
        gridList.add("rain12_grid");
        gridList.add("wind_grid_500");
        gridList.add("wind_grid_700");
        gridList.add("wind_grid_850");
        gridList.add("wind_grid_200");
        gridList.add("rh_grid_500");
        gridList.add("rh_grid_700");
        gridList.add("rh_grid_850");
        gridList.add("rh_grid_200");
        gridList.add("cape_grid");
        gridList.add("tmp_2m_grid");

        spType.attachDataSource(typeList);
        // Starts on index 0 (24h rainfall), which belongs to the rbImg group.
        spType.setSelectedIndex(0);

        // First load passes null rather than a time parsed from the date field and hour spinner.
        requestData(null, true);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Each position belongs to one group with one allowed show button. If the checked button
        // already matches the group, only that button is shown and data is requested at once.
        // Otherwise the group's button is shown and checked, and this handler makes no request
        // itself.
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

                // Hour text from the time spinner, "08" or "20".
                String time = spTimeDivider.getText().toString();
                // 配置不同show

                if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
                    // 点面的显示类型，列表，面（面状网格数据类型）
                    if (position <= 1) {
                        // Rainfall with rbImg already checked: rbImg is the only button left
                        // visible, and a request follows.
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);

                        // The date field text, a space and the hour (for example "... 20") are
                        // parsed with pattern "yyyy-MM-dd HH". The resulting long is turned into
                        // its decimal string for requestData.
                        long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        String param = specifiedDayWee + "";
                        requestData(param, true);
                    } else if (position >= 6) {
                        // Humidity, cape or temperature chosen while rbImg is checked: only rbLine
                        // is shown.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);

                        // Only moves the check to rbLine; no request is made in this handler.
                        rbLine.setChecked(true);
                    } else {
                        // Positions 2–5 are wind levels, which can only be shown with rbWind.
                        rbWind.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);

                        rbWind.setChecked(true);
                    }
                } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
                    // rbLine checked but a rainfall type chosen: switch to rbImg without
                    // requesting here.
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);

                        rbImg.setChecked(true);
                    } else if (position >= 6) {
                        // Type already fits rbLine, so data is requested directly.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);

                        long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        String param = specifiedDayWee + "";
                        requestData(param, true);
                    } else {
                        // A wind level chosen while rbLine is checked: switch to rbWind.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);

                        rbWind.setChecked(true);
                    }
                } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
                    // rbWind checked but rainfall chosen: show and check rbImg only.
                    if (position <= 1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position < 6) {
                        // Positions 2–5 match rbWind, so data is requested right away.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);

                        long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        String param = specifiedDayWee + "";
                        requestData(param, true);
                    } else {
                        // Positions 6 and above need rbLine; only the check changes here.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                } else {
                    // Reached when none of the three ids is checked. Visibility follows the same
                    // grouping, but no button is checked and the request is always made.
                    if (position <= 1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    } else if (position < 6) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                    } else {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }

                    // Same time string as in the other branches, built from the date field and the
                    // selected hour.
                    long specifiedDayWee = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                    String param = specifiedDayWee + "";
                    requestData(param, true);
                }

            }
        });

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ECMWF 9km detail screen with a plain Intent carrying no extras.
                startActivity(new Intent(ECMWF9KMActivity.this, NumberForecastECMWF9KMActivity.class));
            }
        });
    }
}
