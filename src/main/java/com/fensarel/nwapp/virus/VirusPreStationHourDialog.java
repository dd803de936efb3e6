package com.fensarel.nwapp.virus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

/**
 * Popup for a station tapped on the precipitation map of AutoStationActivity (hour data): station
 * number and name, the period and the station's precipitation over it. Arguments, as
 * AutoStationActivity.showVirusPreHourDialog puts them: "surfData" (the VirusDataBean),
 * "startTime" and "endTime" (UTC, "yyyy-MM-dd HH:mm:ss") and "typeName" (the sub-element, such as
 * 过去6小时降水).
 */
public class VirusPreStationHourDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.virus_dialog_station_pre, container);
        Bundle arguments = getArguments();
        VirusDataBean data = (VirusDataBean) arguments.getSerializable("surfData");
        //站号
        TextView stationNum = view.findViewById(R.id.stationNum);
        stationNum.setText(data.getSid());
        //站名
        TextView stationName = view.findViewById(R.id.stationName);
        stationName.setText(data.getName());
        //时段
        TextView dateTime = view.findViewById(R.id.dateTime);
        dateTime.setText(DateUtils.utcToBj(arguments.getString("startTime"), "yyyy-MM-dd HH:mm:ss")
                + " 至 " + DateUtils.utcToBj(arguments.getString("endTime"), "yyyy-MM-dd HH:mm:ss"));
        //降水量
        TextView preName = view.findViewById(R.id.tv_pre_name);
        preName.setText(getPreName(arguments));
        TextView pre = view.findViewById(R.id.tv_pre_value);
        pre.setText(formatPre(data.getPre()));
        return view;
    }

    protected String getPreName(Bundle arguments) {
        String typeName = arguments.getString("typeName");
        return TextUtils.isEmpty(typeName) ? "降水量" : typeName;
    }

    /**
     * 999990 stands for a trace and shows as 0mm; other values above 9999, and null, are missing.
     */
    static String formatPre(Double pre) {
        if (pre == null) {
            return "  -";
        }
        if (pre == 999990) {
            return "0mm";
        }
        if (pre > 9999) {
            return "  -";
        }
        return Utils.deleteZero(pre.floatValue()) + "mm";
    }
}
