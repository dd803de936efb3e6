/*
 * Sets up the number-forecast map screen for one model: initData fills the inherited spinners with
 * four run hours and eleven product labels, builds two name lists aligned with the labels by index
 * and makes a first request. setListener keeps the image, wind and line display buttons matched to
 * the chosen product, and requests data only when the checked button suits it. Products sit in
 * three index ranges: 0–1 precipitation, 2–5 wind and 6–10 humidity or cape. Every listener branch
 * tests those bounds, so each new label needs an entry in all three lists at the same index inside
 * the right range.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class NcepActivity extends NumberForecastBaseMapActivity {

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.title_ncep);
        element = "NCEP_GFS";
        // Run hours six hours apart; the listener joins the selected one to the date text to form
        // the request time.
        timesList = new ArrayList<>();
        timesList.add("02");
        timesList.add("08");
        timesList.add("14");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);
        // Eleven labels whose list position is exactly the index the listener tests.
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

        // Aligned with typeList by index, one entry per label.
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

        // Also aligned with typeList; names carry the same pressure levels as the labels, for
        // example index 2, "500hPa风场", pairs with "wind_grid_500".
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
        // Spinner shows typeList; index 0, the first precipitation label, falls in the image
        // range.
        spType.attachDataSource(typeList);
        spType.setSelectedIndex(0);
        // First load passes null as the time, whereas the listener always passes a parsed time as
        // text.
        requestData(null, true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Run hour text such as "08", joined with a space after the date field text to
                // match the pattern "yyyy-MM-dd HH" before parsing.
                String hour = spTimeDivider.getText().toString();
                // Outer branch tests the checked display button and inner branch the product
                // range. Data is requested only when they agree; otherwise the fitting button is
                // shown and checked, and no request is made here.
                if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
                    if (position <= 1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);
                        long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + hour, "yyyy-MM-dd HH");
                        // date + "" sends the parsed long as its decimal string.
                        requestData(date + "", true);
                    } else if (position >= 6) {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    } else {
                        rbWind.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setChecked(true);
                    }
                } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
                    // Line mode: requests only for positions 6 and up.
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position >= 6) {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + hour, "yyyy-MM-dd HH");
                        requestData(date + "", true);
                    } else {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    }
                } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
                    // Wind mode writes the middle range as position < 6, which after the first
                    // test covers 2–5.
                    if (position <= 1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position < 6) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + hour, "yyyy-MM-dd HH");
                        requestData(date + "", true);
                    } else {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                } else {
                    // No display button checked: show the fitting one without checking it, then
                    // request in every case.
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
                    long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + hour, "yyyy-MM-dd HH");
                    requestData(date + "", true);
                }
            }

        });
        // Tapping the picture opens NumberForecastNCEPActivity without extras.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NcepActivity.this, NumberForecastNCEPActivity.class));
            }
        });
    }
}
