/*
 * Shows the status and parameter readings of one station's radar for a chosen date. initParms
 * takes the element name and the station bean from the launching intent, and initView binds the
 * views. initData then sets the title, fills in today's date and makes the first request. Each
 * request fetches the records, sorts them newest first, fills the time spinner with their
 * formatted times and shows the newest record. Choosing a spinner item shows the record at the
 * same index, and the date field and search button start new requests.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.bean.StatusWprdDetailResponse;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * 风廓线雷达参数
 */
public class MonitorWprdDetailActivity extends BaseToolBarActivity {
    private EditText etTime;
    private Button btnSearch;
    private NiceSpinner spTime;
    /**
     * Formatted observation times, built in the same order as resultData, so spinner position i
     * always names resultData.get(i).
     */
    private List<String> elementTimeList;
    /**
     * Station bean read from the "staInfoEntity" extra. It supplies radarId and stationName.
     */
    private StatusMonitorResponse.ResultBean param;
    /**
     * Holds the "element" intent extra. initData appends "Detail" to it, so an extra of abc is
     * sent as abcDetail as the first request argument.
     */
    private String element;
    private String radarId;
    private String stationName;
    private LinearLayout llInfo;
    private TextView tvSysStatus;
    private TextView tvObsTime;
    private TextView tvSendPower;
    private TextView tvRcvPower;
    private TextView tvZhubo;
    private TextView tvSendTemp;
    private TextView tvRcvTemp;
    private TextView tvTr1Temp;
    private TextView tvTr2Temp;
    private TextView tvInfoStatus;
    private TextView tvMonitorStatus;
    private TextView tvSendStatus;
    private TextView tvRcvStatus;
    private TextView tvTrStatus;
    private TextView tvTempStatus;
    /**
     * Records from the latest successful response, sorted newest first. The spinner listener
     * indexes into it, so its order must match elementTimeList.
     */
    private List<StatusWprdDetailResponse.ResultBean> resultData;
    /**
     * Original text colors of the system status view. Statuses 1 and 4 restore these after status
     * red may have been applied.
     */
    private ColorStateList defaultSysStatusColors;


    /**
     * Supplies the layout and a string resource to BaseToolBarActivity's constructor.
     */
    public MonitorWprdDetailActivity() {
        super(R.layout.activity_monitor_wprd_detail, R.string.image_invalid);
    }

