/*
 * Shows the GFS model products with four run hours and the same thirteen-type layout as the 9 km
 * screen. initData fills the spinners and three lists that share one index per type, selects type
 * 0 and requests with a null time. The type listener maps positions 0–1 to the image button, 3–6
 * to the wind button, and 2 and 7–12 to the line button. It requests only when the checked button
 * already fits, or when none of the three is checked. Tapping the picture view opens
 * NumberForecastGFSActivity.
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
 * Unlike the 3 km and 9 km screens, this class also sets a click listener on ivPic in setListener.
 */
public class GRAPESActivity extends NumberForecastBaseMapActivity {
    /**
     * Runs the base setup first, then replaces the inherited title, element, lists and spinner
     * contents.
     */
    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.title_grapes);
        element="GRAPES_GFS";
        // Four run hours; the selected one becomes the HH part of the time parsed in the listener.
        timesList=new ArrayList<>();
        timesList.add("02");
        timesList.add("08");
        timesList.add("14");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Same thirteen types in the same order as the 9 km screen, so the listener uses the same
        // position ranges.
        typeList=new ArrayList<>();
        typeList.add("降水预报(24h)");
        typeList.add("降水预报(12h)");
        typeList.add("500hPa高度场");
        typeList.add("500hPa风场");
        typeList.add("700hPa风场");
        typeList.add("850hPa风场");
        typeList.add("200hPa风场");
        typeList.add("500hPa相对湿度");
        typeList.add("700hPa相对湿度");
        typeList.add("850hPa相对湿度");
        typeList.add("200hPa相对湿度");
        typeList.add("cape");
        typeList.add("K指数");
        // Parallel to typeList; empty at the four wind indices 3–6, while gridList has a name at
        // every index.
        geoList=new ArrayList<>();
        geoList.add("rain24_7z");
        geoList.add("rain12_7z");
        geoList.add("hgt_7z_500");
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("rh_7z_500");
        geoList.add("rh_7z_700");
        geoList.add("rh_7z_850");
        geoList.add("rh_7z_200");
        geoList.add("cape_7z");
        geoList.add("k_index_7z");
        gridList=new ArrayList<>();
        gridList.add("rain24_grid");
        gridList.add("rain12_grid");
        gridList.add("hgt_grid_500");
        gridList.add("wind_grid_500");
        gridList.add("wind_grid_700");
        gridList.add("wind_grid_850");
        gridList.add("wind_grid_200");
        gridList.add("rh_grid_500");
        gridList.add("rh_grid_700");
        gridList.add("rh_grid_850");
        gridList.add("rh_grid_200");
        gridList.add("cape_grid");
        gridList.add("k_index_grid");

        spType.attachDataSource(typeList);
        spType.setSelectedIndex(0);
        // The first request uses null as the time; later ones pass the parsed date as a string.
        requestData(null,true);
    }
    @Override
    protected void setListener() {
        super.setListener();
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Read on each type change, so a new run hour takes effect on the next type pick
                // that requests.
                String time= spTimeDivider.getText().toString();
                // Checks the current display button first; a request is made only where that
                // button already fits the chosen type.
                if(rgShowType.getCheckedRadioButtonId()==R.id.rb_img){
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);
                        // Rainfall under the image button requests with the date text and hour
                        // parsed as yyyy-MM-dd HH.
                        long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                        requestData(date_long+"",true);
                    }
                    else if(position != 2 && position<=6){
                        //风场
                        rbLine.setVisibility(View.GONE);
                        // Positions 3–6, because 0–1 were handled above: the wind button is shown
                        // and checked, with no request here.
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    } else{
                        // Positions 2 and 7–12 move an image display to the line button without
                        // requesting.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else if(rgShowType.getCheckedRadioButtonId()==R.id.rb_line){
                    // Rainfall under the line button switches to the image button without a
                    // request.
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position == 2 || position > 6) {
                        //这个位置以后是等值线
                        rbLine.setVisibility(View.VISIBLE);
                        // position == 2 || position > 6 is the complement of the wind range 3–6;
                        // for example, 2 (500 hPa height) or 11 (cape) keeps the line button and
                        // requests.
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        long date_long = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date_long + "", true);
                    }else{
                        // Positions 3–6 move a line display to the wind button without requesting.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    }
                }else if(rgShowType.getCheckedRadioButtonId()==R.id.rb_wind){
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    }else if (position>2&&position<=6) {
                        // position > 2 && position <= 6 gives the same 3–6 range, so position 2
                        // falls to the line branch below, as in the other branches.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        long date_long = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date_long + "", true);
                    }  else{
                        // Height, humidity, cape and K index move a wind display to the line
                        // button without a request here.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else{
                    // With none of the three ids checked, visibility follows the position ranges
                    // without checking a button, and a request always follows.
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }
                    else if (position != 2 && position <= 6) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                    } else{
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }

                    long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                    requestData(date_long+"",true);
                }
            }
        });

        // Set after the spinner listener; each tap starts NumberForecastGFSActivity from this
        // screen.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GRAPESActivity.this,NumberForecastGFSActivity.class));
            }
        });
    }
}
