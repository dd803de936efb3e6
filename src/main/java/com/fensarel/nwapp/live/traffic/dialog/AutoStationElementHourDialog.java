/*
 * Shows a popup for one weather station that lists the latest hourly readings of one element group
 * and links to a 24-hour detail screen. The groups are humidity, precipitation, pressure,
 * temperature, visibility, snow/weather/evaporation and wind. onCreateView reads the arguments,
 * picks a layout by the type string and fills the station code and name. If the matching element
 * object is present, it then fills each row and hides rows for certain tag values. Most numeric
 * rows print a dash for a null or out-of-range value and otherwise print the Utils.deleteZero text
 * with a unit; extreme times come from formtOTime, and setLatLon fills the shared coordinate rows
 * last. Tapping the entry opens the matching activity with a window ending at the reading's
 * datetime and starting one day earlier, then dismisses the popup.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.live.traffic.detail.hum.LiveHumActivity;
import com.fensarel.nwapp.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp.live.traffic.detail.prs.LivePrsActivity;
import com.fensarel.nwapp.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp.live.traffic.detail.vis.LiveVisActivity;
import com.fensarel.nwapp.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

/**
 * Expects three arguments: a String "type" that selects the element group, a Serializable SurfData
 * under "surfData" that supplies the station and its readings, and a String "tag" that only hides
 * rows or the detail entry. It holds no fields, so all state lives in the arguments and in the
 * views that onCreateView builds.
 */
