package com.fensarel.nwapp.bean.element;

/**
 * The unit shown with each element type of the station screens.
 */
public enum ElementUnit {
    PRE("pre", "mm"),
    DRP("drp", "mm"),
    TEMP("temp", "℃"),
    TEMP_MAX("tempMax", "℃"),
    TEMP_MIN("tempMin", "℃"),
    HUM("hum", "%"),
    HUM_MAX("humMax", "%"),
    HUM_MIN("humMin", "%"),
    PRS("prs", "hPa"),
    VIS("vis", "m"),
    WIND("wind", "m/s"),
    OTHER("other", "cm"),
    OTHER_SNOW("otherSnow", "cm"),
    OTHER_EVP_BIG("otherEvpBig", "mm"),
    COMPREHENSIVE("comprehensive", "");

    private final String element;
    private final String unit;

    ElementUnit(String element, String unit) {
        this.element = element;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The unit of the given element type; an unknown type gets one with an empty unit.
     */
    public static ElementUnit getByElement(String element) {
        for (ElementUnit unit : values()) {
            if (unit.element.equals(element)) {
                return unit;
            }
        }
        return COMPREHENSIVE;
    }
}
