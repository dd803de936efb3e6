package com.fensarel.nwapp.bean.live;

public class StPptnR {

    private Double drp;
    private Double lgtd;
    private Double lttd;
    private String stcd;
    private String stnm;

    public Double getDrp() {
        return drp;
    }

    public Double getLgtd() {
        return lgtd;
    }

    public Double getLttd() {
        return lttd;
    }

    public String getStcd() {
        return stcd;
    }

    public String getStnm() {
        return stnm;
    }
}
