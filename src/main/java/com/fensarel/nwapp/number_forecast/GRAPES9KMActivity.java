/*
 * Shows the 9 km model products. Its flow is the same as the 3 km screen: initData sets two run
 * hours and three lists that share one index per type, selects type 0 and requests with a null
 * time. The type listener maps positions 0–1 to the image button, 3–6 to the wind button, and 2
 * and 7–12 to the line button. It requests data only when the checked button already fits the new
 * type, or when no known button is checked.
 */
package com.fensarel.nwapp.number_forecast;

import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/*
9公里模式
*/
public class GRAPES9KMActivity extends NumberForecastBaseMapActivity {
    /**
     * Runs the base setup first, then replaces the inherited values; gapArr is left as the base
     * setup left it.
     */
    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.title_grapes_9km);
        element="GRAPES_MESO_HR";
        // Only two run hours, 08 and 20, are offered, so the parsed time always has one of these
        // two hours.
        timesList=new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Thirteen types: 0–1 rainfall, 2 height, 3–6 wind levels, and 7–12 humidity levels, cape
        // and K index.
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
        // Parallel to typeList and gridList: empty at indices 3–6, where gridList names the wind
        // grids for each pressure level.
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

        // The type spinner gets the labels; the geo and grid names stay in lists and are looked up
        // by the same index.
        spType.attachDataSource(typeList);
        spType.setSelectedIndex(0);
        // The first request passes null as the time, before the user has picked anything.
        requestData(null,true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Hour text from the run-time spinner, parsed together with the date field using
                // pattern yyyy-MM-dd HH.
                String time= spTimeDivider.getText().toString();
                // The same rule as the other screens: request at once only when the checked button
                // fits the new type; otherwise switch buttons without requesting here.
                if(rgShowType.getCheckedRadioButtonId()==R.id.rb_img){
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);
                        // The date text and hour are parsed and the long result is passed to
                        // requestData as a decimal string.
                        long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                        requestData(date_long+"",true);
                    }
                    else if (position != 2 && position <= 6) {
                        //这个位置代表风场
                        rbWind.setChecked(true);
                        // position != 2 && position <= 6 selects 3 to 6, because 0 and 1 were
                        // handled above; for example, 5 (850 hPa wind) lands here, while 2 (500
                        // hPa height) falls to the line branch.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                    } else{
                        // Positions 2 and 7–12 (height, humidity, cape, K index) use the line
                        // button.
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else if(rgShowType.getCheckedRadioButtonId()==R.id.rb_line){
                    // Rainfall under the line button switches to the image button without a
                    // request here.
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position != 2 && position <= 6) {
                        //这个位置代表风场
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    } else{
                        // A line-type pick fits the checked line button, so only this branch
                        // requests.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        long date_long = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date_long + "", true);
                    }
                }else if(rgShowType.getCheckedRadioButtonId()==R.id.rb_wind){
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position != 2 && position <= 6) {
                        //这个位置代表风场
                        rbLine.setVisibility(View.GONE);
                        // A wind pick under the checked wind button keeps that display and
                        // requests at once.
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        long date_long = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date_long + "", true);
                    } else{
                        // Height, humidity, cape and K index move a wind display to the line
                        // button without a request here.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else{
                    // With none of the three ids checked, visibility follows the position ranges,
                    // no button is checked, and a request is always made below.
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }
                    else if (position != 2 && position <= 6) {
                        //这个位置代表风场
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                    } else{
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }

                    // Runs for every position in this branch, after the visibility has been set.
                    long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                    requestData(date_long+"",true);
                }
            }
        });
    }
}
