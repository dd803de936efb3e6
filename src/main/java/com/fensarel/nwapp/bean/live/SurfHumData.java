package com.fensarel.nwapp.bean.live;

public class SurfHumData {

    private String datetime;
    private Float dpt;
    private Float humMin;
    private Float humidity;
    private String rhuMinOtime;

    public String getDatetime() {
        return datetime;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getHumMin() {
        return humMin;
    }

    public Float getHumidity() {
        return humidity;
    }

    public String getRhuMinOtime() {
        return rhuMinOtime;
    }
}
