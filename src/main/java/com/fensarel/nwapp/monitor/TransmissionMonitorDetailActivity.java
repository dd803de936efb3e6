/*
 * Shows a table of one station's data send and arrival times for a chosen time. The activity reads
 * the station bean, data type and initial time from its intent, puts the name and station number
 * in the toolbar, seeds the time field, styles the table and sends a first request at once.
 * Tapping the time field opens a picker; a confirmed time that is not in the future is written
 * back and triggers a new request. The search button re-queries with the field's current text.
 * Each request parses that text into milliseconds, calls MonitorService and, on a non-empty
 * result, replaces the table with five columns.
 */
package com.fensarel.nwapp.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MonitorSendBean;
import com.fensarel.nwapp.bean.MonitorSendDetailEntity;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.view.LoadingView;

import java.util.List;

/**
 * 数据传输状态表的详情页面
 */
public class TransmissionMonitorDetailActivity extends BaseToolBarActivity {

    private Button btnSearch;
    /**
     * Each request assigns a new instance here, and onComplete dismisses whatever this field holds
     * at that moment.
     */
    private LoadingView loadingView;
    private String dataTypec;
    private MonitorSendBean monitorSendBean;
    private String sid;
    private EditText etTimeValue;
    private SmartTable smartTable;
    /**
     * Used as the fallback text for rows whose name cell comes back empty.
     */
    private String stationName;
    /**
     * The initial time text from the intent, used only to seed the time field. Every later request
     * reads the field instead.
     */
    private String time;

    public TransmissionMonitorDetailActivity() {
        super(R.layout.activity_transmission_monitor_detail, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle extras = intent.getExtras();
        // initView and requestData read these fields, so they must be filled before initView runs.
        monitorSendBean = (MonitorSendBean) extras.getSerializable("observeData");
        dataTypec = extras.getString("dataTypec");
        sid = monitorSendBean.getSid();
        time = extras.getString("time");
        stationName = monitorSendBean.getName();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(monitorSendBean.getName() + "数据收发详情");
        setSubtitle("站名:" + monitorSendBean.getName()
                + " 站号:" + monitorSendBean.getSid());
        etTimeValue = findViewById(R.id_2.time_value);
        btnSearch = findViewById(R.id_2.btn_search);
        smartTable = findViewById(R.id_2.st_table);
        etTimeValue.setText(time);
        configTable(smartTable);
        // The first query runs as soon as the view is built, using the time seeded into the field
        // from the intent.
        requestData(dataTypec, sid);
    }

    @Override
    protected void setListener() {
        super.setListener();
        etTimeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // The picked time is checked against the current time passed through
                        // DateUtils.bjToUtc. Only times at or before that bound are accepted,
                        // written to the field at hour precision and re-queried.
                        long currentTimeMillis = DateUtils.bjToUtc(System.currentTimeMillis());
                        if (time <= currentTimeMillis) {
                            etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            requestData(dataTypec, sid);
                        } else {
                            showToast("所选时间超出范围!");
                        }
                    }
                });
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(dataTypec, sid);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, and all three callers pass those fields.
     */
    private void requestData(String dataTypec, String sid) {
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        loadingView.show();
        String time = etTimeValue.getText().toString();
        // Text lengths 10, 13 and 16 select the patterns yyyy-MM-dd, yyyy-MM-dd HH and yyyy-MM-dd
        // HH:mm; empty text or any other length keeps the current time. For example, the
        // 13-character value the picker writes is parsed with the hour pattern.
        long timeValue = System.currentTimeMillis();
        if (TextUtils.isEmpty(time)) {

        } else if (time.length() == 10) {
            timeValue = DateUtils.parseLongDate(time, "yyyy-MM-dd");
        } else if (time.length() == 13) {
            timeValue = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else if (time.length() == 16) {
            timeValue = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        RetrofitUtil.getService(MonitorService.class)
                .getTransmissionTable(timeValue, dataTypec, sid)
                .enqueue(new DefaultCallBack<MonitorSendDetailEntity>() {
                    @Override
                    protected void onSuccess(MonitorSendDetailEntity result) {
                        if (result != null) {
                            List<MonitorSendDetailEntity.ResultBean> resultBeans = result.getResult();
                            if (resultBeans != null && resultBeans.size() > 0) {
                                // The second argument names the ResultBean field each column reads
                                // its cells from, so these strings must match the bean's field
                                // names.
                                Column<String> SID = new Column<String>("站号", "sid");
                                SID.setFixed(true);
                                Column<String> Name = new Column<String>("站名", "name");
                                // Rows with an empty name show the station name from the intent
                                // instead.
                                Name.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String data) {
                                        if (TextUtils.isEmpty(data)) {
                                            return stationName;
                                        }
                                        return data;
                                    }
                                });
                                Column<String> Datetime = new Column<String>("产品时次", "datetime");
                                Column<String> Arrivetime = new Column<String>("到报时间", "arrivetime");
                                Column<String> Sendendtime = new Column<String>("发报结束时间", "sendendtime");
                                // Each non-empty response replaces the whole table. The empty
                                // title is never displayed, because configTable hides the table
                                // title.
                                TableData<MonitorSendDetailEntity.ResultBean> tableData = new TableData<MonitorSendDetailEntity.ResultBean>("", resultBeans, SID, Name, Datetime, Arrivetime, Sendendtime);
                                smartTable.setTableData(tableData);
                            } else {
                                // On a null or empty result the previous table stays on screen and
                                // only a toast is shown.
                                showToast("无数据!");
                            }
                        } else {
                            showToast("无数据!");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    private void configTable(SmartTable mTable) {
        mTable.setZoom(true, 1f, 1f);
        TableConfig config = mTable.getConfig();

        // The row and column sequence headers and the table title are hidden, so only the column
        // titles and data appear. The titles use white 12-size text on #1a96dd with a 16dp
        // vertical padding converted to pixels.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

    }

    /**
     * Seeds the picker with the time parsed from the field, using the same length rules as
     * requestData and falling back to now. The dialog reports the chosen milliseconds back through
     * onConfirmListener.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        Bundle bundle = new Bundle();
        Long dateTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(time)) {

        } else if (time.length() == 10) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd");
        } else if (time.length() == 13) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else if (time.length() == 16) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        bundle.putLong("dateTime", dateTime);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(onConfirmListener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
