/*
 * One record with strings stcd and stnm and three Doubles drp, lgtd and lttd; because these are
 * boxed, each may be null, and unboxing one without a check throws NullPointerException.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class StPptnR implements Serializable {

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
