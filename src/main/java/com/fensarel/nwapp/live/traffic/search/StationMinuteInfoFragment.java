/*
 * Displays a station's per-minute observation records in a sortable SmartTable. newInstance stores
 * the records and station id, and initView styles the table. initView then sorts the records
 * newest first and turns each one into a row bean of display strings through the format helpers
 * before handing the rows to the table. Tapping one of the listed column titles sorts by that
 * column, and the direction alternates with each tap. The helpers turn null values, and sentinel
 * values near 999990 and above, into placeholder text.
 */
package com.fensarel.nwapp.live.traffic.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.listener.OnColumnClickListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseTitledFragment;
import com.fensarel.nwapp.bean.station.StaDataMinuteEntity;
import com.fensarel.nwapp.bean.station.StaDataMinuteTableBean;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationMinuteInfoFragment extends BaseTitledFragment {

    private SmartTable<StaDataMinuteTableBean> smartTable;
    private List<StaDataMinuteEntity> dataList;
    private String sid;

    /**
     * Starts true, so the first header tap sorts with reverse set. It flips after every header
     * tap, even for titles outside the sortable list.
     */
    private boolean isReverse=true;

    /**
     * The fields are assigned directly on the new instance. A null or empty sid becomes "", so
     * getTitle's startsWith call always has a string.
     */
    public static StationMinuteInfoFragment newInstance(List<StaDataMinuteEntity> dataList,String sid) {
        StationMinuteInfoFragment fragment = new StationMinuteInfoFragment();
        fragment.dataList = dataList;
        fragment.sid = TextUtils.isEmpty(sid) ? "" : sid;
        return fragment;
    }



    @Override
    public String getTitle() {
        // Ids starting with "5" get the 1-minute title. Every other id, including "", gets the
        // 5-minute title.
        return sid.startsWith("5") ? "1分钟数据" : "5分钟数据";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_station_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The table is configured before the empty-data check, so a fragment with no records still
        // shows a styled, empty table.
        smartTable = (SmartTable<StaDataMinuteTableBean>) $(R.id.table_station_info);
        configTable(smartTable);

        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Sorts the caller's list in place, newest datetime first.
        Collections.sort(dataList, new Comparator<StaDataMinuteEntity>() {
            @Override
            public int compare(StaDataMinuteEntity staDataMinuteEntity, StaDataMinuteEntity staDataMinuteEntity2) {
                // The second record's time minus the first's gives descending order. For example,
                // comparing 100 with 200 gives diff 100 > 0, so it returns 1 and 100 is placed
                // after 200.
                float diff = staDataMinuteEntity2.getDatetime() - staDataMinuteEntity.getDatetime();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        List<StaDataMinuteTableBean> dataBeanList = new ArrayList<>();
        for (StaDataMinuteEntity staDataMinuteEntity : dataList) {
            // Times are shifted from UTC to Beijing time, and the newline in the pattern splits
            // date and time onto two lines in the cell. Argument order must match the bean
            // constructor's column order.
            StaDataMinuteTableBean staDataMinuteTableBean = new StaDataMinuteTableBean(
                    DateUtils.format(DateUtils.utcToBj(staDataMinuteEntity.getDatetime()), "yyyy-MM-dd\nHH:mm:ss"),
                    formatPre(staDataMinuteEntity.getPre()),
                    formatFloat(staDataMinuteEntity.getTemperature()),
                    formatFloat(staDataMinuteEntity.getPressure()),
                    formatFloatDeletZero(staDataMinuteEntity.getVisMin()),
                    formatFloat(staDataMinuteEntity.getDpt()),
                    formatWindD(staDataMinuteEntity.getWindDInstMax()),
                    formatFloat(staDataMinuteEntity.getWindSInstMax()),
                    formatWindD(staDataMinuteEntity.getWindD2Mi()),
                    formatFloat(staDataMinuteEntity.getWindS2Mi()),
                    formatFloatDeletZero(staDataMinuteEntity.getHumidity()),
                    formatFloat(staDataMinuteEntity.getLgst()),
                    formatFloat(staDataMinuteEntity.getGst()),
                    formatFloat(staDataMinuteEntity.getGst5Cm()),
                    formatFloat(staDataMinuteEntity.getGst10Cm()),
                    formatFloat(staDataMinuteEntity.getGst15Cm()),
                    formatFloat(staDataMinuteEntity.getGst20Cm()),
                    formatFloat(staDataMinuteEntity.getGst40Cm()),
                    formatFloat(staDataMinuteEntity.getGst80Cm()),
                    formatFloat(staDataMinuteEntity.getGst160Cm()),
                    formatFloat(staDataMinuteEntity.getGst320Cm()));

            dataBeanList.add(staDataMinuteTableBean);

        }
        smartTable.setData(dataBeanList);
        smartTable.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                String value=columnInfo.value;
                Column column=columnInfo.column;
                // The cases must match the rendered column titles character for character. A tap
                // on any other title sorts nothing but still flips isReverse below.
                switch (value){
                    case "观测时间":
                    case "本站气压(hPa)":
                    case "降水量(mm)":
                    case "气温(℃)":
                    case "露点温度(℃)":
                    case "极大风向":
                    case "极大风速(m/s)":
                    case "最小能见度(m)":
                    case "相对湿度(%)":
                    case "地面温度(℃)":
                    case "草面温度(℃)":
                    case "5cm地温(℃)":
                    case "10cm地温(℃)":
                    case "15cm地温(℃)":
                    case "20cm地温(℃)":
                    case "40cm地温(℃)":
                    case "80cm地温(℃)":
                    case "160cm地温(℃)":
                    case "320cm地温(℃)":
                        // Passes the current isReverse, so repeated taps alternate between the two
                        // orders.
                        smartTable.setSortColumn(column,isReverse);
                        break;
                }
                isReverse=!isReverse;
            }
        });


    }

    private void configTable(SmartTable table) {
        // Zoom is turned off. The 2.0 and 1.0 values are the maximum and minimum zoom the table
        // would allow.
        table.setZoom(false, 2.0f, 1.0f);
        TableConfig tableConfig = table.getConfig();
        Context context = getContext();
        //布局设置
        tableConfig.setShowXSequence(false)
                .setShowYSequence(false)
                .setColumnTitleStyle(new FontStyle(context, 12, Color.WHITE))
                .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")))
                .setContentStyle(new FontStyle(context, 10, Color.BLACK))
                .setShowTableTitle(false)
                .setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));

    }

    /**
     * Null, zero and sentinel values of 999990 and above all show as "0.0". Any other value prints
     * as its float string, so 0.5 shows as "0.5".
     */
    private String formatPre(Float pre) {
        if (pre == null) {
            return "0.0";
        }

        if (pre >= 999990.0F) {
            return "0.0";
        }
        if (pre == 0) {
            return "0.0";
        }
        return pre + "";
    }

    private String formatFloat(Float value) {
        if (value == null) {
            return "-";
        }
        // Only values strictly above 999990 count as missing here, so exactly 999990.0 prints as a
        // number.
        if (value>999990.0F){
            return "-";
        }
        return value + "";
    }

    private String formatWindD(Float wind) {
        if (wind==null){
            return "-°";
        }
        // The direction name is looked up before the sentinel check. Values of 999000 and above
        // show the calm-wind label instead, and 90.0 shows as the looked-up direction text
        // followed by "90.0°".
        String directionStr = Utils.getWindDirection(wind);
        if (wind>=999000.0F){
            return "静风";
        }
        return directionStr + wind + "°";
    }

    /**
     * Sentinel values show as "0" rather than "-". Other values go through Utils.deleteZero.
     */
    private String formatFloatDeletZero(Float value){
        if (value==null){
            return "-";
        }
        if (value>=999990.0F){
            return "0";
        }
        return Utils.deleteZero(value);
    }

}
