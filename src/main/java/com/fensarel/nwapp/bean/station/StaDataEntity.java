/*
 * Holds one record of a long datetime and twenty boxed Float readings, read through getters only.
 * Each Float is null when no value was set, so unboxing one, as in arithmetic or when passing it
 * as a float, throws NullPointerException; datetime instead reads 0 when unset.
 */
package com.fensarel.nwapp.bean.station;

public class StaDataEntity {

    private long datetime;
    /**
     * gst without a suffix and lgst are separate fields from the Cm series below.
     */
    private Float gst;
    private Float pre1H;
    private Float temperature;
    private Float prsSea;
    private Float visibility;
    private Float dpt;
    private Float windDInstMax;
    private Float windSInstMax;
    private Float windD2Mi;
    private Float windS2Mi;
    private Float humidity;
    private Float lgst;
    /**
     * The gst series runs 5, 10, 15, 20, 40, 80, 160 and 320 Cm; the steps are uneven, so these
     * fields cannot be reached by a fixed increment.
     */
    private Float gst5Cm;
    private Float gst10Cm;
    private Float gst15Cm;
    private Float gst20Cm;
    private Float gst40Cm;
    private Float gst80Cm;
    private Float gst160Cm;
    private Float gst320Cm;

    public long getDatetime() {
        return datetime;
    }

    public Float getGst() {
        return gst;
    }

    public Float getPre1H() {
        return pre1H;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Float getPrsSea() {
        return prsSea;
    }

    public Float getVisibility() {
        return visibility;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public Float getHumidity() {
        return humidity;
    }

    public Float getLgst() {
        return lgst;
    }

    public Float getGst5Cm() {
        return gst5Cm;
    }

    public Float getGst10Cm() {
        return gst10Cm;
    }

    public Float getGst15Cm() {
        return gst15Cm;
    }

    public Float getGst20Cm() {
        return gst20Cm;
    }

    public Float getGst40Cm() {
        return gst40Cm;
    }

    public Float getGst80Cm() {
        return gst80Cm;
    }

    public Float getGst160Cm() {
        return gst160Cm;
    }

    public Float getGst320Cm() {
        return gst320Cm;
    }
}