public class AutoStationElementHourDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here and not in
        // onCreateView. STYLE_NO_TITLE drops the title bar, and the Holo light min-width theme
        // sets the dialog's look.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments nothing is inflated and the method returns null, so the fragment has
        // no content view.
        final Bundle arguments = getArguments();
        View view = null;
        if (arguments != null) {
            String type = arguments.getString("type");
            // surfData is read in every case without a null test, so callers must always supply it
            // along with the type.
            SurfData surfData = (SurfData) arguments.getSerializable("surfData");
            // tag is only compared against fixed labels further down; a null tag matches none of
            // them, so nothing is hidden and every detail entry stays available.
            String tag = arguments.getString("tag");
            // Each element local below is assigned exactly once, in its own case. That keeps it
            // effectively final, so the anonymous click listeners can capture it; a second
            // assignment would stop those listeners from compiling.
            SurfHumData surfHumData;
            SurfPreData surfPreData;
            SurfPrsData surfPrsData;
            SurfTempData surfTempData;
            SurfVisData surfVisData;
            SurfOtherData surfOtherData;
            SurfWindData surfWindData;
            // A type that matches no case leaves view null, and the later setLatLon call then does
            // nothing. The two "other" type strings share one layout and one code path.
            switch (type) {
                case "hour_hum":
                    view = inflater.inflate(R.layout.autostation_dialog_element_hum, container);
                    // Found before the data check, so the tag test further down can hide the whole
                    // dew-point row and not just its value.
                    TableRow tr_dpt = view.findViewById(R.id_2.tr_dpt);
                    //站号
                    TextView stationCodeTv = view.findViewById(R.id_2.stationNum);
                    // Station code and name are filled even when the humidity object is missing,
                    // so the popup still names the station while the reading rows keep their
                    // layout defaults.
                    stationCodeTv.setText(surfData.getSid());
                    //站名
                    TextView station_name = view.findViewById(R.id_2.stationName);
                    station_name.setText(surfData.getName());
                    surfHumData = surfData.getSurfHumData();
                    if (null != surfHumData) {
                        String rhuMinTime = surfHumData.getRhuMinOtime();
                        // formtOTime turns the short time code of the minimum into a suffix such
                        // as " (9时45分)" for "145". It gives an empty string when the code is empty
                        // or longer than four characters.
                        rhuMinTime = formtOTime(rhuMinTime, "");
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        // The header time is shown after DateUtils.utcToBj, while the detail link
                        // below passes the unconverted datetime string.
                        dateTime.setText(DateUtils.utcToBj(surfHumData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        //当前湿度
                        TextView hum = view.findViewById(R.id_2.hum);
                        // Values above 99999 are treated like null and shown as "  -". A value of
                        // 85 passes the test and becomes the deleteZero text followed by "%".
                        if (surfHumData.getHumidity() == null || surfHumData.getHumidity() > 99999) {
                            hum.setText("  -");
                        } else {
                            hum.setText(Utils.deleteZero(surfHumData.getHumidity()) + "%");
                        }
                        //最小相对湿度
                        TextView minhum = view.findViewById(R.id_2.minhum);
                        if (surfHumData.getHumMin() == null || surfHumData.getHumMin() > 99999) {
                            minhum.setText("  -");
                        } else {
                            // The minimum's time suffix is appended right after the percent sign
                            // and carries its own leading space.
                            minhum.setText(Utils.deleteZero(surfHumData.getHumMin()) + "%" + rhuMinTime);
                        }
                        //当前露点温度
                        TextView dewtemp = view.findViewById(R.id_2.dewtemp);
                        if (surfHumData.getDpt() == null || surfHumData.getDpt() > 99999) {
                            dewtemp.setText("  -");
                        } else {
                            dewtemp.setText(Utils.deleteZero(surfHumData.getDpt()) + "℃");
                        }
                        //区域站没有露点温度元素
                        if ("区域站".equals(tag)) {
                            // The row is hidden only when humidity data exists; with no humidity
                            // object this tag check is never reached and the row stays visible.
                            tr_dpt.setVisibility(View.GONE);
                        }
                        // The listener is attached only inside the null check, so with no data the
                        // entry is shown but does nothing on tap.
                        view.findViewById(R.id_2.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The extras keys staNo, staName, eleType, hourType, startTime and
                                // endTime are the same in every case. Only the target activity and
                                // the eleType value change between cases.
                                Intent intent = new Intent(getContext(), LiveHumActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "hum");
                                intent.putExtra("hourType", "hour");
                                String xnTimeEnd = surfHumData.getDatetime();
                                // The window ends at the reading's datetime and starts one day
                                // earlier. The string is parsed with the "yyyy-MM-dd HH:mm:ss"
                                // pattern, shifted by -1 day and formatted back with the same
                                // pattern, so the datetime must already be in that form.
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                // Dismissing after startActivity closes the popup, so it is no
                                // longer showing when the user returns.
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_pre":
                    // The precipitation layout has five accumulation rows (1, 3, 6, 12 and 24
                    // hours) and no tag-dependent rows.
                    view = inflater.inflate(R.layout.autostation_dialog_element_pre, container);
                    //站号
                    TextView stationCodeTv3 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv3.setText(surfData.getSid());
                    //站名
                    TextView station_name3 = view.findViewById(R.id_2.stationName);
                    station_name3.setText(surfData.getName());
                    surfPreData = surfData.getSurfPreData();
                    if (null != surfPreData) {
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        dateTime.setText(DateUtils.utcToBj(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        //最近一小时降水量
                        TextView pre_1h = view.findViewById(R.id_2.pre_1h);
                        // Readings arrive as boxed Float, so the null test must come first; the
                        // comparisons after it unbox the value.
                        Float pre_1h_V = surfPreData.getPre1H();
                        // Precipitation above 9999 other than the trace code, and null, are shown
                        // as "  -". The trace code shows "0mm", and other values are printed with
                        // the unit "mm".
                        if (pre_1h_V == null || (pre_1h_V > 9999 && pre_1h_V != 999990.0f)) {
                            pre_1h.setText("  -");
                        } else {
                            // Example: 999990 is kept out of the first branch by its exclusion and
                            // ends up here as "0mm". A value of 12000 prints "  -", and 3.5 prints
                            // the deleteZero text plus "mm".
                            if (pre_1h_V == 999990.0f) {
                                pre_1h.setText("0mm");
                            } else {
                                pre_1h.setText(Utils.deleteZero(pre_1h_V) + "mm");
                            }
                        }
                        //最近三小时降水量
                        TextView pre_3h = view.findViewById(R.id_2.pre_3h);
                        Float pre_3h_V = surfPreData.getPre3H();
                        // The 3-, 6-, 12- and 24-hour rows repeat the 1-hour rule exactly,
                        // including the 9999 threshold and the 999990 special case.
                        if (pre_3h_V == null || (pre_3h_V > 9999 && pre_3h_V != 999990.0f)) {
                            pre_3h.setText("  -");
                        } else {
                            if (pre_3h_V == 999990.0f) {
                                pre_3h.setText("0mm");
                            } else {
                                pre_3h.setText(Utils.deleteZero(pre_3h_V) + "mm");
                            }
                        }
                        //最近六小时降水量
                        TextView pre_6h = view.findViewById(R.id_2.pre_6h);
                        Float pre_6h_V = surfPreData.getPre6H();
                        if (pre_6h_V == null || (pre_6h_V > 9999 && pre_6h_V != 999990.0f)) {
                            pre_6h.setText("  -");
                        } else {
                            if (pre_6h_V == 999990.0f) {
                                pre_6h.setText("0mm");
                            } else {
                                pre_6h.setText(Utils.deleteZero(pre_6h_V) + "mm");
                            }
                        }
                        //最近12小时降水量
                        TextView pre_12h = view.findViewById(R.id_2.pre_12h);
                        Float pre_12h_V = surfPreData.getPre12H();
                        if (pre_12h_V == null || (pre_12h_V > 9999 && pre_12h_V != 999990.0f)) {
                            pre_12h.setText("  -");
                        } else {
                            if (pre_12h_V == 999990.0f) {
                                pre_12h.setText("0mm");
                            } else {
                                pre_12h.setText(Utils.deleteZero(pre_12h_V) + "mm");
                            }
                        }
                        //最近24小时降水量
                        TextView pre_24h = view.findViewById(R.id_2.pre_24h);
                        Float pre_24h_V = surfPreData.getPre24H();
                        if (pre_24h_V == null || (pre_24h_V > 9999 && pre_24h_V != 999990.0f)) {
                            pre_24h.setText("  -");
                        } else {
                            if (pre_24h_V == 999990.0f) {
                                pre_24h.setText("0mm");
                            } else {
                                pre_24h.setText(Utils.deleteZero(pre_24h_V) + "mm");
                            }
                        }
                        view.findViewById(R.id_2.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "pre");
                                intent.putExtra("hourType", "hour");
                                // Unlike the other cases, this listener fetches the precipitation
                                // object again from surfData at tap time instead of using the
                                // captured local.
                                String xnTimeEnd = surfData.getSurfPreData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_prs":
                    view = inflater.inflate(R.layout.autostation_dialog_element_prs, container);
                    //站号
                    TextView stationCodeTv2 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv2.setText(surfData.getSid());
                    //站名
                    TextView station_name2 = view.findViewById(R.id_2.stationName);
                    station_name2.setText(surfData.getName());
                    surfPrsData = surfData.getSurfPrsData();
                    if (null != surfPrsData) {
                        String prsMaxOtime = surfPrsData.getPrsMaxOtime();
                        String prsMinOtime = surfPrsData.getPrsMinOtime();
                        // Both extreme times are converted once, up front, and appended to their
                        // rows below.
                        prsMaxOtime = formtOTime(prsMaxOtime, "");
                        prsMinOtime = formtOTime(prsMinOtime, "");
                        // The five optional rows are collected before any text is set, so the tag
                        // check at the end can hide them together.
                        TableRow tr_prs_sea = view.findViewById(R.id_2.tr_prs_sea);
                        TableRow tr_prs_max = view.findViewById(R.id_2.tr_prs_max);
                        TableRow tr_prs_min = view.findViewById(R.id_2.tr_prs_min);
                        TableRow tr_prs_3 = view.findViewById(R.id_2.tr_prs_3);
                        TableRow tr_prs_24 = view.findViewById(R.id_2.tr_prs_24);
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        dateTime.setText(DateUtils.utcToBj(surfPrsData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        //  本站气压
                        TextView stationpress = view.findViewById(R.id_2.stationpress);
                        // Pressure rows use the same 99999 cut-off as humidity, and each is
                        // printed with "hPa".
                        if (surfPrsData.getPressure() == null || surfPrsData.getPressure() > 99999) {
                            stationpress.setText("  -");
                        } else {
                            stationpress.setText(Utils.deleteZero(surfPrsData.getPressure()) + "hPa");
                        }
                        //海平面气压
                        TextView prs_sea = view.findViewById(R.id_2.prs_sea);
                        if (surfPrsData.getPrsSea() == null || surfPrsData.getPrsSea() > 99999) {
                            prs_sea.setText("  -");
                        } else {
                            prs_sea.setText(Utils.deleteZero(surfPrsData.getPrsSea()) + "hPa");
                        }
                        //最高气压 prsMaxOtime
                        TextView prs_max = view.findViewById(R.id_2.prs_max);
                        if (surfPrsData.getPrsMax() == null || surfPrsData.getPrsMax() > 99999) {
                            prs_max.setText("  -");
                        } else {
                            // The max and min rows append their formtOTime suffix after the unit,
                            // for example " (2时30分)" when the code is "1830".
                            prs_max.setText(Utils.deleteZero(surfPrsData.getPrsMax()) + "hPa" + prsMaxOtime);
                        }
                        //最低气压
                        TextView prs_min = view.findViewById(R.id_2.prs_min);
                        if (surfPrsData.getPrsMin() == null || surfPrsData.getPrsMin() > 99999) {
                            prs_min.setText("  -");
                        } else {
                            prs_min.setText(Utils.deleteZero(surfPrsData.getPrsMin()) + "hPa" + prsMinOtime);
                        }
                        //最近3小时变压
                        TextView prs_change_3h = view.findViewById(R.id_2.prs_change_3h);
                        if (surfPrsData.getPrsChange3H() == null || surfPrsData.getPrsChange3H() > 99999) {
                            prs_change_3h.setText("  -");
                        } else {
                            prs_change_3h.setText(Utils.deleteZero(surfPrsData.getPrsChange3H()) + "hPa");
                        }
                        //最近24小时变压
                        TextView prs_change_24h = view.findViewById(R.id_2.prs_change_24h);
                        if (surfPrsData.getPrsChange24H() == null || surfPrsData.getPrsChange24H() > 99999) {
                            prs_change_24h.setText("  -");
                        } else {
                            prs_change_24h.setText(Utils.deleteZero(surfPrsData.getPrsChange24H()) + "hPa");
                        }
                        //区域站没有气压数据项
                        if ("区域站".equals(tag)) {
                            // For this tag only station pressure stays visible; the sea-level,
                            // max, min and both change rows are removed.
                            tr_prs_sea.setVisibility(View.GONE);
                            tr_prs_max.setVisibility(View.GONE);
                            tr_prs_min.setVisibility(View.GONE);
                            tr_prs_3.setVisibility(View.GONE);
                            tr_prs_24.setVisibility(View.GONE);
                        }
                        view.findViewById(R.id_2.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePrsActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "prs");
                                intent.putExtra("hourType", "hour");
                                String xnTimeEnd = surfPrsData.getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_temp, container);
                    // These rows are looked up before the data check but are hidden only when the
                    // temperature object exists.
                    TableRow tr_change_temp = view.findViewById(R.id_2.tr_change_temp);
                    TableRow tr_min_temp = view.findViewById(R.id_2.tr_min_temp);
                    TableRow tr_max_temp = view.findViewById(R.id_2.tr_max_temp);
                    //站号
                    TextView stationCodeTv4 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv4.setText(surfData.getSid());
                    //站名
                    TextView station_name4 = view.findViewById(R.id_2.stationName);
                    station_name4.setText(surfData.getName());
                    surfTempData = surfData.getSurfTempData();
                    if (null != surfTempData) {
                        String tempMaxTime = surfTempData.getTempMaxTime();
                        String tempMinTime = surfTempData.getTempMinTime();
                        tempMaxTime = formtOTime(tempMaxTime, "");
                        tempMinTime = formtOTime(tempMinTime, "");
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        dateTime.setText(DateUtils.utcToBj(surfTempData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        //当前气温
                        TextView temp = view.findViewById(R.id_2.temp);
                        Float temp_value = surfTempData.getTemperature();
                        // Temperature uses a 9999 cut-off rather than 99999, so 12000 shows "  -"
                        // here but would still print in the pressure or humidity popups.
                        if (temp_value == null || temp_value > 9999) {
                            temp.setText("  -");
                        } else {
                            temp.setText(Utils.deleteZero(temp_value) + "℃");
                        }
                        //最高气温
                        TextView maxtemp = view.findViewById(R.id_2.maxtemp);
                        if (surfTempData.getTempMax() == null || surfTempData.getTempMax() > 9999) {
                            maxtemp.setText("  -");
                        } else {
                            // Only the max and min rows carry a time suffix; the 24-hour change,
                            // max and min rows do not.
                            maxtemp.setText(Utils.deleteZero(surfTempData.getTempMax()) + "℃" + tempMaxTime);
                        }
                        //最低气温
                        TextView mintemp = view.findViewById(R.id_2.mintemp);
                        if (surfTempData.getTempMin() == null || surfTempData.getTempMin() > 9999) {
                            mintemp.setText("  -");
                        } else {
                            mintemp.setText(Utils.deleteZero(surfTempData.getTempMin()) + "℃" + tempMinTime);
                        }
                        //最近24小时温变
                        TextView changetemp24 = view.findViewById(R.id_2.changetemp24);
                        if (surfTempData.getTempChange24H() == null || surfTempData.getTempChange24H() > 9999) {
                            changetemp24.setText("  -");
                        } else {
                            changetemp24.setText(Utils.deleteZero(surfTempData.getTempChange24H()) + "℃");
                        }
                        //最近24小时最高气温
                        TextView maxtemp24 = view.findViewById(R.id_2.maxtemp24);
                        if (surfTempData.getTempMax24H() == null || surfTempData.getTempMax24H() > 9999) {
                            maxtemp24.setText("  -");
                        } else {
                            maxtemp24.setText(Utils.deleteZero(surfTempData.getTempMax24H()) + "℃");
                        }
                        //最近24小时最低气温
                        TextView mintemp24 = view.findViewById(R.id_2.mintemp24);
                        if (surfTempData.getTempMin24H() == null || surfTempData.getTempMin24H() > 9999) {
                            mintemp24.setText("  -");
                        } else {
                            mintemp24.setText(Utils.deleteZero(surfTempData.getTempMin24H()) + "℃");
                        }
                        //区域站没有气温极值数据项
                        if ("区域站".equals(tag)) {
                            // Only the change, max and min rows are hidden; the current
                            // temperature row and the 24-hour max and min rows remain.
                            tr_change_temp.setVisibility(View.GONE);
                            tr_max_temp.setVisibility(View.GONE);
                            tr_min_temp.setVisibility(View.GONE);
                        }
                        view.findViewById(R.id_2.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveTempActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "temp");
                                intent.putExtra("hourType", "hour");
                                String xnTimeEnd = surfTempData.getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_vis":
                    view = inflater.inflate(R.layout.autostation_dialog_element_vis, container);
                    //站号
                    TextView stationCodeTv5 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv5.setText(surfData.getSid());
                    //站名
                    TextView station_name5 = view.findViewById(R.id_2.stationName);
                    station_name5.setText(surfData.getName());
                    surfVisData = surfData.getSurfVisData();
                    if (null != surfVisData) {
                        String visMinTime = surfVisData.getVisMinOtime();
                        visMinTime = formtOTime(visMinTime, "");
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        dateTime.setText(DateUtils.utcToBj(surfVisData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        //最小水平能见度
                        TextView minvisible = view.findViewById(R.id_2.minvisible);
                        // Visibility is printed in metres. The minimum appends its time suffix,
                        // while the 1- and 10-minute averages do not.
                        if (surfVisData.getVisMin() == null || surfVisData.getVisMin() > 99999) {
                            minvisible.setText("  -");
                        } else {
                            minvisible.setText(Utils.deleteZero(surfVisData.getVisMin()) + "m" + visMinTime);
                        }
                        //1分钟平均水平能见度
                        TextView visibility1 = view.findViewById(R.id_2.visibility1);
                        if (surfVisData.getVis1Mi() == null || surfVisData.getVis1Mi() > 99999) {
                            visibility1.setText("  -");
                        } else {
                            visibility1.setText(Utils.deleteZero(surfVisData.getVis1Mi()) + "m");
                        }
                        //10分钟平均水平能见度
                        TextView visibility10 = view.findViewById(R.id_2.visibility10);
                        if (surfVisData.getVis10Mi() == null || surfVisData.getVis10Mi() > 99999) {
                            visibility10.setText("  -");
                        } else {
                            visibility10.setText(Utils.deleteZero(surfVisData.getVis10Mi()) + "m");
                        }
                        view.findViewById(R.id_2.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveVisActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "vis");
                                intent.putExtra("hourType", "hour");
                                String xnTimeEnd = surfVisData.getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_other":
                case "hour_otherSnow":
                    view = inflater.inflate(R.layout.autostation_dialog_element_other, container);
                    //站号
                    TextView stationCodeTv6 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv6.setText(surfData.getSid());
                    //站名
                    TextView station_name6 = view.findViewById(R.id_2.stationName);
                    station_name6.setText(surfData.getName());
                    surfOtherData = surfData.getSurfOtherData();
                    if (null != surfOtherData) {
                        TextView dateTime = view.findViewById(R.id_2.dateTime);
                        dateTime.setText(DateUtils.utcToBj(surfOtherData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        // All three rows are filled whichever of the two type values or which tag
                        // was passed; tag only decides whether the detail entry is shown.
                        TextView depth = view.findViewById(R.id_2.tv_snow_depth);
                        TextView now_weather = view.findViewById(R.id_2.tv_now_weather);
                        TextView evaporation = view.findViewById(R.id_2.tv_evaporation);
                        Float depth_value = surfOtherData.getSnowDepth();
                        // Null, the two listed codes and any other depth above 999 except the
                        // trace code all display "-". Otherwise the depth is shown in cm.
                        if (depth_value == null || depth_value == 999999.0f || depth_value == 999998.0f || (depth_value > 999 && depth_value != 999990.0f)) {
                            depth.setText("-");
                        } else {
                            // Example: 999990 passes the range test because of its exclusion and
                            // prints "0 cm", 1500 or 999998 print "-", and 12 prints the
                            // deleteZero text plus " cm". This case uses "-" without the leading
                            // spaces the other groups use.
                            if (depth_value.floatValue() == 999990.0f) {
                                depth.setText("0 cm");
                            } else {
                                depth.setText(Utils.deleteZero(surfOtherData.getSnowDepth()) + " cm");
                            }
                        }
                        // TextUtils.isEmpty covers both null and empty codes, and the two listed
                        // strings also show "-".
                        if (TextUtils.isEmpty(surfOtherData.getWeatherCode()) || "999999".equals(surfOtherData.getWeatherCode()) || "999998".equals(surfOtherData.getWeatherCode())) {
                            now_weather.setText("-");
                        } else {
                            String weatherCode = surfOtherData.getWeatherCode();
                            // A code sent as a decimal string keeps only the part before the first
                            // dot, and a single digit then gains a leading zero. So "5.0" becomes
                            // "05", "61.0" stays "61" and "7" becomes "07"; codes of three or more
                            // digits are shown unchanged.
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.indexOf("."));
                            }
                            if (weatherCode.length() == 1) {
                                weatherCode = "0" + weatherCode;
                            }
                            now_weather.setText(weatherCode);
                        }
                        Float weatherEvporation_value = surfOtherData.getEvpBig();
                        // Evaporation is also blanked when negative, unlike snow depth, which only
                        // has an upper bound and the listed codes.
                        if (weatherEvporation_value == null || weatherEvporation_value > 99999 || weatherEvporation_value < 0) {
                            evaporation.setText("-");
                        } else {
                            evaporation.setText(Utils.deleteZero(surfOtherData.getEvpBig()) + " mm");
                        }
                        //这些要素没有详情入口
                        if ("现在天气".equals(tag) || "总云量".equals(tag) || "低云量".equals(tag) || "云底高度".equals(tag) || "蒸发".equals(tag)) {
                            // For these tags the entry is hidden outright and no listener is
                            // attached. Any other tag, null included, gets the link to
                            // LiveOtherActivity.
                            view.findViewById(R.id_2.tv_element_other).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id_2.tv_element_other).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                                    intent.putExtra("staNo", surfData.getSid());
                                    intent.putExtra("staName", surfData.getName());
                                    intent.putExtra("eleType", "other");
                                    intent.putExtra("hourType", "hour");
                                    String xnTimeEnd = surfOtherData.getDatetime();
                                    intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                    intent.putExtra("endTime", xnTimeEnd);
                                    startActivity(intent);
                                    dismiss();
                                }
                            });
                        }
                    }
                    break;
                case "hour_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    //站号
                    TextView stationCodeTv7 = view.findViewById(R.id_2.stationNum);
                    stationCodeTv7.setText(surfData.getSid());
                    //站名
                    TextView station_name7 = view.findViewById(R.id_2.stationName);
                    station_name7.setText(surfData.getName());
                    // dateTime is looked up outside the data check here, but it is filled only
                    // when the guard below passes.
                    TextView dateTime = view.findViewById(R.id_2.dateTime);
                    surfWindData = surfData.getSurfWindData();
                    if (surfWindData != null) {
                        String WinSMaxOtime = surfWindData.getWinSMaxOtime();
                        String winSInstMaxOtime = surfWindData.getWinSInstMaxOtime();
                        WinSMaxOtime = formtOTime(WinSMaxOtime, "");
                        winSInstMaxOtime = formtOTime(winSInstMaxOtime, "");
                        // This guard on the extreme instantaneous speed gates the whole block.
                        // When that speed is null or 1000 or more, none of the time or wind rows
                        // are filled, yet the detail entry below is still wired.
                        if (surfWindData.getWindSInstMax() != null && surfWindData.getWindSInstMax() < 1000) {
                            dateTime.setText(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                            //近2分钟平均风速
                            TextView wind2 = view.findViewById(R.id_2.wind2);
                            // The 2- and 10-minute rows test only the speed. The direction is
                            // printed before it, giving text of the form direction, "°,", speed,
                            // "m/s".
                            if (surfWindData.getWindS2Mi() == null || surfWindData.getWindS2Mi() > 99999) {
                                wind2.setText("  -");
                            } else {
                                wind2.setText(Utils.deleteZero(surfWindData.getWindD2Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS2Mi()) + "m/s");
                            }
                            //近10分钟平均风速
                            TextView wind10 = view.findViewById(R.id_2.wind10);
                            if (surfWindData.getWindS10Mi() == null || surfWindData.getWindS10Mi() > 99999) {
                                wind10.setText("  -");
                            } else {
                                wind10.setText(Utils.deleteZero(surfWindData.getWindD10Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS10Mi()) + "m/s");
                            }
                            //最近一小时内最大风速
                            TextView maxwind = view.findViewById(R.id_2.maxwind);
                            // This row and the one below check both speed and direction. The
                            // extreme row relies only on the guard above.
                            if (surfWindData.getWindSMax() == null || surfWindData.getWindSMax() > 99999 || surfWindData.getWindDSMax() == null || surfWindData.getWindDSMax() > 99999) {
                                maxwind.setText("  -");
                            } else {
                                // The time suffix from formtOTime comes after "m/s", as it does
                                // for the extreme row below.
                                maxwind.setText(Utils.deleteZero(surfWindData.getWindDSMax()) + "°," + Utils.deleteZero(surfWindData.getWindSMax()) + "m/s" + WinSMaxOtime);
                            }
                            //瞬时风速
                            TextView instantwind = view.findViewById(R.id_2.instantwind);
                            if (surfWindData.getWindSInst() == null || surfWindData.getWindSInst() > 99999 || surfWindData.getWindDInst() == null || surfWindData.getWindDInst() > 99999) {
                                instantwind.setText("  -");
                            } else {
                                instantwind.setText(Utils.deleteZero(surfWindData.getWindDInst()) + "°," + Utils.deleteZero(surfWindData.getWindSInst()) + "m/s");
                            }
                            //最近一小时内极大瞬时风速
                            TextView exmaxwind = view.findViewById(R.id_2.exmaxwind);
                            // Uses the same direction-then-speed layout as the rows above,
                            // followed by the extreme's own time suffix.
                            exmaxwind.setText(Utils.deleteZero(surfWindData.getWindDInstMax()) + "°," + Utils.deleteZero(surfWindData.getWindSInstMax()) + "m/s" + winSInstMaxOtime);
                        }
                        // This listener is wired whenever wind data exists, independent of the
                        // speed guard, so the link works even when the rows were left unfilled.
                        view.findViewById(R.id_2.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "wind");
                                intent.putExtra("hourType", "hour");
                                String xnTimeEnd = surfWindData.getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(xnTimeEnd, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", xnTimeEnd);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
            }
            // Runs after every case, including an unknown type. setLatLon returns early on a null
            // view and skips the lat/lon rows a layout lacks.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Builds a display suffix from a time code of up to four characters, adding 8 to the hour and
     * wrapping at 24. The suffix parameter is overwritten on every path, so the value passed in
     * has no effect; empty codes or codes longer than four characters give "". Non-digit
     * characters in a three- or four-character code make Integer.parseInt throw
     * NumberFormatException.
     */
    private String formtOTime(String otime, String suffix) {
        if (TextUtils.isEmpty(otime) || otime.length() > 4) {
            suffix = "";
        } else {
            String min = null;//分
            String last = null;
            int hour = 0;//小时
            // One or two characters are taken as minutes only, so the hour is printed as a fixed
            // "08": "5" gives " (08时5分)" and "30" gives " (08时30分)".
            if (otime.length() <= 2) {
                suffix = " (08时" + otime + "分)";
            } else if (otime.length() == 3) {
                // Three characters are one hour digit and two minute digits: "145" gives 1+8=9 and
                // " (9时45分)". The hour is not zero-padded here, unlike the fixed "08" above.
                min = otime.substring(1, 3);
                last = otime.substring(0, 1);
                hour = Integer.parseInt(last);
                hour += 8;
                if (hour >= 24) {
                    hour -= 24;
                }
                suffix = " (" + hour + "时" + min + "分)";
            } else if (otime.length() == 4) {
                // Four characters split evenly into hour and minute. "1830" gives 18+8=26, wrapped
                // to 2, so " (2时30分)", and "0015" gives " (8时15分)".
                min = otime.substring(2, 4);
                last = otime.substring(0, 2);
                hour = Integer.parseInt(last);
                hour += 8;
                // A single subtraction maps 24 to 47 back into 0 to 23, which covers code hours 16
                // to 39.
                if (hour >= 24) {
                    hour -= 24;
                }
                suffix = " (" + hour + "时" + min + "分)";
            }
        }
        return suffix;
    }

    /**
     * Fills the latitude, longitude and altitude rows shared by the layouts. A null view, as left
     * by an unknown type, makes the call do nothing.
     */
    private void setLatLon(View view, SurfData surfData) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id_2.tv_lat);
            if (tv_lat != null) {
                // lat_text and lon_text are format patterns from resources, filled with the raw
                // getLat and getLon values.
                tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tv_lon = view.findViewById(R.id_2.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
            TextView tv_alt = view.findViewById(R.id_2.tv_alt);
            // A null altitude shows "-"; otherwise the deleteZero text is followed by " m".
            if (surfData.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }
        }
    }
}
