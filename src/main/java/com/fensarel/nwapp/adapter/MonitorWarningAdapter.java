/*
 * Renders monitoring alarms held as fastjson JSONObjects, using BaseQuickAdapter to inflate
 * item_monitor_warning and call convert for each row. convert copies the source, alias and time
 * fields into the row, then picks the status icon and the header background by finding statusCn
 * and severityCn in two pairs of parallel arrays.
 */
package com.fensarel.nwapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensarel.nwapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonitorWarningAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * mStatusTypes and mStatusImages are parallel: the label at index i selects the image at index
     * i, so both must keep the same order and length.
     */
    String[] mStatusTypes = new String[]{"未接手", "处理中", "已解决", "已关闭"};
    int[] mStatusImages = new int[]{R.mipmap.monitor_warning_no, R.mipmap.monitor_warning_doing,
            R.mipmap.monitor_warning_solved, R.mipmap.monitor_warning_close};

    /**
     * Severities use the same pairing; for example, severityCn equal to 紧急 matches index 0 and
     * takes the first background.
     */
    String[] mWarningTypes = new String[]{"紧急", "错误", "警告", "恢复"};
    int[] mWarningTypeBackgrounds = new int[]{R.drawable.bg_monitor_warning_item_urgency_red,
            R.drawable.bg_monitor_warning_item_wrong_orange, R.drawable.bg_monitor_warning_item_warning_yellow,
            R.drawable.bg_monitor_warning_item_recover_green};

    /**
     * 构造方法
     *
     * @param data data
     */
    public MonitorWarningAdapter(List<JSONObject> data) {
        super(R.layout.item_monitor_warning, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        TextView topBgTv = helper.getView(R.id.top_bg_tv);
        TextView titleTv = helper.getView(R.id.title_tv);
        TextView typeTv = helper.getView(R.id.type_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        TextView firstTimeTv = helper.getView(R.id.first_time_tv);
        TextView lastTimeTv = helper.getView(R.id.last_time_tv);
        ImageView tagIv = helper.getView(R.id.tag_iv);

        String title = item.getString("source");
        titleTv.setText(title);

        String content = item.getString("alias");
        contentTv.setText(content);

        // A new formatter is created on each bind, using the device's default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        // firstOccurTime and lastOccurTime are read as epoch milliseconds; a missing one is shown
        // empty.
        String firstTime = item.getLong("firstOccurTime") == null ? "" : sdf.format(new Date(item.getLong("firstOccurTime")));
        String lastTime = item.getLong("lastOccurTime") == null ? "" : sdf.format(new Date(item.getLong("lastOccurTime")));
        firstTimeTv.setText("首次发生时间：" + firstTime);
        lastTimeTv.setText("最后发生时间：" + lastTime);

        String status = item.getString("statusCn");
        // A status not in mStatusTypes, null included, sets no image, so the view keeps whatever
        // it already showed.
        for (int i = 0; i < mStatusTypes.length; i++) {
            if (mStatusTypes[i].equals(status)) {
                tagIv.setImageResource(mStatusImages[i]);
            }
        }

        String type = item.getString("severityCn");
        typeTv.setText(type);
        // Severity follows the same rule: an unmatched value still sets the text but leaves the
        // background unchanged.
        for (int i = 0; i < mWarningTypes.length; i++) {
            if (mWarningTypes[i].equals(type)) {
                topBgTv.setBackgroundResource(mWarningTypeBackgrounds[i]);
            }
        }
    }
}
