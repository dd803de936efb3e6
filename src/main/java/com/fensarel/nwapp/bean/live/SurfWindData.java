/*
 * One record under a datetime string holding five windD Floats (windD2Mi, windD10Mi, windDInst,
 * windDInstMax, windDSMax), five windS Floats (windS2Mi, windS10Mi, windSInst, windSInstMax,
 * windSMax), two time strings and ten Integer q-prefixed fields. Every value is a separate boxed
 * Float, so a windD value can be null while the windS value of the same suffix is set, and each
 * pair needs its own null check before unboxing.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfWindData implements Serializable {

    private String datetime;
    /**
     * These two strings use the stem winS rather than windS, matching the windSInstMax and
     * windSMax Floats only by suffix.
     */
    private String winSInstMaxOtime;
    private String winSMaxOtime;
    private Float windD10Mi;
    private Float windD2Mi;
    private Float windDInst;
    private Float windDInstMax;
    /**
     * windDSMax pairs with windSMax, though its name is built differently from the other windD
     * fields.
     */
    private Float windDSMax;
    private Float windS10Mi;
    private Float windS2Mi;
    private Float windSInst;
    private Float windSInstMax;
    private Float windSMax;
    /**
     * The q fields use the stem win and add Avg for the 2Mi and 10Mi values, so qwinSAvg2Mi goes
     * with windS2Mi; here S and D alternate, while the Floats list every D before every S, so pair
     * them by name pattern, not by declaration order.
     */
    private Integer qwinSAvg2Mi;
    private Integer qwinDAvg2Mi;
    private Integer qwinSAvg10Mi;
    private Integer qwinDAvg10Mi;
    private Integer qwinSMax;
    private Integer qwinDSMax;
    private Integer qwinSInst;
    private Integer qwinDInst;
    private Integer qwinSInstMax;
    private Integer qwinDInstMax;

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

    public Integer getQwinSAvg2Mi() {
        return qwinSAvg2Mi;
    }

    public Integer getQwinDAvg2Mi() {
        return qwinDAvg2Mi;
    }

    public Integer getQwinSAvg10Mi() {
        return qwinSAvg10Mi;
    }

    public Integer getQwinDAvg10Mi() {
        return qwinDAvg10Mi;
    }

    public Integer getQwinSMax() {
        return qwinSMax;
    }

    public Integer getQwinDSMax() {
        return qwinDSMax;
    }

    public Integer getQwinSInst() {
        return qwinSInst;
    }

    public Integer getQwinDInst() {
        return qwinDInst;
    }

    public Integer getQwinSInstMax() {
        return qwinSInstMax;
    }

    public Integer getQwinDInstMax() {
        return qwinDInstMax;
    }
}
