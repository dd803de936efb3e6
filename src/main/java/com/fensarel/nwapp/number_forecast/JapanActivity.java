/*
 * Configures the shared number-forecast map screen for the JAPAN_MR element: four issue hours, a
 * single 24-hour rain product with one matching geo and grid layer name, and an empty
 * forecast-hour list, then loads the initial data with no time. setListener makes the type spinner
 * show or hide the image, line and grid display options by product position and re-request in some
 * cases. Tapping the picture opens NumberForecastJAPANHRActivity.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class JapanActivity extends NumberForecastBaseMapActivity {

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.main_number_forecast_japan_text);
        // All fields set here are inherited from NumberForecastBaseMapActivity.
        element = "JAPAN_MR";
        timesList = new ArrayList<>();
        timesList.add("02");
        timesList.add("08");
        timesList.add("14");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        typeList = new ArrayList<>();
        typeList.add("降水预报(24h)");

        // geoList and gridList each hold one name, the same count as typeList.
        geoList = new ArrayList<>();
        geoList.add("rain24_7z");

        gridList = new ArrayList<>();
        gridList.add("rain24_grid");
        spType.attachDataSource(typeList);
        spType.setSelectedIndex(0);

        fhourList = new ArrayList<>();

        // The first load passes null as the time, unlike the spinner handler, which passes epoch
        // milliseconds.
        requestData(null, true);

    }

    @Override
    protected void setListener() {
        super.setListener();
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // With only the one-entry type list attached in initData, position is 0 here, so
                // the position <= 1 branches are the ones reached; the later branches split
                // positions 2 to 5 from 6 and above.
                String time = spTimeDivider.getText().toString();
                int checkedRadioButtonId = rgShowType.getCheckedRadioButtonId();

                if (checkedRadioButtonId == R.id.rb_img) {
                    if (position <= 1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbGrid.setVisibility(View.VISIBLE);
                        // The date field text and the selected issue hour, such as " 08", are
                        // parsed with yyyy-MM-dd HH and sent as a millisecond string.
                        long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date + "", true);
                    } else if (position >= 6) {
                        // From image mode at position 6 or above, the line option replaces image
                        // and is checked; no request is made in this branch.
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
                } else if (checkedRadioButtonId == R.id.rb_line) {
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbGrid.setVisibility(View.VISIBLE);
                        rbImg.setChecked(true);
                    } else if (position >= 6) {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                        long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date + "", true);
                    } else {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbGrid.setVisibility(View.VISIBLE);
                        rbGrid.setChecked(true);
                    }
                } else {
                    if (position <= 1) {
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
                    long date = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                    requestData(date + "", true);
                }
            }
        });
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JapanActivity.this, NumberForecastJAPANHRActivity.class));
            }
        });
    }

}
