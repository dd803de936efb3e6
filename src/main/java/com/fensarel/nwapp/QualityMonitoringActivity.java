/*
 * Fetches station observation records for a user-chosen time window and shows them in a
 * SmartTable. initView fills the start and end fields with the last 24 hours, styles the table and
 * runs a first search; tapping either field opens an AutoStationTimeDialog whose confirmed value
 * is kept only if the window stays within 5 days, and the search button runs searchStation again.
 * searchStation parses both fields, shifts them back 8 hours and sends an asynchronous Retrofit
 * request; the callback dismisses the loading view, reverses the list, swaps certain values for
 * placeholders and rebuilds the seven table columns. The time column adds the same 8 hours back
 * when it formats each cell.
 */
package com.fensarel.nwapp;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.AutoHbData;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.WorkOrderService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QualityMonitoringActivity extends BaseToolBarActivity {

    /**
     * Both time fields hold text in the "yyyy-MM-dd HH:mm" pattern; the dialogs parse and write
     * that pattern, and searchStation appends ":00" to it.
     */
    EditText etStarttime;
    EditText etEndtime;
    SmartTable<AutoHbData> table_station_info;
    Button btn_search;
    RecyclerView rv;
    /**
     * A new loading view is created for each search, and whichever one is current is dismissed by
     * the callback.
     */
    private LoadingView loadingView;

    public QualityMonitoringActivity() {
        super(R.layout.activity_quality_monitoring, R.string.quality_monitoring_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etStarttime = (EditText) $(R.id.et_starttime);
        etEndtime = (EditText) $(R.id.et_endtime);
        table_station_info = (SmartTable<AutoHbData>) $(R.id.table_station_info);
        btn_search = (Button) $(R.id.btn_search);
        rv = (RecyclerView) $(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the default window starts exactly one day before
        // now.
        long ctime = System.currentTimeMillis();
        etStarttime.setText(DateUtils.format(ctime - 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm"));
        etEndtime.setText(DateUtils.format(ctime, "yyyy-MM-dd HH:mm"));
        configTable(table_station_info);
        // The first query runs at once with the default window, so the table fills without a tap
        // on the search button.
        searchStation();
    }

    /**
     * Registers this activity as the click listener for both fields and the button; onClick picks
     * the action by view ID.
     */
    @Override
    protected void setListener() {
        super.setListener();
        etStarttime.setOnClickListener(this);
        etEndtime.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_starttime:
                AutoStationTimeDialog starttimeDialog = new AutoStationTimeDialog();
                String starttime = etStarttime.getText().toString();
                // An empty field leaves the dialog's own starting time in place.
                if (starttime.length() > 0) {
                    starttimeDialog.setTime(DateUtils.parseLongDate(starttime, "yyyy-MM-dd HH:mm"));
                }
                starttimeDialog.show(getSupportFragmentManager(), "starttimeDialog");
                starttimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        starttimeDialog.dismiss();
                        long etime = DateUtils.parseLongDate(etEndtime.getText().toString(), "yyyy-MM-dd HH:mm");
                        long stime = time;
                        // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which still fits in an int.
                        // Only a difference above that limit is refused and leaves the field
                        // unchanged; a start later than the end gives a negative difference and is
                        // accepted.
                        if ((etime - stime) > 5 * 24 * 60 * 60 * 1000) {
                            showToast("开始时间和结束时间不能超过5天!");
                        } else {
                            etStarttime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_endtime:
                AutoStationTimeDialog endtimeDialog = new AutoStationTimeDialog();
                String endtime = etEndtime.getText().toString();
                if (endtime.length() > 0) {
                    endtimeDialog.setTime(DateUtils.parseLongDate(endtime, "yyyy-MM-dd HH:mm"));
                }
                endtimeDialog.show(getSupportFragmentManager(), "endtimeDialog");
                endtimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        endtimeDialog.dismiss();
                        // The new end time is compared with whatever the start field holds now.
                        long stime = DateUtils.parseLongDate(etStarttime.getText().toString(), "yyyy-MM-dd HH:mm");
                        long etime = time;
                        if ((etime - stime) > 5 * 24 * 60 * 60 * 1000) {
                            showToast("开始时间和结束时间不能超过5天!");
                        } else {
                            etEndtime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.btn_search:
                searchStation();
                break;
        }
    }

    private void searchStation() {
        loadingView = new LoadingView(QualityMonitoringActivity.this, R.style.Loadingnew);
        loadingView.showLoading();
        Log.e("test", etStarttime.getText().toString() + etEndtime.getText().toString());
        // ":00" adds the seconds the parse pattern expects, so "08:30" is read as "08:30:00".
        long stime = DateUtils.parseLongDate(etStarttime.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss");
        long etime = DateUtils.parseLongDate(etEndtime.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss");
        // Both bounds are sent 8 * 60 * 60 * 1000 = 28,800,000 ms earlier than shown, so a field
        // reading 08:30 is sent as 00:30 of the same day.
        Call<List<AutoHbData>> call_station = RetrofitUtil.getService(WorkOrderService.class).getAllHbData(
                DateUtils.format(stime - 8 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.format(etime - 8 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss"));
        call_station.enqueue(new Callback<List<AutoHbData>>() {
            @Override
            public void onResponse(Call<List<AutoHbData>> call, Response<List<AutoHbData>> response) {
                // The loading view is dismissed first, so it goes away whether the response
                // carries data or an error.
                if (loadingView != null && loadingView.isShowing())
                    loadingView.dismiss();
                // A response that is not successful shows the failure toast and leaves the table
                // as it was.
                if (!response.isSuccessful()) {
                    ToastUtil.showToast("查询失败，请稍后重试");
                    return;
                }
                List<AutoHbData> list = response.body();
                if (list != null && list.size() > 0) {
                    // Reverses the server's order in place before the list is bound to the table.
                    Collections.reverse(list);
                    for (AutoHbData autoHbData : list) {
                        Log.e("test", autoHbData.toString());
                        // A missing hourly rainfall value shows "-", and one of 999999 or more
                        // shows "0.0"; wind speed and maximum wind speed at or above 999999 show
                        // "-".
                        if (autoHbData.getPre1H() == null) {
                            autoHbData.setPre1H("-");
                        } else if (Float.parseFloat(autoHbData.getPre1H()) >= 999999.0f) {
                            autoHbData.setPre1H("0.0");
                        }
                        if (Float.parseFloat(autoHbData.getWins()) >= 999999.0f) {
                            autoHbData.setWins("-");
                        }
                        if (Float.parseFloat(autoHbData.getWinsMax()) >= 999999.0f) {
                            autoHbData.setWinsMax("-");
                        }
                        // Any qtem value other than 0, 1 or 2 replaces the temperature with "-".
                        if (autoHbData.getQtem() != 0 && autoHbData.getQtem() != 2 && autoHbData.getQtem() != 1) {
                            autoHbData.setTemperature("-");
                        }
                    }
                    // The second Column argument names the AutoHbData property each cell is read
                    // from; this formatter parses the datetime value as epoch milliseconds, adds
                    // 28,800,000 ms (the same 8 hours taken off the request) and puts the date and
                    // the time on two lines.
                    Column<String> column_time = new Column<>("观测时间", "datetime");
                    column_time.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String t) {
                            return DateUtils.format(Long.parseLong(t) + 28800000, "yyyy-MM-dd\nHH:mm:ss");
                        }
                    });
                    // setFixed(true) pins the time column while the other six columns scroll
                    // sideways.
                    column_time.setFixed(true);
                    Column<String> column_station_pk = new Column<>("站号", "stationId");
                    Column<String> column_station_mc = new Column<>("站名", "stationName");
                    Column<String> column_pre_1h = new Column<>("过去1小时降水量(mm)", "pre1H");
                    Column<String> column_temperature = new Column<>("气温(℃)", "temperature");
                    Column<String> column_fs = new Column<>("2分钟平均风速(m/s)", "wins");
                    Column<String> column_max_fs = new Column<>("极大风速(m/s)", "winsMax");
                    table_station_info.getProvider().setData(list);
                    List<Column> columns = new ArrayList<>();
                    columns.add(column_time);
                    columns.add(column_station_pk);
                    columns.add(column_station_mc);
                    columns.add(column_pre_1h);
                    columns.add(column_temperature);
                    columns.add(column_fs);
                    columns.add(column_max_fs);
                    // The table shows the columns in the order they were added, time first and
                    // maximum wind speed last.
                    TableData<AutoHbData> tableData = new TableData("表格名", list, columns);
                    table_station_info.setTableData(tableData);
                } else {
                    // An empty result shows this message; a failed request shows its own message.
                    ToastUtil.showToast("当前查询时段无错误和可疑数据");
                }
            }

            @Override
            public void onFailure(Call<List<AutoHbData>> call, Throwable t) {
                // A failed call also dismisses the loading view and shows the same failure toast
                // as an unsuccessful response.
                if (loadingView != null && loadingView.isShowing())
                    loadingView.dismiss();
                ToastUtil.showToast("查询失败，请稍后重试");
                Log.e("test", "onFailure");
            }
        });
    }

    /**
     * Turns zoom off, hides the row and column sequence numbers and the table title, and styles
     * the headers in white 12-size text on a blue background with 16 dp vertical padding; cells
     * use black 10-size text.
     */
    private void configTable(SmartTable table) {
        table.setZoom(false, 2, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(
                new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(
                new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(
                new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
