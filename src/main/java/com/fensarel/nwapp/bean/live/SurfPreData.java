package com.fensarel.nwapp.bean.live;

public class SurfPreData {

    private String datetime;
    private Float pre;
    private Float pre12H;
    private Float pre1H;
    private Float pre24H;
    private Float pre3H;
    private Float pre6H;

    public String getDatetime() {
        return datetime;
    }

    public Float getPre() {
        return pre;
    }

    public Float getPre12H() {
        return pre12H;
    }

    public Float getPre1H() {
        return pre1H;
    }

    public Float getPre24H() {
        return pre24H;
    }

    public Float getPre3H() {
        return pre3H;
    }

    public Float getPre6H() {
        return pre6H;
    }
}
