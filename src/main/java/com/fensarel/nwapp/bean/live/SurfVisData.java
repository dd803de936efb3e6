package com.fensarel.nwapp.bean.live;

public class SurfVisData {

    private String datetime;
    private Float vis10Mi;
    private Float vis1Mi;
    private Float visMin;
    private String visMinOtime;

    public String getDatetime() {
        return datetime;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public Float getVisMin() {
        return visMin;
    }

    public String getVisMinOtime() {
        return visMinOtime;
    }
}
