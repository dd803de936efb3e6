/*
 * Shows the water station readings for the current whole hour in a SmartTable. initView styles the
 * table once. initData builds the hour string, shows it as the heading and requests the warning
 * data for that hour. A non-empty reply fills seven columns, and the four numeric ones are built
 * by column() so that placeholder readings show as a dash.
 */
package com.fensarel.nwapp.live.traffic;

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
import com.fensarel.nwapp.bean.live.WaterData;
import com.fensarel.nwapp.bean.live.WaterWarn;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;

import java.util.List;

/**
 * 水情表格 (NewWaterWarnActivity's table button): every water station of the current hour with its
 * level and flow against its warning and guaranteed levels.
 */
public class WaterWarnTableActivity extends BaseToolBarActivity {
    private TextView tvTitle;
    private SmartTable<WaterWarn> table;

    public WaterWarnTableActivity() {
        super(R.layout.activity_environment_pattern_table, R.string.title_activity_water_warn);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle = findViewById(R.id.tv_title);
        table = findViewById(R.id.st_table);
        table.setZoom(true, 1.f, 1.f);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setShowTableTitle(false);
        config.setColumnTitleStyle(new FontStyle(this, 10, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

    @Override
    protected void initData() {
        super.initData();
        // Zeroes the minutes and seconds of the current hour, so 14:37 gives "HH" 14 followed by
        // ":00:00". The same string serves as both the request time and the heading.
        final String time = DateUtils.formatNow("yyyy-MM-dd HH") + ":00:00";
        // Only the display is reformatted; the request gets the local time string unchanged, with
        // no UTC conversion.
        tvTitle.setText(DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时") + " BJT");
        Services.getMonitorService().getWaterWarnData(time).enqueue(new DefaultCallBack<WaterData>() {
            @Override
            protected void onSuccess(WaterData data) {
                List<WaterWarn> rows = data == null ? null : data.getWaterWarns();
                // A null body, null list or empty list shows a toast and leaves the table without
                // data.
                if (rows == null || rows.isEmpty()) {
                    showToast("无数据!");
                    return;
                }
                Column<String> name = new Column<>("站名", "name");
                // Fixed, so the station name stays visible during horizontal scrolling.
                name.setFixed(true);
                // SmartTable looks up each field name on WaterWarn; the three text columns show
                // their values as they are.
                table.setTableData(new TableData<>("", rows, name, new Column<String>("站号", "sid"),
                        new Column<String>("所在地区", "district"), column("水位(m)", "water_level"),
                        column("警戒水位(m)", "alert_level"), column("保证水位(m)", "guarantee_level"),
                        column("流量(m³/s)", "flow")));
            }
        });
    }

    /** A reading column; none, or 99999 and above, shows "-". */
    private static Column<Double> column(String title, String field) {
        Column<Double> column = new Column<>(title, field);
        column.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double value) {
                // The cut-off is inclusive, so 99999 shows "-" while 99998.5 is still printed
                // through Utils.deleteZero.
                return value == null || value >= 99999 ? "-" : Utils.deleteZero(value.doubleValue());
            }
        });
        return column;
    }
}
