/*
 * Shows the details of one monitoring alert passed in as a JSON string under the "data" extra, as
 * sent by MonitorWarningActivity. initView binds the views and, when the extra is present and
 * non-empty, parses it and hands it to setViewData, which copies fields into text views, picks a
 * background colour for the severity and formats the occurrence times.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp.base.BaseToolBarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MonitorWarningInfoActivity extends BaseToolBarActivity {
    private String TAG = "MonitorWarningInfoActivity";

    private TextView name_content_tv, target_content_tv, state_content_tv, level_content_tv,description_content_tv,
            first_time_content_tv, last_time_content_tv, during_time_content_tv, num_tv;
    private TextView source_content_tv;
    private ConstraintLayout level_cl;

    /**
     * Parallel to mWarningTypeBackgrounds: the severity found at index i selects background i. For
     * example, "警告" is index 2 and gets the yellow drawable.
     */
    String[] mWarningTypes = {"紧急", "错误", "警告", "恢复"};
    int[] mWarningTypeBackgrounds = {R.drawable.bg_monitor_warning_item_urgency_red,
            R.drawable.bg_monitor_warning_item_wrong_orange,
            R.drawable.bg_monitor_warning_item_warning_yellow,
            R.drawable.bg_monitor_warning_item_recover_green};

    public MonitorWarningInfoActivity() {
        super(R.layout.activity_monitor_warning_info, R.string.monitor_warning_info_text);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        name_content_tv = $(R.id.name_content_tv);
        target_content_tv = $(R.id.target_content_tv);
        state_content_tv = $(R.id.state_content_tv);
        level_cl = $(R.id.level_cl);
        level_content_tv = $(R.id.level_content_tv);
        description_content_tv = $(R.id.description_content_tv);
        source_content_tv = $(R.id.source_content_tv);
        first_time_content_tv = $(R.id.first_time_content_tv);
        last_time_content_tv = $(R.id.last_time_content_tv);
        during_time_content_tv = $(R.id.during_time_content_tv);
        num_tv = $(R.id.num_tv);

        String data = getIntent().getStringExtra("data");
        // With a missing or empty extra the views keep their layout defaults.
        if (data != null && !data.isEmpty()) {
            JSONObject dataJObj = JSONObject.parseObject(data);
            setViewData(dataJObj);
        }
    }

    public void setViewData(JSONObject data) {

        name_content_tv.setText(data.getString("alias"));
        target_content_tv.setText(data.getString("entityName"));

        state_content_tv.setText(data.getString("statusCn"));
        level_content_tv.setText(data.getString("severityCn"));
        String severityCn = data.getString("severityCn");
        // If severityCn matches none of the entries, or is null, the level area keeps its layout
        // background.
        for (int i = 0; i < mWarningTypes.length; i++) {
            if (mWarningTypes[i].equals(severityCn)) {
                level_cl.setBackgroundResource(mWarningTypeBackgrounds[i]);
            }
        }
        description_content_tv.setText(data.getString("description"));

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        // Times are epoch milliseconds rendered as yyyy/MM/dd HH:mm in the device's default locale
        // and time zone; a missing value shows as an empty string.
        String firstTime =data.getLong("firstOccurTime") == null ? "" : simpleDateFormat.format(new Date(data.getLong(("firstOccurTime"))));
        String lastTime =data.getLong("lastOccurTime") == null ? "" : simpleDateFormat.format(new Date(data.getLong(("lastOccurTime"))));
        first_time_content_tv.setText(firstTime);
        last_time_content_tv.setText(lastTime);
        during_time_content_tv.setText(data.getString("continueTime"));
        // getIntValue gives a primitive int, so a missing count shows as 0.
        num_tv.setText(data.getIntValue("count")+"");
        source_content_tv.setText(data.getString("source"));


    }




}
