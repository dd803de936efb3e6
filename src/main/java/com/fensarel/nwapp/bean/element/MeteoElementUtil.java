/*
 * Builds the reflective descriptors that the station map uses to read values out of station
 * records, creating new objects on every call. Each catalogue method matches a tag with
 * "tag".equals(elementType), so a null tag falls through without an exception. Getters are looked
 * up by name through method(), so a name that no longer matches a public no-argument getter fails
 * with IllegalStateException the first time its tag is asked for, not when the class loads. The
 * thresholds are shared, stateless TextCriteria built by over(). Unknown tags give null from the
 * element methods but an empty list from getMinuteElementData.
 */
package com.fensarel.nwapp.bean.element;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.fensarel.nwapp.map.cluster.TextCriteria;
import com.fensarel.nwapp.virus.VirusDataBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The element catalogue of the station map: for each element type (the tags of the element tabs:
 * pre, temp, hum, prs, vis, wind, other, comprehensive, and the any-time tags tempMax, tempMin,
 * humMax, humMin, otherEvpBig) the getters that read it from the station records, its sub-elements
 * by display name, its colour card and the value above which a label is drawn as over normal.
 */
public class MeteoElementUtil {

    /** Hourly rainfall of 50 mm and more, temperature of 35 ℃ and more, wind of force 8 and more. */
    private static final TextCriteria RAIN = over(50f);
    private static final TextCriteria HEAT = over(35f);
    /**
     * 17.2 is in m/s, the unit that ElementUnit gives to wind.
     */
    private static final TextCriteria GALE = over(17.2f);

    /**
     * Returns a criteria that parses the label as a float and compares it with limit inclusively.
     * With limit 50, "50" and "62.5" are over normal and "49.9" is not.
     */
    private static TextCriteria over(final float limit) {
        return new TextCriteria() {
            @Override
            public boolean overNormal(String value) {
                try {
                    return Float.parseFloat(value) >= limit;
                } catch (RuntimeException e) {
                    // Float.parseFloat throws NumberFormatException for non-numeric text and
                    // NullPointerException for null. Both are RuntimeExceptions, so such labels
                    // count as normal.
                    return false;
                }
            }
        };
    }

    /**
     * getMethod finds only public methods, inherited ones included. A missing or non-public getter
     * becomes an IllegalStateException whose message names the class and method, for example
     * SurfPreData.getPre1H.
     */
    private static Method method(Class<?> type, String name) {
        try {
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(type.getSimpleName() + "." + name, e);
        }
    }

    /**
     * Pairs a display name with its value getter and, when qGetter is not null, with the getter of
     * its quality code. Passing null leaves getqMethod null, as for the present-weather entry and
     * every comprehensive entry.
     */
    private static MeteoSubElement sub(Class<?> type, String name, String getter, String qGetter) {
        return new MeteoSubElement(name, method(type, getter), qGetter == null ? null : method(type, qGetter));
    }

