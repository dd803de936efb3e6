/*
 * Shows the status parameters of one weather radar station for a chosen date, as a panel of text
 * fields for a single observation and as a table of many observations. The station comes from the
 * launching intent, and initData defaults the date to today before calling requestData.
 * requestData fires two independent async requests: the detail list fills a time spinner and the
 * panel, and the second list fills the table. The field resultData must stay in the same order as
 * the spinner entries, because a spinner position is used directly as an index into it. A radio
 * group switches between the panel and the table.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.fensarel.nwapp.bean.StatusCinradDetailResponse;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class MonitorRadarDetailActivity extends BaseToolBarActivity {

    private RadioGroup rgTab;
    private SmartTable<StatusMonitorResponse.ResultBean> smartTableMore;
    private Button btnSearch;
    private EditText etTime;
    private LinearLayout llInfo;
    private NiceSpinner spTime;
    /**
     * Formatted observation times shown in the spinner, built in the same newest-first order as
     * resultData so spinner position i names resultData element i.
     */
    private List<String> elementTimeList;

    /**
     * Element name from the intent extra; initData turns it into the detail endpoint name by
     * appending "Detail".
     */
    private String element;
    private String stationName;
    /**
     * Element name for the table request, built in initData from the raw extra plus "More" before
     * element itself is suffixed.
     */
    private String elementMore;

    /**
     * One text view per field of the detail result, each filled by setGridLayoutData from the
     * observation picked in the spinner.
     */
    private TextView tvsystatus, tvtxrecyclecnt, tvxmtavgpower, tvanaavgpower, tvxmtavgpower_anaavgpower,
            tvxmtpkpower, tvanapkpower, tvxmrpowerzero, tvanapowerzero, tvnofilter, tvfilter, tvsyslpln,
            tvsysspln, tvrnspln, tvrnlpln, tvte, tvtowltemp, tvxmttemp, tvcinettemp, tvcwm, tvcwe,
            tvrfd1m, tvrfd1e, tvkd1m, tvkd1e, tvrfd2m, tvrfd2e, tvkd2m, tvkd2e, tvrfd3m, tvrfd3e, tvkd3m,
            tvkd3e, tvvelocitym1, tvvelocitye1, tvwidthm1, tvwidthe1, tvvelocitym2, tvvelocitye2, tvwidthm2,
            tvwidthe2, tvvelocitym3, tvvelocitye3, tvwidthm3, tvwidthe3, tvvelocitym4, tvvelocitye4, tvwidthm4, tvwidthe4;
    /**
     * Station record passed as the serializable extra "staInfoEntity"; it is the only source of
     * stationName and radarId.
     */
    private StatusMonitorResponse.ResultBean param;
    /**
     * Latest detail list, sorted newest first; the spinner listener indexes into it, so it is
     * replaced only as a whole when a detail response succeeds.
     */
    private List<StatusCinradDetailResponse.ResultBean> resultData;
    /**
     * Station id sent with both requests and shown in the subtitle; it stays null when the intent
     * carries no bundle or no station record.
     */
    private String radarId;

    public MonitorRadarDetailActivity() {
        // Passes the layout and a string resource to the base toolbar activity; initData later
        // sets the visible title and subtitle itself.
        super(R.layout.activity_monitor_radar_detail, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent params) {
        // A null intent, a missing bundle or a missing station record each leave the matching
        // fields null rather than failing here.
        super.initParms(params);
        if (null != params) {
            element = params.getStringExtra("element");
            Bundle bundle = params.getExtras();
            if (bundle != null) {
                param = (StatusMonitorResponse.ResultBean) bundle.getSerializable("staInfoEntity");
                if (param != null) {
                    stationName = param.getStationName();
                    radarId = param.getRadarId();
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every view once. The table is styled here, before any data arrives, so later calls
        // to setTableData only swap the data.
        super.initView(savedInstanceState);
        etTime = findViewById(R.id.et_time_value);
        btnSearch = findViewById(R.id.btn_search);
        llInfo = findViewById(R.id.ll_info);
        smartTableMore = findViewById(R.id.smart_table_more);
        rgTab = findViewById(R.id.rg_element);
        spTime = findViewById(R.id.sp_time);
        tvsystatus = findViewById(R.id.systatus);
        tvtxrecyclecnt = findViewById(R.id.txrecyclecnt);
        tvxmtavgpower = findViewById(R.id.xmtavgpower);
        tvanaavgpower = findViewById(R.id.anaavgpower);
        tvxmtavgpower_anaavgpower = findViewById(R.id.xmtavgpower_anaavgpower);
        tvxmtpkpower = findViewById(R.id.xmtpkpower);
        tvanapkpower = findViewById(R.id.anapkpower);
        tvxmrpowerzero = findViewById(R.id.xmrpowerzero);
        tvanapowerzero = findViewById(R.id.anapowerzero);
        tvnofilter = findViewById(R.id.nofilter);
        tvfilter = findViewById(R.id.filter);
        tvsyslpln = findViewById(R.id.syslpln);
        tvsysspln = findViewById(R.id.sysspln);
        tvrnspln = findViewById(R.id.rnspln);
        tvrnlpln = findViewById(R.id.rnlpln);
        tvte = findViewById(R.id.te);
        tvtowltemp = findViewById(R.id.towltemp);
        tvxmttemp = findViewById(R.id.xmttemp);
        tvcinettemp = findViewById(R.id.cinettemp);
        tvcwm = findViewById(R.id.cwm);
        tvcwe = findViewById(R.id.cwe);
        tvrfd1m = findViewById(R.id.rfd1m);
        tvrfd1e = findViewById(R.id.rfd1e);
        tvkd1m = findViewById(R.id.kd1m);
        tvkd1e = findViewById(R.id.kd1e);
        tvrfd2m = findViewById(R.id.rfd2m);
        tvrfd2e = findViewById(R.id.rfd2e);
        tvkd2m = findViewById(R.id.kd2m);
        tvkd2e = findViewById(R.id.kd2e);
        tvrfd3m = findViewById(R.id.rfd3m);
        tvrfd3e = findViewById(R.id.rfd3e);
        tvkd3m = findViewById(R.id.kd3m);
        tvkd3e = findViewById(R.id.kd3e);
        tvvelocitym1 = findViewById(R.id.velocitym1);
        tvvelocitye1 = findViewById(R.id.velocitye1);
        tvwidthm1 = findViewById(R.id.widthm1);
        tvwidthe1 = findViewById(R.id.widthe1);
        tvvelocitym2 = findViewById(R.id.velocitym2);
        tvvelocitye2 = findViewById(R.id.velocitye2);
        tvwidthm2 = findViewById(R.id.widthm2);
        tvwidthe2 = findViewById(R.id.widthe2);
        tvvelocitym3 = findViewById(R.id.velocitym3);
        tvvelocitye3 = findViewById(R.id.velocitye3);
        tvwidthm3 = findViewById(R.id.widthm3);
        tvwidthe3 = findViewById(R.id.widthe3);
        tvvelocitym4 = findViewById(R.id.velocitym4);
        tvvelocitye4 = findViewById(R.id.velocitye4);
        tvwidthm4 = findViewById(R.id.widthm4);
        tvwidthe4 = findViewById(R.id.widthe4);
        // tvShare and tvDownload are views of the base activity, made visible for this screen.
        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        configTable(smartTableMore);

    }

    @Override
    protected void setListener() {
        super.setListener();
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the info button shows the panel; any other checked id shows the table, so a
                // new tab shows the table unless this check is widened.
                if (checkedId == R.id.btn_info) {
                    llInfo.setVisibility(View.VISIBLE);
                    smartTableMore.setVisibility(View.GONE);
                } else {
                    llInfo.setVisibility(View.GONE);
                    smartTableMore.setVisibility(View.VISIBLE);
                }
            }
        });
        etTime.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text seeds the dialog's initial time, and confirming writes
                // the chosen value back and requests data at once, so no Search press is needed.
                String time = String.valueOf(etTime.getText());
                showTimeDialog(time, new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String value) {
                        etTime.setText(value);
                        requestData(value);
                    }
                });
            }
        });
        btnSearch.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search re-requests with whatever the field holds, including text typed by hand.
                String time = etTime.getText().toString();
                requestData(time);
            }
        });
        spTime.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The position maps straight to resultData because both lists come from the same
                // sorted pass. While a new request is in flight, the previous list stays in place,
                // so selections keep working against the old data.
                if (resultData != null && resultData.size() > 0) {
                    StatusCinradDetailResponse.ResultBean resultBean = resultData.get(position);
                    setGridLayoutData(resultBean);
                }
            }
        });
    }

    public void showTimeDialog(String date, ForecastTimeDialog.OnConfirmListener onConfirmListener) {
        // Builds a fresh dialog on each call; the date travels in the "dateTime" argument and the
        // dialog is shown under the tag "editTimeDialog".
        ForecastTimeDialog forecastTimeDialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", date);
        forecastTimeDialog.setArguments(bundle);
        forecastTimeDialog.setConfirmListener(onConfirmListener);
        forecastTimeDialog.show(MonitorRadarDetailActivity.this.getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    protected void initData() {
        // The subtitle uses radarId and stationName as set by initParms; a missing station shows
        // the text "null" through string concatenation.
        super.initData();
        setTitle("天气雷达参数");
        setSubtitle("站号:" + radarId + " 站名:" + stationName);
        String today = DateUtils.formatNow("yyyy-MM-dd");
        etTime.setText(today);
        // The order matters: elementMore must be derived before element gains its suffix. For
        // example, the extra "radar" yields elementMore "radarMore" and element "radarDetail".
        elementMore = element + "More";
        element = element + "Detail";
        requestData(today);
    }

    public void requestData(String rq) {
        // Resets the time list at the start of each request, but the spinner keeps its old entries
        // until a successful response attaches new ones.
        elementTimeList = new ArrayList<>();
        MonitorService statusService = RetrofitUtil.getService(MonitorService.class);
        // The detail and table requests are enqueued together and may finish in either order; each
        // callback touches only its own views.
        statusService.getStatusMonitorDetail(element, radarId, rq).enqueue(new DefaultCallBack<StatusCinradDetailResponse>() {
            @Override
            protected void onSuccess(StatusCinradDetailResponse data) {
                if (data != null) {
                    // The field is replaced even when the result is empty. The spinner then keeps
                    // its previous times, but the listener's size check makes selections do
                    // nothing.
                    resultData = data.getResult();
                    if (resultData != null && resultData.size() > 0) {
                        // newest observation first
                        Collections.sort(resultData, new Comparator<StatusCinradDetailResponse.ResultBean>() {
                            @Override
                            public int compare(StatusCinradDetailResponse.ResultBean o1, StatusCinradDetailResponse.ResultBean o2) {
                                return (int)(o2.getObsTime() - o1.getObsTime());
                            }
                        });
                        // Rebuilt after the sort so each formatted time lands at the same index as
                        // its observation, e.g. the newest obsTime becomes entry 0.
                        elementTimeList = new ArrayList<>();
                        for (StatusCinradDetailResponse.ResultBean info : resultData) {
                            long etime = info.getObsTime();
                            String time = DateUtils.format(etime, "yyyy-MM-dd HH:mm:ss");
                            elementTimeList.add(time);
                        }
                        if (elementTimeList != null && elementTimeList.size() > 0) {
                            spTime.attachDataSource(elementTimeList);
                        }
                        // After the descending sort, element 0 is the newest observation, so the
                        // panel opens on the latest data.
                        StatusCinradDetailResponse.ResultBean resultBean = resultData.get(0);
                        setGridLayoutData(resultBean);
                    }
                }
            }
        });

        // The second request uses the "More" element name; its list feeds only the table and never
        // the spinner or the panel.
        RetrofitUtil.getService(MonitorService.class).getStatusMonitorMore(elementMore, radarId, rq)
                .enqueue(new DefaultCallBack<StatusMonitorResponse>() {
                    @Override
                    protected void onSuccess(StatusMonitorResponse data) {
                        if (data != null) {
                            // This local list hides the field of the same name, so table data
                            // never changes what the spinner indexes.
                            List<StatusMonitorResponse.ResultBean> resultData = data.getResult();
                            if (resultData != null && resultData.size() > 0) {
                                Collections.sort(resultData, new Comparator<StatusMonitorResponse.ResultBean>() {
                                    @Override
                                    public int compare(StatusMonitorResponse.ResultBean o1, StatusMonitorResponse.ResultBean o2) {
                                        return (int)(o2.getObsTime() - o1.getObsTime());
                                    }
                                });
                                setTableData(resultData);
                            }
                        }
                    }
                });
    }

    private void setTableData(List<StatusMonitorResponse.ResultBean> resultData) {
        // Each column binds to a bean property by the field name given as its second argument, and
        // the columns appear in the order passed to TableData below.
        Column columnRadarId = new Column<>("区站号", "radarId");
        Column columnTime = new Column("时间", "obsTime");
        // obsTime arrives as a Long and is shown with the same pattern as the spinner, "yyyy-MM-dd
        // HH:mm:ss".
        columnTime.setFormat(new IFormat<Long>() {
            @Override
            public String format(Long t) {
                return DateUtils.format(t, "yyyy-MM-dd HH:mm:ss");
            }
        });
        Column columnSystemStatus = new Column<>("系统状态", "systatus");
        // Maps status codes for the table: 1 or 2 is normal, 3 is abnormal, 0 or 4 is missing, and
        // any other value keeps the "no status" default. The panel in setGridLayoutData maps codes
        // its own way, so code 2 reads differently in the two views.
        columnSystemStatus.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer t) {
                String systemStatus = "系统状态暂无";
                if (t == 1 || t == 2) {
                    systemStatus = "系统正常";
                } else if (t == 3) {
                    systemStatus = "系统异常";
                } else if (t == 4 || t == 0) {
                    systemStatus = "系统缺测";
                }

                return systemStatus;
            }
        });
        Column columnPeakPower = new Column<>("峰值功率", "xmtpkpower");
        Column columnFilter = new Column<>("滤波前后", "filter");
        Column columnCW = new Column<>("CW偏差", "cw");
        Column columnRfd1 = new Column<>("RFD1偏差", "rfd1");
        Column columnKd1 = new Column<>("kd1偏差", "kd1");
        Column columnvelocity1 = new Column<>("速度1偏差", "velocity1");
        Column columnte = new Column<>("噪声温度", "te");
        Column columnnf = new Column<>("噪声系数", "nf");
        Column columnSysCalS = new Column<>("SYSCAL短", "sysspln");
        Column columnSysCalL = new Column<>("SYSCAL长", "syslpln");
        Column columnXmtTemp = new Column<>("XMT温度", "xmttemp");
        // A new TableData replaces the previous one on every successful response; the empty title
        // string is never seen because configTable hides the table title.
        TableData<StatusMonitorResponse.ResultBean> tableData = new TableData<>("", resultData, columnRadarId, columnTime, columnSystemStatus, columnPeakPower, columnFilter, columnCW, columnRfd1, columnKd1, columnvelocity1, columnte, columnnf, columnSysCalS, columnSysCalL, columnXmtTemp);
        smartTableMore.setTableData(tableData);
    }


    private void setGridLayoutData(StatusCinradDetailResponse.ResultBean resultBean) {
        // Copies one observation into the panel. Numbers become strings through concatenation, so
        // doubles use Java's default text form, e.g. 12.0 shows as "12.0".
        int systatus = resultBean.getSystatus();
        int txrecyclecnt = resultBean.getTxrecyclecnt();
        double xmtavgpower = resultBean.getXmtavgpower();
        double anaavgpower = resultBean.getAnaavgpower();
        double xmtpkpower = resultBean.getXmtpkpower();
        double anapkpower = resultBean.getAnapkpower();
        double xmrpowerzero = resultBean.getXmrpowerzero();
        double anapowerzero = resultBean.getAnapowerzero();
        double nofilter = resultBean.getNofilter();
        double filter = resultBean.getFilter();
        // Panel status mapping: 3 means maintenance needed, 2 means available, 4 means shut down
        // or standby, and every other code, including 0 and 1, shows as normal.
        if (systatus == 3) {
            tvsystatus.setText("系统需要维护");
        } else if (systatus == 2) {
            tvsystatus.setText("系统可用");
        } else if (systatus == 4) {
            tvsystatus.setText("系统系统关机或者STANDBY");
        } else {
            tvsystatus.setText("系统正常");
        }
        tvtxrecyclecnt.setText(txrecyclecnt + "");
        tvxmtavgpower.setText(xmtavgpower + "");
        tvanaavgpower.setText(anaavgpower + "");
        // Shows the ratio of the two average powers under double division, e.g. 600.0 / 500.0
        // shows "1.2". An analysed average of 0 yields "Infinity", or "NaN" when both are 0,
        // rather than an exception.
        tvxmtavgpower_anaavgpower.setText(xmtavgpower / anaavgpower + "");
        tvxmtpkpower.setText(xmtpkpower + "");
        tvanapkpower.setText(anapkpower + "");
        tvxmrpowerzero.setText(xmrpowerzero + "");
        tvanapowerzero.setText(anapowerzero + "");
        tvnofilter.setText(nofilter + "");
        tvfilter.setText(filter + "");

        double syslpln = resultBean.getSyslpln();
        double sysspln = resultBean.getSysspln();
        double rnspln = resultBean.getRnspln();
        double rnlpln = resultBean.getRnlpln();
        double te = resultBean.getTe();
        double towltemp = resultBean.getTowltemp();
        double xmttemp = resultBean.getXmttemp();
        double cinettemp = resultBean.getCinettemp();
        tvsyslpln.setText(syslpln + "");
        tvsysspln.setText(sysspln + "");
        tvrnspln.setText(rnspln + "");
        tvrnlpln.setText(rnlpln + "");
        tvte.setText(te + "");
        tvtowltemp.setText(towltemp + "");
        tvxmttemp.setText(xmttemp + "");
        tvcinettemp.setText(cinettemp + "");

        // The cw, rfd and kd readings come in m and e pairs for groups 1 to 3; each value goes to
        // the text view with the matching name.
        double cwm = resultBean.getCwm();
        double cwe = resultBean.getCwe();

        double rfd1m = resultBean.getRfd1m();
        double rfd1e = resultBean.getRfd1e();
        double kd1m = resultBean.getKd1m();
        double kd1e = resultBean.getKd1e();


        double rfd2m = resultBean.getRfd2m();
        double rfd2e = resultBean.getRfd2e();
        double kd2m = resultBean.getKd2m();
        double kd2e = resultBean.getKd2e();

        double rfd3m = resultBean.getRfd3m();
        double rfd3e = resultBean.getRfd3e();
        double kd3m = resultBean.getKd3m();
        double kd3e = resultBean.getKd3e();

        tvcwm.setText(cwm + "");
        tvcwe.setText(cwe + "");
        tvrfd1m.setText(rfd1m + "");
        tvrfd1e.setText(rfd1e + "");
        tvkd1m.setText(kd1m + "");
        tvkd1e.setText(kd1e + "");
        tvrfd2m.setText(rfd2m + "");
        tvrfd2e.setText(rfd2e + "");
        tvkd2m.setText(kd2m + "");
        tvkd2e.setText(kd2e + "");
        tvrfd3m.setText(rfd3m + "");
        tvrfd3e.setText(rfd3e + "");
        tvkd3m.setText(kd3m + "");
        tvkd3e.setText(kd3e + "");

        // Velocity and width readings come in four numbered groups with the same m and e pattern,
        // each written to its matching view below.
        double velocitym1 = resultBean.getVelocitym1();
        double velocitye1 = resultBean.getVelocitye1();
        double widthm1 = resultBean.getWidthm1();
        double widthe1 = resultBean.getWidthe1();

        double velocitym2 = resultBean.getVelocitym2();
        double velocitye2 = resultBean.getVelocitye2();
        double widthm2 = resultBean.getWidthm2();
        double widthe2 = resultBean.getWidthe2();

        double velocitym3 = resultBean.getVelocitym3();
        double velocitye3 = resultBean.getVelocitye3();
        double widthm3 = resultBean.getWidthm3();
        double widthe3 = resultBean.getWidthe3();

        double velocitym4 = resultBean.getVelocitym4();
        double velocitye4 = resultBean.getVelocitye4();
        double widthm4 = resultBean.getWidthm4();
        double widthe4 = resultBean.getWidthe4();

        tvvelocitym1.setText(velocitym1 + "");
        tvvelocitye1.setText(velocitye1 + "");
        tvwidthm1.setText(widthm1 + "");
        tvwidthe1.setText(widthe1 + "");

        tvvelocitym2.setText(velocitym2 + "");
        tvvelocitye2.setText(velocitye2 + "");
        tvwidthm2.setText(widthm2 + "");
        tvwidthe2.setText(widthe2 + "");

        tvvelocitym3.setText(velocitym3 + "");
        tvvelocitye3.setText(velocitye3 + "");
        tvwidthm3.setText(widthm3 + "");
        tvwidthe3.setText(widthe3 + "");

        tvvelocitym4.setText(velocitym4 + "");
        tvvelocitye4.setText(velocitye4 + "");
        tvwidthm4.setText(widthm4 + "");
        tvwidthe4.setText(widthe4 + "");
    }

    private void configTable(SmartTable table) {
        // Enables touch zoom with both zoom limits set to 1.
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        // Hides the row and column sequence headers so only the named columns from setTableData
        // appear.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        // Column titles use 12-size white text and cells use 10-size black text; the white titles
        // rely on the blue header background set below.
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // The header's vertical padding is given as 16 dp and converted to pixels for the current
        // screen density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(MonitorRadarDetailActivity.this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
