package com.fensarel.nwapp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers.
 */
public class Util {

    /**
     * The value rounded half up to the given number of decimals.
     */
    public static double splitAndRound(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
