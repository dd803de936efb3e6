package com.fensarel.nwapp.bean.live;

public class SurfPrsData {

    private String datetime;
    private Float pressure;
    private Float prsChange24H;
    private Float prsChange3H;
    private Float prsMax;
    private String prsMaxOtime;
    private Float prsMin;
    private String prsMinOtime;
    private Float prsSea;

    public String getDatetime() {
        return datetime;
    }

    public Float getPressure() {
        return pressure;
    }

    public Float getPrsChange24H() {
        return prsChange24H;
    }

    public Float getPrsChange3H() {
        return prsChange3H;
    }

    public Float getPrsMax() {
        return prsMax;
    }

    public String getPrsMaxOtime() {
        return prsMaxOtime;
    }

    public Float getPrsMin() {
        return prsMin;
    }

    public String getPrsMinOtime() {
        return prsMinOtime;
    }

    public Float getPrsSea() {
        return prsSea;
    }
}
