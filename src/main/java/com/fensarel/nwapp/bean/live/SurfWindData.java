package com.fensarel.nwapp.bean.live;

public class SurfWindData {

    private String datetime;
    private String winSInstMaxOtime;
    private String winSMaxOtime;
    private Float windD10Mi;
    private Float windD2Mi;
    private Float windDInst;
    private Float windDInstMax;
    private Float windDSMax;
    private Float windS10Mi;
    private Float windS2Mi;
    private Float windSInst;
    private Float windSInstMax;
    private Float windSMax;

    public String getDatetime() {
        return datetime;
    }

    public String getWinSInstMaxOtime() {
        return winSInstMaxOtime;
    }

    public String getWinSMaxOtime() {
        return winSMaxOtime;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }
}
