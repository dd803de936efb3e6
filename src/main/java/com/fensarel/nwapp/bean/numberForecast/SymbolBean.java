/*
 * Holds an int code and a String value beside the x and y doubles; code reads 0 and value reads
 * null when unset.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class SymbolBean {

    private int code;
    private String value;
    private double x;
    private double y;

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