    /**
     * Copies the items into a new ArrayList in argument order, so each call hands out its own
     * mutable list. With no arguments, as for drp, the list is empty.
     */
    private static List<MeteoSubElement> list(MeteoSubElement... items) {
        List<MeteoSubElement> list = new ArrayList<>();
        for (MeteoSubElement item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Returns a new SingleMeteoElement for an hourly tag, or null for any other tag, including the
     * any-time tags tempMax, tempMin, humMax, humMin and otherEvpBig. The element method is a
     * SurfData getter that yields the record, and the sub-element getters then run on that
     * record's class.
     */
    public static SingleMeteoElement getSingleMeteoElement(String elementType) {
        if ("pre".equals(elementType)) {
            Class<?> c = SurfPreData.class;
            // Rainfall uses the summed-rainfall colour card and RAIN. Hourly data offers five
            // windows (1, 3, 6, 12 and 24 hours), while minute data offers only the accumulated
            // rainfall.
            return new SingleMeteoElement(method(SurfData.class, "getSurfPreData"), R.layout.colorcard_sum_pre, RAIN,
                    list(sub(c, "过去1小时降水", "getPre1H", "getQpre1H"),
                            sub(c, "过去3小时降水", "getPre3H", "getQpre3H"),
                            sub(c, "过去6小时降水", "getPre6H", "getQpre6H"),
                            sub(c, "过去12小时降水", "getPre12H", "getQpre12H"),
                            sub(c, "过去24小时降水", "getPre24H", "getQpre24H")),
                    list(sub(c, "累计降水", "getPre", "getQpre")));
        } else if ("temp".equals(elementType)) {
            Class<?> c = SurfTempData.class;
            // Temperature shares HEAT with the any-time tempMax. Of the six hourly values, the
            // minute list keeps only the current temperature.
            return new SingleMeteoElement(method(SurfData.class, "getSurfTempData"), R.layout.colorcard_temp, HEAT,
                    list(sub(c, "当前气温", "getTemperature", "getQtem"),
                            sub(c, "最高气温", "getTempMax", "getQtemMax"),
                            sub(c, "最低气温", "getTempMin", "getQtemMin"),
                            sub(c, "24小时变温", "getTempChange24H", "getQtemChange24H"),
                            sub(c, "过去24小时最高气温", "getTempMax24H", "getQtemMax24H"),
                            sub(c, "过去24小时最低气温", "getTempMin24H", "getQtemMin24H")),
                    list(sub(c, "当前气温", "getTemperature", "getQtem")));
        } else if ("prs".equals(elementType)) {
            Class<?> c = SurfPrsData.class;
            // Pressure has no colour card (0) and no over-normal criterion (null).
            return new SingleMeteoElement(method(SurfData.class, "getSurfPrsData"), 0, null,
                    list(sub(c, "本站气压", "getPressure", "getQprs"),
                            sub(c, "海平面气压", "getPrsSea", "getQprsSea"),
                            sub(c, "最高气压", "getPrsMax", "getQprsMax"),
                            sub(c, "最低气压", "getPrsMin", "getQprsMin"),
                            sub(c, "3小时变压", "getPrsChange3H", "getQprsChange3H"),
                            sub(c, "24小时变压", "getPrsChange24H", "getQprsChange24H")),
                    list(sub(c, "本站气压", "getPressure", "getQprs")));
        } else if ("hum".equals(elementType)) {
            Class<?> c = SurfHumData.class;
            // The minute list drops the minimum humidity but keeps the dew point.
            return new SingleMeteoElement(method(SurfData.class, "getSurfHumData"), 0, null,
                    list(sub(c, "相对湿度", "getHumidity", "getQrhu"),
                            sub(c, "最小相对湿度", "getHumMin", "getQrhuMin"),
                            sub(c, "露点温度", "getDpt", "getQdpt")),
                    list(sub(c, "相对湿度", "getHumidity", "getQrhu"),
                            sub(c, "露点温度", "getDpt", "getQdpt")));
        } else if ("vis".equals(elementType)) {
            Class<?> c = SurfVisData.class;
            // The minute list keeps the 1-minute mean and the minimum visibility and drops the
            // 10-minute mean.
            return new SingleMeteoElement(method(SurfData.class, "getSurfVisData"), 0, null,
                    list(sub(c, "1分钟平均能见度", "getVis1Mi", "getQvisHor1Mi"),
                            sub(c, "10分钟平均水平能见度", "getVis10Mi", "getQvisHor10Mi"),
                            sub(c, "最小水平能见度", "getVisMin", "getQvisMin")),
                    list(sub(c, "1分钟平均能见度", "getVis1Mi", "getQvisHor1Mi"),
                            sub(c, "最小水平能见度", "getVisMin", "getQvisMin")));
        } else if ("wind".equals(elementType)) {
            Class<?> c = SurfWindData.class;
            // GALE applies to the 2-minute mean speed, the only wind sub-element here. The other
            // wind readings, with their directions, come from getWindSubElements.
            return new SingleMeteoElement(method(SurfData.class, "getSurfWindData"), 0, GALE,
                    list(sub(c, "2分钟平均风向风速", "getWindS2Mi", "getQwinSAvg2Mi")),
                    list(sub(c, "2分钟平均风向风速", "getWindS2Mi", "getQwinSAvg2Mi")));
        } else if ("other".equals(elementType) || "otherSnow".equals(elementType)) {
            Class<?> c = SurfOtherData.class;
            // The other and otherSnow tags share this element. Snow depth comes first in the
            // hourly list and is the only minute entry.
            return new SingleMeteoElement(method(SurfData.class, "getSurfOtherData"), 0, null,
                    list(sub(c, "积雪深度", "getSnowDepth", "getQsnowDepth"),
                            sub(c, "现在天气", "getWeatherCode", null),
                            sub(c, "总云量", "getCloudCovTotal", "getQcloCov"),
                            sub(c, "低云量", "getCloudCovLow", "getQcloCovLow"),
                            sub(c, "云底高度", "getCloHeightLom", "getQcloHeightLom"),
                            sub(c, "蒸发", "getEvpBig", "getQevpBig")),
                    list(sub(c, "积雪深度", "getSnowDepth", "getQsnowDepth")));
        } else if ("comprehensive".equals(elementType)) {
            // There is no SurfData getter (null). getComprehElement is called twice, so the hour
            // and minute lists are separate instances with the same twelve entries.
            return new SingleMeteoElement(null, 0, null, getComprehElement(), getComprehElement());
        } else if ("drp".equals(elementType)) {
            // drp has neither a record getter nor sub-elements and no colour card, only the RAIN
            // criterion.
            return new SingleMeteoElement(null, 0, RAIN, list(), list());
        }
        // Callers must handle null for any tag not matched above.
        return null;
    }

    /**
     * Returns a new AnyTimeMeteoElement whose getter reads the value straight from
     * SurfAnyTimeData. Tags with no period value, such as temp, prs, hum, vis, comprehensive and
     * drp, get null.
     */
    public static AnyTimeMeteoElement getAnyTimeMeteoElement(String elementType) {
        Class<?> c = SurfAnyTimeData.class;
        if ("pre".equals(elementType)) {
            return new AnyTimeMeteoElement("pre", method(c, "getPre"), R.layout.colorcard_sum_pre, RAIN);
        } else if ("tempMax".equals(elementType)) {
            return new AnyTimeMeteoElement("tempMax", method(c, "getTempMax"), R.layout.colorcard_temp, HEAT);
        } else if ("tempMin".equals(elementType)) {
            // Minimum temperature reuses the temperature colour card but has no over-normal
            // criterion.
            return new AnyTimeMeteoElement("tempMin", method(c, "getTempMin"), R.layout.colorcard_temp, null);
        } else if ("humMax".equals(elementType)) {
            // The getter names reverse the tag's word order: humMax reads getMaxHum and humMin
            // reads getMinHum.
            return new AnyTimeMeteoElement("humMax", method(c, "getMaxHum"), 0, null);
        } else if ("humMin".equals(elementType)) {
            return new AnyTimeMeteoElement("humMin", method(c, "getMinHum"), 0, null);
        } else if ("wind".equals(elementType)) {
            // Wind tests the maximum instantaneous speed against GALE.
            return new AnyTimeMeteoElement("wind", method(c, "getWindMaxInstS"), 0, GALE);
        } else if ("other".equals(elementType) || "otherSnow".equals(elementType)) {
            // Both snow tags get the request name "other", so getRequestName does not tell
            // otherSnow apart.
            return new AnyTimeMeteoElement("other", method(c, "getSnowDepth"), 0, null);
        } else if ("otherEvpBig".equals(elementType)) {
            return new AnyTimeMeteoElement("otherEvpBig", method(c, "getEvpBig"), 0, null);
        }
        return null;
    }

    /**
     * The rainfall of the epidemic-prevention stations (VirusDataBean); other types have none.
     */
    public static AnyTimeMeteoElement getVirusMeteoElement(String elementType) {
        // Only pre is defined. It reads getPre from VirusDataBean with the same colour card and
        // RAIN criterion as station rainfall, and every other tag returns null.
        if ("pre".equals(elementType)) {
            return new AnyTimeMeteoElement("pre", method(VirusDataBean.class, "getPre"), R.layout.colorcard_sum_pre, RAIN);
        }
        return null;
    }

    /** Hourly rainfall of the regional (non-national) stations. */
    public static List<MeteoSubElement> getSubAreaRainHourElement() {
        // A new one-entry list holding the same 1-hour rainfall entry that heads the hourly pre
        // list.
        return list(sub(SurfPreData.class, "过去1小时降水", "getPre1H", "getQpre1H"));
    }

    /** The weather phenomena of the national stations, read from SurfComprehData. */
    public static List<MeteoSubElement> getComprehElement() {
        // Twelve entries, none with a quality getter, so getqMethod is null for each.
        Class<?> c = SurfComprehData.class;
        return list(sub(c, "总云量", "getCloCov", null),
                sub(c, "云底高度", "getCloHeightLom", null),
                sub(c, "雨凇", "getGlaze", null),
                sub(c, "雾凇", "getSori", null),
                sub(c, "电线积冰-现象", "getEice", null),
                sub(c, "露", "getDew", null),
                sub(c, "霜", "getFrost", null),
                sub(c, "积雪", "getGss", null),
                sub(c, "积雪深度", "getSnowDepth", null),
                sub(c, "雪压", "getSnowPrs", null),
                sub(c, "结冰", "getIce", null),
                sub(c, "雾", "getFog", null));
    }

    /** Hourly wind readings of SurfWindData. */
    public static List<MeteoWindSubElement> getWindSubElements() {
        Class<?> c = SurfWindData.class;
        // Always five entries in a fixed order: 2-minute mean, 10-minute mean, maximum,
        // instantaneous and extreme wind. Each has speed, direction and both quality getters.
        List<MeteoWindSubElement> list = new ArrayList<>();
        list.add(wind(c, "2分钟平均风向风速", "getWindS2Mi", "getWindD2Mi", "getQwinSAvg2Mi", "getQwinDAvg2Mi"));
        list.add(wind(c, "10分钟平均风向风速", "getWindS10Mi", "getWindD10Mi", "getQwinSAvg10Mi", "getQwinDAvg10Mi"));
        list.add(wind(c, "最大风向风速", "getWindSMax", "getWindDSMax", "getQwinSMax", "getQwinDSMax"));
        list.add(wind(c, "瞬时风向风速", "getWindSInst", "getWindDInst", "getQwinSInst", "getQwinDInst"));
        list.add(wind(c, "极大风向风速", "getWindSInstMax", "getWindDInstMax", "getQwinSInstMax", "getQwinDInstMax"));
        return list;
    }

    /**
     * One-minute wind readings of DsStationBean, in the order of the element lists that
     * AutoStationActivity requests with the same index.
     */
    public static List<MeteoWindSubElement> getWindOneMinuteElements() {
        // The same five readings in the same order as getWindSubElements, so an index means the
        // same reading in both lists.
        Class<?> c = DsStationBean.class;
        List<MeteoWindSubElement> list = new ArrayList<>();
        list.add(wind(c, "2分钟平均风向风速", "getWIN_S_Avg_2mi", "getWIN_D_Avg_2mi", "getQ_WIN_S_Avg_2mi", "getQ_WIN_D_Avg_2mi"));
        list.add(wind(c, "10分钟平均风向风速", "getWIN_S_Avg_10mi", "getWIN_D_Avg_10mi", "getQ_WIN_S_Avg_10mi", "getQ_WIN_D_Avg_10mi"));
        list.add(wind(c, "最大风向风速", "getWIN_S_Max", "getWIN_D_Max", "getQ_WIN_S_Max", "getQ_WIN_D_Max"));
        list.add(wind(c, "瞬时风向风速", "getWIN_S_INST", "getWIN_D_INST", "getQ_WIN_S_INST", "getQ_WIN_D_INST"));
        list.add(wind(c, "极大风向风速", "getWIN_S_Inst_Max", "getWIN_D_Inst_Max", "getQ_WIN_S_Inst_Max", "getQ_WIN_D_Inst_Max"));
        return list;
    }

    /**
     * Unlike sub, all four getters are required: a name with no matching public getter makes
     * method() throw IllegalStateException.
     */
    private static MeteoWindSubElement wind(Class<?> c, String name, String speed, String direction, String sQ, String dQ) {
        return new MeteoWindSubElement(name, method(c, speed), method(c, direction), method(c, sQ), method(c, dQ));
    }

    /**
     * One-minute readings of DsStationBean for an element type, in the order of the element lists
     * that AutoStationActivity requests with the same index (for rainfall the running sum first).
     */
    public static List<MeteoSubElement> getMinuteElementData(String elementType) {
        // Builds a new list on each call. Unknown tags, wind and comprehensive among them, get an
        // empty list rather than null.
        Class<?> c = DsStationBean.class;
        if ("pre".equals(elementType)) {
            // Both rainfall entries use getQ_PRE as their quality getter.
            return list(sub(c, "累计降水", "getSUM_PRE", "getQ_PRE"), sub(c, "逐分钟降水", "getPRE", "getQ_PRE"));
        } else if ("temp".equals(elementType)) {
            return list(sub(c, "当前气温", "getTEM", "getQ_TEM"));
        } else if ("prs".equals(elementType)) {
            return list(sub(c, "本站气压", "getPRS", "getQ_PRS"));
        } else if ("hum".equals(elementType)) {
            return list(sub(c, "相对湿度", "getRHU", "getQ_RHU"), sub(c, "露点温度", "getDPT", "getQ_DPT"));
        } else if ("vis".equals(elementType)) {
            return list(sub(c, "1分钟平均能见度", "getVIS_HOR_1MI", "getQ_VIS_HOR_1MI"), sub(c, "最小水平能见度", "getVIS_Min", "getQ_VIS_Min"));
        }
        // An empty list rather than null, so callers can iterate the result without a check.
        return new ArrayList<>();
    }
}