    /**
     * Reads the element name and station bean from the launching intent. If either extra is
     * missing, the field stays null, and string concatenation later prints it as "null" in the
     * subtitle.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        if (intent != null) {
            element = intent.getStringExtra("element");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.param = (StatusMonitorResponse.ResultBean) bundle.getSerializable("staInfoEntity");
                if (param != null) {
                    stationName = param.getStationName();
                    radarId = param.getRadarId();
                }

            }
        }


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTime = (EditText) findViewById(R.id_2.et_time_value);
        btnSearch = (Button) findViewById(R.id_2.btn_search);
        llInfo = (LinearLayout) findViewById(R.id_2.ll_info);
        spTime = (NiceSpinner) findViewById(R.id_2.sp_time);
        tvSysStatus = (TextView) findViewById(R.id_2.tv_sys_status);
        // Captured right after lookup, before setGridLayoutData has changed any color, so it holds
        // the layout's own color.
        defaultSysStatusColors = tvSysStatus.getTextColors();
        tvObsTime = (TextView) findViewById(R.id_2.tv_time);
        tvSendPower = (TextView) findViewById(R.id_2.tv_send_power);
        tvRcvPower = (TextView) findViewById(R.id_2.tv_power_rcv);
        tvZhubo = (TextView) findViewById(R.id_2.tv_zhubo);
        tvSendTemp = (TextView) findViewById(R.id_2.tv_temp_send);
        tvRcvTemp = (TextView) findViewById(R.id_2.tv_temp_rcv);
        tvTr1Temp = (TextView) findViewById(R.id_2.tv_tr1_temp);
        tvTr2Temp = (TextView) findViewById(R.id_2.tv_tr2_temp);
        tvInfoStatus = (TextView) findViewById(R.id_2.tv_info_status);
        tvMonitorStatus = (TextView) findViewById(R.id_2.tv_monitor_status);
        tvSendStatus = (TextView) findViewById(R.id_2.tv_send_status);
        tvRcvStatus = (TextView) findViewById(R.id_2.tv_rcv_status);
        tvTrStatus = (TextView) findViewById(R.id_2.tv_tr_status);
        tvTempStatus = (TextView) findViewById(R.id_2.tv_temp_monitor_status);

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Tapping the date field opens the picker with the current text. Confirming writes the
        // chosen time back and requests data for it at once.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(String.valueOf(etTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etTime.setText(time);
                        requestData(time);
                    }
                });
            }
        });
        // Re-queries with whatever text the date field currently holds.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String times = etTime.getText().toString();
                requestData(times);
            }
        });
        // Maps the selected position straight to resultData. While the list is null or empty, for
        // example before the first response, a selection does nothing.
        spTime.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (resultData != null && resultData.size() > 0) {
                    StatusWprdDetailResponse.ResultBean bean = resultData.get(position);
                    setGridLayoutData(bean);

                }
            }
        });

    }

    /**
     * Opens a ForecastTimeDialog seeded with the given time under the "dateTime" argument. The
     * listener receives the confirmed time string.
     */
    public void showTimeDialog(String time, ForecastTimeDialog.OnConfirmListener onConfirmListener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle b = new Bundle();
        b.putString("dateTime", time);
        dialog.setArguments(b);
        dialog.setConfirmListener(onConfirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Needs initParms and initView to have run first, because it reads radarId, stationName and
     * element and writes to etTime.
     */
    @Override
    protected void initData() {
        super.initData();
        this.setTitle("风廓线雷达参数");
        this.setSubtitle("站号:" + radarId + " 站名:" + stationName);
        // Today's date as yyyy-MM-dd is used both as the field text and as the first query.
        String nowTime = DateUtils.formatNow("yyyy-MM-dd");
        etTime.setText(nowTime);
        // The suffix is added once here. requestData only reads element, so later requests reuse
        // the suffixed value.
        element = element + "Detail";
        requestData(nowTime);
    }

    /**
     * Sends the asynchronous detail request for the current element, radar id and date. On success
     * it replaces resultData, rebuilds the spinner and shows the newest record.
     */
    public void requestData(String times) {
        // Cleared before the call. The spinner is only reattached when the response has records,
        // so an empty result leaves the previous spinner items in place.
        elementTimeList = new ArrayList<>();
        RetrofitUtil.getService(MonitorService.class).getStatusWprdDetail(element, radarId, times).enqueue(new DefaultCallBack<StatusWprdDetailResponse>() {
            @Override
            protected void onSuccess(StatusWprdDetailResponse data) {
                if (data != null) {
                    // Replaced even when the new result is null or empty. In that case the spinner
                    // listener ignores selections.
                    resultData = data.getResult();
                    if (resultData != null && resultData.size() > 0) {
                        // newest observation first
                        Collections.sort(resultData, new Comparator<StatusWprdDetailResponse.ResultBean>() {
                            @Override
                            public int compare(StatusWprdDetailResponse.ResultBean o1, StatusWprdDetailResponse.ResultBean o2) {
                                // Descending by obsTime: times 1000, 3000 and 2000 sort to 3000,
                                // 2000, 1000.
                                return (int) (o2.getObsTime() - o1.getObsTime());
                            }
                        });
                        elementTimeList = new ArrayList<>();
                        // Formatting after the sort keeps each spinner label at the same index as
                        // its record.
                        for (StatusWprdDetailResponse.ResultBean bean : resultData) {
                            long obstime = bean.getObsTime();
                            String timeStr = DateUtils.format(obstime, "yyyy-MM-dd HH:mm:ss");
                            elementTimeList.add(timeStr);
                        }
                        if (elementTimeList != null && elementTimeList.size() > 0) {
                            spTime.attachDataSource(elementTimeList);
                        }
                        // Index 0 is the newest record after the sort, so it is displayed by
                        // default.
                        StatusWprdDetailResponse.ResultBean bean = resultData.get(0);
                        setGridLayoutData(bean);
                    }
                }
            }
        });
    }

    /**
     * Fills every reading and status view from one record. It is called both after a request and
     * on spinner selection.
     */
    private void setGridLayoutData(StatusWprdDetailResponse.ResultBean bean) {
        int radarstatus = bean.getRadarstatus();
        long obsTime = bean.getObsTime();
        int powerSend = bean.getPowerSend();
        int powerRcv = bean.getPowerRcv();
        int trJiguiTem = bean.getTrJiguiTem();
        int tr1JiguiTem = bean.getTR1JiguiTem();
        int tr2JiguiTem = bean.getTR2JiguiTem();
        int rcvJiguiTem = bean.getRcvJiguiTem();
        double zhuBoXiShu = bean.getZhuBoXiShu();
        // Status 1 means normal and 4 means uncertain. Any other value is abnormal and shown in
        // red; the other statuses use the view's original text color.
        if (radarstatus == 1) {
            tvSysStatus.setText("正常");
            tvSysStatus.setTextColor(defaultSysStatusColors);
        } else if (radarstatus == 4) {
            tvSysStatus.setText("不确定");
            tvSysStatus.setTextColor(defaultSysStatusColors);
        } else {
            tvSysStatus.setText("异常");
            tvSysStatus.setTextColor(Color.RED);
        }
        String obsTimeStr = DateUtils.format(obsTime, "yyyy-MM-dd HH:mm:ss");
        tvObsTime.setText(obsTimeStr);
        // Appending "" turns numbers into text: an int 35 shows as "35" and a double 0.5 as "0.5".
        tvSendPower.setText(powerSend + "");
        tvRcvPower.setText(powerRcv + "");
        tvTr1Temp.setText(tr1JiguiTem + "");
        tvTr2Temp.setText(tr2JiguiTem + "");
        tvRcvTemp.setText(rcvJiguiTem + "");
        tvSendTemp.setText(trJiguiTem + "");
        tvZhubo.setText(zhuBoXiShu + "");
        // The code, parts, STS and STSXX values are read for subsystems 10 through 20. The views
        // below show the STS values of subsystems 10, 11, 12, 13, 14 and 20.
        String subSysCode10 = bean.getSubSysCode10();
        String subSysCode10Parts = bean.getSubSysCode10Parts();
        int subSysCode10STS = bean.getSubSysCode10STS();
        String subSysCode10STSXX = bean.getSubSysCode10STSXX();
        String subSysCode11 = bean.getSubSysCode11();
        String subSysCode11Parts = bean.getSubSysCode11Parts();
        int subSysCode11STS = bean.getSubSysCode11STS();
        String subSysCode11STSXX = bean.getSubSysCode11STSXX();
        String subSysCode12 = bean.getSubSysCode12();
        String subSysCode12Parts = bean.getSubSysCode12Parts();
        int subSysCode12STS = bean.getSubSysCode12STS();
        String subSysCode12STSXX = bean.getSubSysCode12STSXX();
        String subSysCode13 = bean.getSubSysCode13();
        String subSysCode13Parts = bean.getSubSysCode13Parts();
        int subSysCode13STS = bean.getSubSysCode13STS();
        String subSysCode13STSXX = bean.getSubSysCode13STSXX();
        String subSysCode14 = bean.getSubSysCode14();
        String subSysCode14Parts = bean.getSubSysCode14Parts();
        int subSysCode14STS = bean.getSubSysCode14STS();
        String subSysCode14STSXX = bean.getSubSysCode14STSXX();

        String subSysCode15 = bean.getSubSysCode15();
        String subSysCode15Parts = bean.getSubSysCode15Parts();
        int subSysCode15STS = bean.getSubSysCode15STS();
        String subSysCode15STSXX = bean.getSubSysCode15STSXX();

        String subSysCode16 = bean.getSubSysCode16();
        String subSysCode16Parts = bean.getSubSysCode16Parts();
        int subSysCode16STS = bean.getSubSysCode16STS();
        String subSysCode16STSXX = bean.getSubSysCode16STSXX();

        String subSysCode17 = bean.getSubSysCode17();
        String subSysCode17Parts = bean.getSubSysCode17Parts();
        int subSysCode17STS = bean.getSubSysCode17STS();
        String subSysCode17STSXX = bean.getSubSysCode17STSXX();

        String subSysCode18 = bean.getSubSysCode18();
        String subSysCode18Parts = bean.getSubSysCode18Parts();
        int subSysCode18STS = bean.getSubSysCode18STS();
        String subSysCode18STSXX = bean.getSubSysCode18STSXX();

        String subSysCode19 = bean.getSubSysCode19();
        String subSysCode19Parts = bean.getSubSysCode19Parts();
        int subSysCode19STS = bean.getSubSysCode19STS();
        String subSysCode19STSXX = bean.getSubSysCode19STSXX();

        String subSysCode20 = bean.getSubSysCode20();
        String subSysCode20Parts = bean.getSubSysCode20Parts();
        int subSysCode20STS = bean.getSubSysCode20STS();
        String subSysCode20STSXX = bean.getSubSysCode20STSXX();

        // Subsystem 10 feeds the info status and 11 the monitor status. 12 feeds the receive
        // status and 13 the send status. 20 feeds the TR status and 14 the temperature status.
        tvInfoStatus.setText(getStatusStr(subSysCode10STS));
        tvMonitorStatus.setText(getStatusStr(subSysCode11STS));
        tvRcvStatus.setText(getStatusStr(subSysCode12STS));
        tvSendStatus.setText(getStatusStr(subSysCode13STS));
        tvTrStatus.setText(getStatusStr(subSysCode20STS));
        tvTempStatus.setText(getStatusStr(subSysCode14STS));
    }

    /**
     * Used for every subsystem. 1 returns normal and 4 returns
     * uncertain. 0 and every other value return abnormal, so an unknown code is never shown as
     * normal.
     */
    public String getStatusStr(int status) {
        if (status == 1) {
            return "正常";
        } else if (status == 0) {
            return "异常";
        } else if (status == 4) {
            return "不确定";
        } else {
            return "异常";
        }

    }

}
