/*
 * Holds a day's highest and lowest temperature as strings, so each keeps the text it was given;
 * both stay null until set.
 */
package com.fensarel.nwapp.view.identified.bean;

public class Main {

    private String temp_max;
    private String temp_min;

    public String getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(String temp_max) {
        this.temp_max = temp_max;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(String temp_min) {
        this.temp_min = temp_min;
    }
}
