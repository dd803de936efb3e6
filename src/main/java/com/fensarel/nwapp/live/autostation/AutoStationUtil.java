/*
 * Static helpers for the automatic-station map: string tests on tab values, conversion of typed
 * Beijing times to UTC request strings, bounds for colour-map overlays, a shared z-index counter
 * for level polygons, area-code trimming, and builders for the station dialogs. A dialog either
 * goes through show, which sets the arguments on a DialogFragment and shows it, or through
 * showInfo, a plain AlertDialog with text built here. zIndexes is static state shared by every
 * caller in the process.
 */
package com.fensarel.nwapp.live.autostation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationComprehensiveDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp.util.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The automatic-station map's rules: what its tab values mean, request times, overlay bounds, and
 * the station dialogs.
 */
public class AutoStationUtil {

    /** Bounds of each area as {lower-left lat, lower-left lon, upper-right lat, upper-right lon}. */
    public static final Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        // getColorMapBound reads each array as two corner pairs. The keys are the area tab values,
        // the same strings that isHb and isCjly test.
        lonlatMap.put("hb", new float[]{29.0f, 108.3f, 33.3f, 116.2f});
        lonlatMap.put("hz", new float[]{24.6f, 108.3f, 36.4f, 116.7f});
        lonlatMap.put("cjly", new float[]{24.5f, 90.5f, 35.8f, 122.5f});
    }

    /** Polygon colours in the order first drawn, so later (higher) levels lie on top. */
    private static final Map<String, Float> zIndexes = new HashMap<>();

    public static boolean isHourType(String hourType) {
        return "hour".equals(hourType);
    }

    public static boolean isOneMinute(String hourType) {
        return "oneMinute".equals(hourType);
    }

    /** Station type "1": the national stations. */
    public static boolean isCountryStation(String stationType) {
        return "1".equals(stationType);
    }

    /** Station type "1,2": the regional stations. */
    public static boolean isArea(String stationType) {
        return "1,2".equals(stationType);
    }

    public static boolean isHb(String areaType) {
        return "hb".equals(areaType);
    }

    public static boolean isCjly(String areaType) {
        return "cjly".equals(areaType);
    }

    /**
     * With nothing checked the id is -1, so both this and isShowStationData give false.
     */
    public static boolean isShowColorMap(RadioGroup showTypeTab) {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    public static boolean isShowStationData(RadioGroup showTypeTab) {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_station;
    }

    /** The "other" elements (snow depth, evaporation, ...), whose tags start with "other". */
    public static boolean isOtherElement(String elementType) {
        // A null type is not an other element.
        return elementType != null && elementType.startsWith("other");
    }

    public static boolean isAnyTimeOtherElement(RadioGroup anyTimeElementTab) {
        // With nothing checked, findViewById on -1 gives null and the result is false. A button
        // without a tag becomes the text "null" and also gives false.
        View checked = anyTimeElementTab.findViewById(anyTimeElementTab.getCheckedRadioButtonId());
        return checked != null && isOtherElement(String.valueOf(checked.getTag()));
    }

    /** The Beijing hour typed as "yyyy-MM-dd HH", as the UTC time the server takes. */
    public static String getRequestHourTime(EditText time) {
        return toUtcRequest(time, "yyyy-MM-dd HH");
    }

    /** The Beijing minute typed as "yyyy-MM-dd HH:mm", as the UTC time the server takes. */
    public static String getRequestMinuteTime(EditText time) {
        return toUtcRequest(time, "yyyy-MM-dd HH:mm");
    }

    private static String toUtcRequest(EditText time, String pattern) {
        long bj = DateUtils.parseLongDate(time.getText().toString(), pattern);
        // The result always has the full seconds form, whichever pattern parsed the input.
        return DateUtils.format(DateUtils.bjToUtc(bj), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Where a colour map lies: the bounds the server gave, or the area's bounds when it gave none.
     */
    public static LatLngBounds getColorMapBound(String areaType, double minLat, double minLon, double maxLat, double maxLon) {
        float[] area = lonlatMap.get(areaType);
        // All four zero means the server sent no bounds. An area with no entry in lonlatMap then
        // falls through to a box with both corners at 0,0.
        if (minLat == 0 && minLon == 0 && maxLat == 0 && maxLon == 0 && area != null) {
            return new LatLngBounds(new LatLng(area[0], area[1]), new LatLng(area[2], area[3]));
        }
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    /**
     * The z-index of a filled level polygon by its colour: each new colour lies above those seen
     * before, and a colour keeps its index.
     */
    public static synchronized float getZindex(String color) {
        // Synchronized because the map is static and shared. Indexes count up from 1 in first-seen
        // order and never reset, so red, blue, red gives 1, 2, 1.
        Float zIndex = zIndexes.get(color);
        if (zIndex == null) {
            zIndex = (float) (zIndexes.size() + 1);
            zIndexes.put(color, zIndex);
        }
        return zIndex;
    }

    /** The area code as stations are queried: "420100" gives "4201", "421083" stays. */
    public static String getAdCode(String adCode) {
        String code = adCode;
        // Trailing "00" pairs are cut while more than two digits remain: "420000" gives "42", and
        // "000000" stops at "00".
        while (code.length() > 2 && code.endsWith("00")) {
            code = code.substring(0, code.length() - 2);
        }
        return code;
    }

    public static void showElementHourDialog(FragmentActivity activity, SurfData surfData, String hourType, String eleType, String tag) {
        Bundle args = new Bundle();
        // The dialog type is the element with a "hour_" prefix, so "temp" becomes "hour_temp".
        args.putString("type", "hour_" + eleType);
        args.putSerializable("surfData", surfData);
        args.putString("tag", tag);
        show(activity, new AutoStationElementHourDialog(), args);
    }

    public static void showElementMinuteDialog(FragmentActivity activity, SurfData surfData, String hourType, String eleType) {
        Bundle args = new Bundle();
        // Same scheme with a "minute_" prefix.
        args.putString("type", "minute_" + eleType);
        args.putSerializable("surfData", surfData);
        show(activity, new AutoStationElementMinuteDialog(), args);
    }

    /**
     * A one-minute station reading: the element's value at the time shown.
     */
    public static void showElementMinuteDialog(FragmentActivity activity, DsStationBean data, String hourType, String eleType, String time, String name) {
        String value;
        // A null eleType throws here, as any switch on a null string does; unknown types fall to
        // the precipitation default.
        switch (eleType) {
            case "wind":
                // Each wind line ends with its own newline, so this value ends with one too.
                value = windLine("2分钟平均风", data.getWIN_D_Avg_2mi(), data.getWIN_S_Avg_2mi())
                        + windLine("10分钟平均风", data.getWIN_D_Avg_10mi(), data.getWIN_S_Avg_10mi())
                        + windLine("最大风", data.getWIN_D_Max(), data.getWIN_S_Max())
                        + windLine("瞬时风", data.getWIN_D_INST(), data.getWIN_S_INST())
                        + windLine("极大风", data.getWIN_D_Inst_Max(), data.getWIN_S_Inst_Max());
                break;
            case "temp":
                value = name + "：" + data.getTEM() + "℃";
                break;
            case "prs":
                value = name + "：" + data.getPRS() + "hPa";
                break;
            case "hum":
                // The display name picks dew point; any other name shows relative humidity.
                value = name + "：" + ("露点温度".equals(name) ? data.getDPT() + "℃" : data.getRHU() + "%");
                break;
            case "vis":
                // Likewise the name picks the minimum visibility or the one-minute visibility.
                value = name + "：" + ("最小水平能见度".equals(name) ? data.getVIS_Min() : data.getVIS_HOR_1MI()) + "m";
                break;
            default:
                // The name picks accumulated precipitation; any other name shows the current
                // precipitation value.
                value = name + "：" + ("累计降水".equals(name) ? data.getSUM_PRE() : data.getPRE()) + "mm";
                break;
        }
        showInfo(activity, data.getStation_Name(), "站号：" + data.getStation_Id_C() + "\n时间：" + time + "\n" + value);
    }

    public static void showAnytimeElementHourDialog(FragmentActivity activity, SurfAnyTimeData data, String hourType, String eleType, String startTime, String endTime) {
        // With no type name the precipitation line is labelled "降水量".
        showAnytimeElementHourDialog(activity, data, hourType, eleType, startTime, endTime, null);
    }

    /**
     * A station's value over the chosen period; typeName names the value (e.g. an accumulated
     * precipitation).
     */
    public static void showAnytimeElementHourDialog(FragmentActivity activity, SurfAnyTimeData data, String hourType, String eleType, String startTime, String endTime, String typeName) {
        showAnytime(activity, data, eleType, startTime, endTime, typeName);
    }

    public static void showAnytimeElementMinuteDialog(FragmentActivity activity, SurfAnyTimeData data, String hourType, String eleType, String startTime, String endTime) {
        showAnytime(activity, data, eleType, startTime, endTime, null);
    }

    public static void showLackStationInfo(FragmentActivity activity, Serializable station) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", station);
        show(activity, new AutoStationLackInfoDialog(), args);
    }

    public static void showComprehensiveDialog(FragmentActivity activity, SurfComprehData data) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        show(activity, new AutoStationComprehensiveDialog(), args);
    }

    /**
     * Builds one value line for the element, then adds the station id and the period to the
     * message.
     */
    private static void showAnytime(FragmentActivity activity, SurfAnyTimeData data, String eleType, String startTime, String endTime, String typeName) {
        String line;
        // Among the other elements only "other" and "otherEvpBig" have cases. Any other tag that
        // isOtherElement accepts falls to precipitation, as does any type not listed.
        switch (eleType) {
            case "tempMax":
                line = "最高气温：" + value(data.getTempMax(), "℃");
                break;
            case "tempMin":
                line = "最低气温：" + value(data.getTempMin(), "℃");
                break;
            case "humMax":
                line = "最大湿度：" + value(data.getMaxHum(), "%");
                break;
            case "humMin":
                line = "最小湿度：" + value(data.getMinHum(), "%");
                break;
            case "wind":
                line = "极大风速：" + value(data.getWindMaxInstS(), "m/s") + "  风向：" + value(data.getWindMaxInstD(), "°");
                break;
            case "other":
                line = "积雪深度：" + value(data.getSnowDepth(), "cm");
                break;
            case "otherEvpBig":
                line = "蒸发：" + value(data.getEvpBig(), "mm");
                break;
            default:
                line = (TextUtils.isEmpty(typeName) ? "降水量" : typeName) + "：" + value(data.getPre(), "mm");
                break;
        }
        // Start and end are shown after utcToBj, the counterpart of the bjToUtc used for request
        // times.
        String period = DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss") + " 至 " + DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss");
        showInfo(activity, data.getName(), "站号：" + data.getSid() + "\n时段：" + period + "\n" + line);
    }

    private static String windLine(String name, String direction, String speed) {
        return name + "：" + direction + "° " + speed + "m/s\n";
    }

    /** Values above 9999 are the missing mark and show as "-". */
    private static String value(Float value, String unit) {
        // Exactly 9999 still shows. 99999 gives "-", and 12.5 with "℃" gives "12.5℃".
        return value == null || value > 9999 ? "-" : value + unit;
    }

    private static void showInfo(FragmentActivity activity, String title, String message) {
        // A null listener on the button just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    private static void show(FragmentActivity activity, DialogFragment dialog, Bundle args) {
        dialog.setArguments(args);
        // The tag is the dialog's simple class name, one for each kind of dialog.
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
