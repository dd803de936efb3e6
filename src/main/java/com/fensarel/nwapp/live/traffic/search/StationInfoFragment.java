/*
 * Shows a station's hourly records as a SmartTable. newInstance stores the record list and the
 * station id on a new fragment. initView then finds the table, styles it through configTable, and
 * builds one StaDataTableBean of display strings per StaDataEntity, in list order, before handing
 * the rows to the table. formatFloat and formatWindD turn missing or special readings into
 * placeholder text, so each cell is a string.
 */
package com.fensarel.nwapp.live.traffic.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseTitledFragment;
import com.fensarel.nwapp.bean.station.StaDataEntity;
import com.fensarel.nwapp.bean.station.StaDataTableBean;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly tab of StationInfoActivity: one StaDataTableBean row per hourly record, in the
 * order the server sends them.
 */
public class StationInfoFragment extends BaseTitledFragment {

    private List<StaDataEntity> dataList;
    private String sid;

    /**
     * The fields are set directly on the new instance, and a null or empty sid is stored as "".
     */
    public static StationInfoFragment newInstance(List<StaDataEntity> dataList, String sid) {
        StationInfoFragment fragment = new StationInfoFragment();
        fragment.dataList = dataList;
        fragment.sid = TextUtils.isEmpty(sid) ? "" : sid;
        return fragment;
    }

    @Override
    public String getTitle() {
        return "小时数据";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_station_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The table is styled before the empty check, so it keeps its header style even when a
        // null or empty list means no rows are ever set.
        SmartTable<StaDataTableBean> smartTable = (SmartTable<StaDataTableBean>) $(R.id.table_station_info);
        configTable(smartTable);
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<StaDataTableBean> dataBeanList = new ArrayList<>();
        for (StaDataEntity entity : dataList) {
            // The time goes from UTC to Beijing time and is split over two lines as date and time.
            // The two wind directions go through formatWindD and every other value through
            // formatFloat. The argument order must match the column order of StaDataTableBean's
            // constructor.
            dataBeanList.add(new StaDataTableBean(
                    DateUtils.format(DateUtils.utcToBj(entity.getDatetime()), "yyyy-MM-dd\nHH:mm:ss"),
                    formatFloat(entity.getPre1H()),
                    formatFloat(entity.getTemperature()),
                    formatFloat(entity.getPrsSea()),
                    formatFloat(entity.getVisibility()),
                    formatFloat(entity.getDpt()),
                    formatWindD(entity.getWindDInstMax()),
                    formatFloat(entity.getWindSInstMax()),
                    formatWindD(entity.getWindD2Mi()),
                    formatFloat(entity.getWindS2Mi()),
                    formatFloat(entity.getHumidity()),
                    formatFloat(entity.getLgst()),
                    formatFloat(entity.getGst()),
                    formatFloat(entity.getGst5Cm()),
                    formatFloat(entity.getGst10Cm()),
                    formatFloat(entity.getGst15Cm()),
                    formatFloat(entity.getGst20Cm()),
                    formatFloat(entity.getGst40Cm()),
                    formatFloat(entity.getGst80Cm()),
                    formatFloat(entity.getGst160Cm()),
                    formatFloat(entity.getGst320Cm())));
        }
        smartTable.setData(dataBeanList);
    }

    private void configTable(SmartTable table) {
        TableConfig tableConfig = table.getConfig();
        Context context = getContext();
        // Hides the row and column sequence numbers and the table title. Header text is 12 and
        // white on blue, content is 10 and black, and the 16dp header padding is converted to
        // pixels for this screen.
        tableConfig.setShowXSequence(false)
                .setShowYSequence(false)
                .setColumnTitleStyle(new FontStyle(context, 12, Color.WHITE))
                .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")))
                .setContentStyle(new FontStyle(context, 10, Color.BLACK))
                .setShowTableTitle(false)
                .setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));
    }

    /**
     * Values above 999990 are missing readings.
     */
    private String formatFloat(Float value) {
        // The comparison is strict, so 999990.0 itself is still shown while 999999.0 or null gives
        // "-". Other values are turned into text by Utils.deleteZero.
        if (value == null || value > 999990.0F) {
            return "-";
        }
        return Utils.deleteZero(value);
    }

    private String formatWindD(Float wind) {
        // A null direction keeps the degree sign, giving "-°" rather than the "-" used for other
        // values.
        if (wind == null) {
            return "-°";
        }
        // Any value of 999000 or more is shown as the calm-wind label 静风 instead of a direction.
        if (wind >= 999000.0F) {
            return "静风";
        }
        // Float concatenation keeps the decimal, so 90.0F gives the direction text from
        // Utils.getWindDirection followed by "90.0°".
        return Utils.getWindDirection(wind) + wind + "°";
    }
}
