/*
 * Shows the 3 km model products. initData fills the run-hour spinner with four hours, fills three
 * lists that share one index per product type, selects the first type and makes a first request
 * with no time. setListener then handles each type change. The handler maps type positions 0–1 to
 * the image button, 2 to the wind button and 3 to the line button. It requests data at once only
 * when the checked display button already fits the new type, or when the checked id is none of
 * these three buttons.
 */
package com.fensarel.nwapp.number_forecast;

import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/*
3公里模式
*/
public class GRAPES3KMActivity extends NumberForecastBaseMapActivity {
    /**
     * Runs the base setup first, then overwrites the inherited title, element, lists and spinner
     * contents with this model's values.
     */
    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.title_grapes_3km);
        // Five values, each half of the one before (9.6, 4.8, 2.4, 1.2, 0.6); of the three
        // activities shown, only this one sets gapArr.
        gapArr =new double[]{9.6,4.8,2.4,1.2,0.6};
        element="GRAPES_3KM";
        // Run hours offered in the time spinner; the listener reads the selected text back and
        // uses it as the HH part of the time it parses.
        timesList=new ArrayList<>();
        timesList.add("02");
        timesList.add("08");
        timesList.add("14");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // typeList, geoList and gridList are read by the same spinner position, so all three must
        // keep the same length and order.
        typeList=new ArrayList<>();
        typeList.add("降水预报(24h)");
        typeList.add("降水预报(12h)");
        typeList.add("10米风场");
        typeList.add("相对湿度");
        // Entry i matches typeList entry i; the wind entry at index 2 is empty here, while
        // gridList below has a name at every index.
        geoList=new ArrayList<>();
        geoList.add("rain24_7z");
        geoList.add("rain12_7z");
        geoList.add("");
        geoList.add("rh_7z");
        gridList=new ArrayList<>();
        gridList.add("rain24_grid");
        gridList.add("rain12_grid");
        gridList.add("wind_grid");
        gridList.add("rh_grid");

        spType.attachDataSource(typeList);
        // Index 0 (24 h rainfall) is the default, one of the two positions the listener shows with
        // the image button.
        spType.setSelectedIndex(0);
        // The first request passes null as the time; every later request passes the parsed date as
        // a decimal string.
        requestData(null,true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Hour text from the run-time spinner, joined below to the date field text with a
                // space and parsed with pattern yyyy-MM-dd HH.
                String time= spTimeDivider.getText().toString();
                // Branches on the display button checked now: if it already fits the new type,
                // data is requested at once; otherwise only the matching button is shown and
                // checked, and no request is made in that branch.
                if(rgShowType.getCheckedRadioButtonId()==R.id.rb_img){
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);
                        // For example, the date text with hour 08 becomes "<date> 08"; the long
                        // from parseLongDate goes to requestData as a string.
                        long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                        requestData(date_long+"",true);
                    }
                    else if (position == 2) {
                        // Position 2 is the 10 m wind field, so only the wind button stays visible
                        // and it becomes checked.
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    }else{
                        // Position 3 (relative humidity) uses the line button.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else if(rgShowType.getCheckedRadioButtonId()==R.id.rb_line){
                    // Rainfall positions move a line display back to the image button; no request
                    // is made here.
                    if (position <= 1) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.GONE);
                        rbImg.setChecked(true);
                    } else if (position == 2) {
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                        rbWind.setChecked(true);
                    } else {
                        // Only a humidity pick fits the checked line button, so this is the one
                        // line branch that requests.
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
                    }else if (position == 2) {
                        // A wind pick under the checked wind button keeps that display and
                        // requests at once.
                        rbWind.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbLine.setVisibility(View.GONE);
                        long date_long = DateUtils.parseLongDate(etTime.getText().toString() + " " + time, "yyyy-MM-dd HH");
                        requestData(date_long + "", true);
                    } else {
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        rbLine.setChecked(true);
                    }
                }
                else{
                    // With none of the three ids checked, visibility follows the same position
                    // ranges but no button is checked, and a request is always made.
                    if(position<=1) {
                        rbImg.setVisibility(View.VISIBLE);
                        rbLine.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }
                    else if(position>=3) {
                        // Position 3 and any higher index land here; the 3 km type list ends at
                        // index 3.
                        rbLine.setVisibility(View.VISIBLE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                    }else{
                        rbLine.setVisibility(View.GONE);
                        rbImg.setVisibility(View.GONE);
                        rbWind.setVisibility(View.VISIBLE);
                    }
                    long date_long= DateUtils.parseLongDate(etTime.getText().toString()+" " +time,"yyyy-MM-dd HH");
                    requestData(date_long+"",true);
                }
            }
        });
    }
}
