package com.fensarel.nwapp.util;

/**
 * Colour text conversions.
 */
public class ColorUtils {

    /**
     * "#RRGGBBAA" to "#AARRGGBB", the form Color.parseColor reads.
     */
    public static String rgba2Argb(String rgba) {
        String hex = rgba.startsWith("#") ? rgba.substring(1) : rgba;
        return "#" + hex.substring(6, 8) + hex.substring(0, 6);
    }
}
