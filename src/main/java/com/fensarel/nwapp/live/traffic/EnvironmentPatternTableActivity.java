/*
 * Shows one table of model output for a list of stations, with one row per station giving its
 * location and six pollutant values. initParms takes the model type, forecast time and station
 * list from the intent extras. initData builds the toolbar title from the uppercased type, shows
 * the reformatted time above the table, styles the table, and fills it only when the list is
 * non-empty. All six pollutant columns share the same formatting rule, so changing the threshold
 * or precision means editing each of them.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;

import java.util.List;

public class EnvironmentPatternTableActivity extends BaseToolBarActivity {

    private TextView tvTitle;
    private SmartTable<HbtPattern> table;

    /**
     * Filled by initParms from the "type", "time" and "environment" extras and read by initData.
     */
    private String type;
    private String time;
    private List<HbtPattern> hbtPatterns;

    public EnvironmentPatternTableActivity() {
        super(R.layout.activity_environment_pattern_table, R.string.title_activity_pattern_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvTitle = findViewById(R.id.tv_title);
        table = findViewById(R.id.st_table);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle("湖北省WRF_" + type.toUpperCase() + "模式");
        // Converts the time from the hour-precision dashed pattern to the pattern with Chinese
        // date units shown in the label; time is expected in "yyyy-MM-dd HH" form.
        String timeString = DateUtils.reformat(time, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时");
        configTable(table);
        tvTitle.setText("预报时间:" + timeString);
        if (hbtPatterns != null && hbtPatterns.size() > 0) {
            // Each Column's second argument names the HbtPattern field read for its cells. The
            // station-number column is fixed, so it stays visible while the other columns scroll
            // sideways.
            Column<String> id = new Column<>("站号", "sid");
            id.setFixed(true);
            Column<String> name = new Column<>("站名", "name");
            Column<Double> lon = new Column<>("经度(E)", "lon");
            Column<Double> lat = new Column<>("纬度(N)", "lat");

            Column<Double> pm25 = new Column<>("PM25(μg/m³)", "pm2d5");
            // Values above 9999 show as "-". Anything else gets one decimal, so 12.34 shows "12.3"
            // and 9999 itself shows "9999.0".
            pm25.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });

            Column<Double> pm10 = new Column<>("PM10(μg/m³)", "pm10");
            pm10.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });

            Column<Double> so2 = new Column<>("SO2(μg/m³)", "so2");
            so2.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });

            Column<Double> no2 = new Column<>("NO2(μg/m³)", "no2");
            no2.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });


            Column<Double> co = new Column<>("CO(mg/m³)", "co");
            co.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });


            Column<Double> o3 = new Column<>("O3(μg/m³)", "o3");
            o3.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double aDouble) {
                    if (aDouble > 9999) {
                        return "-";
                    }
                    return String.format("%1$.1f", aDouble);
                }
            });
            // The column order here is the on-screen order. The empty string is the table title,
            // which configTable hides anyway.
            TableData<HbtPattern> data = new TableData<>("", hbtPatterns, id, name, lon, lat, pm25, pm10, so2, no2, co, o3);
            table.setTableData(data);
        }
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            time = bundle.getString("time");
            hbtPatterns = (List<HbtPattern>) bundle.getSerializable("environment");
        } else {
            showToast("无数据!");
        }
    }

    private void configTable(SmartTable table) {
        // Enables the zoom gesture with 1 passed as both scale bounds.
        table.setZoom(true, 1.f, 1.f);
        TableConfig config = table.getConfig();
        // Hides the row and column index headers and the table title. The header row gets size-10
        // white text on a blue background with 14 dp of vertical padding converted to pixels, and
        // cell text is size-10 black.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 10, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
