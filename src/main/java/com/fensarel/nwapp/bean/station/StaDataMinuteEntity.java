/*
 * Holds one record of a station id, a long datetime, 31 Float fields and 31 int fields prefixed q,
 * each with a plain getter and setter. The no-argument constructor fills every Float field with
 * 999999 and every q field with 0, so a Float getter returns a non-null value until a caller
 * stores null. No method touches more than one field, so setters can run in any order and any
 * field may be left at its starting value. The constructor does not set sid or datetime, so they
 * keep Java's defaults, null and 0.
 */
package com.fensarel.nwapp.bean.station;

public class StaDataMinuteEntity {

    /**
     * The constructor leaves this unset, so it is null until setSid runs; the setter stores any
     * reference, null included.
     */
    private String sid;
    /**
     * A primitive long, so it starts at 0 and can never be null; nothing in this class applies a
     * unit or range to it.
     */
    private long datetime;
    /**
     * First of 31 boxed Float fields, running through lgst; unlike the primitives they hold null
     * if a setter is passed null, and unboxing that into a float throws NullPointerException.
     */
    private Float pre;
    private Float temperature;
    private Float tempMax;
    private Float tempMin;
    private Float pressure;
    private Float humidity;
    private Float dpt;
    private Float visMin;
    private Float vis1Mi;
    private Float vis10Mi;
    private Float windS2Mi;
    private Float windS10Mi;
    private Float windD2Mi;
    private Float windD10Mi;
    private Float windDSMax;
    private Float windSMax;
    private Float windSInst;
    private Float windDInst;
    private Float windDInstMax;
    private Float windSInstMax;
    private Float evpBig;
    private Float gst;
    private Float gst5Cm;
    private Float gst10Cm;
    private Float gst15Cm;
    private Float gst20Cm;
    private Float gst40Cm;
    private Float gst80Cm;
    private Float gst160Cm;
    private Float gst320Cm;
    private Float lgst;
    /**
     * First of 31 primitive int fields prefixed q, running through qEvpBig; their names do not
     * simply repeat the Float names with a q in front, e.g. there is qVisHor1Mi but no qVis1Mi,
     * and qWinSAvg2Mi but no qWindS2Mi, so a q accessor name cannot be built from a Float field's
     * name.
     */
    private int qPre;
    private int qTemMax;
    private int qTem;
    private int qTemMin;
    private int qDpt;
    private int qGst;
    private int qGst5Cm;
    private int qGst10Cm;
    private int qGst15Cm;
    private int qGst20Cm;
    private int qGst40Cm;
    private int qGst80Cm;
    private int qGst160Cm;
    private int qGst320Cm;
    private int qLgst;
    private int qPrs;
    private int qRhu;
    private int qVisMin;
    private int qVisHor1Mi;
    private int qVisHor10Mi;
    private int qWinDAvg2Mi;
    private int qWinSAvg2Mi;
    private int qWinDAvg10Mi;
    private int qWinSAvg10Mi;
    private int qWinDSMax;
    private int qWinSMax;
    private int qWinDInstMax;
    private int qWinSInstMax;
    private int qWinDInst;
    private int qWinSInst;
    private int qEvpBig;

    /**
     * Sets all 31 Float fields and all 31 q fields and skips sid and datetime. A new field added
     * to the class gets no starting value here unless a line is added, which leaves a Float field
     * null and an int field 0.
     */
    public StaDataMinuteEntity() {
        // 999999 is below 2^24 (16,777,216), so a float stores it exactly, and getPre() ==
        // 999999F, which unboxes, compares values exactly; comparing two Float getter results with
        // == compares object references instead, so use equals or floatValue for that.
        this.pre = 999999F;
        this.temperature = 999999F;
        this.tempMax = 999999F;
        this.tempMin = 999999F;
        this.pressure = 999999F;
        this.humidity = 999999F;
        this.dpt = 999999F;
        this.visMin = 999999F;
        this.vis1Mi = 999999F;
        this.vis10Mi = 999999F;
        this.windS2Mi = 999999F;
        this.windS10Mi = 999999F;
        this.windD2Mi = 999999F;
        this.windD10Mi = 999999F;
        this.windDSMax = 999999F;
        this.windSMax = 999999F;
        this.windSInst = 999999F;
        this.windDInst = 999999F;
        this.windDInstMax = 999999F;
        this.windSInstMax = 999999F;
        this.evpBig = 999999F;
        this.gst = 999999F;
        this.gst5Cm = 999999F;
        this.gst10Cm = 999999F;
        this.gst15Cm = 999999F;
        this.gst20Cm = 999999F;
        this.gst40Cm = 999999F;
        this.gst80Cm = 999999F;
        this.gst160Cm = 999999F;
        this.gst320Cm = 999999F;
        this.lgst = 999999F;

        // 0 is also Java's default for int, so each q getter returns 0 until its setter is called.
        this.qPre = 0;
        this.qTemMax = 0;
        this.qTem = 0;
        this.qTemMin = 0;
        this.qDpt = 0;
        this.qGst = 0;
        this.qGst5Cm = 0;
        this.qGst10Cm = 0;
        this.qGst15Cm = 0;
        this.qGst20Cm = 0;
        this.qGst40Cm = 0;
        this.qGst80Cm = 0;
        this.qGst160Cm = 0;
        this.qGst320Cm = 0;
        this.qLgst = 0;
        this.qPrs = 0;
        this.qRhu = 0;
        this.qVisMin = 0;
        this.qVisHor1Mi = 0;
        this.qVisHor10Mi = 0;
        this.qWinDAvg2Mi = 0;
        this.qWinSAvg2Mi = 0;
        this.qWinDAvg10Mi = 0;
        this.qWinSAvg10Mi = 0;
        this.qWinDSMax = 0;
        this.qWinSMax = 0;
        this.qWinDInstMax = 0;
        this.qWinSInstMax = 0;
        this.qWinDInst = 0;
        this.qWinSInst = 0;
        this.qEvpBig = 0;
    }

    /**
     * Like every accessor in this class, returns the stored field directly, with no defaulting,
     * copying or validation.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returns 0 for an entity whose datetime was never set.
     */
    public long getDatetime() {
        return datetime;
    }

    /**
     * Takes a primitive, so a caller passing a null Long fails while unboxing at the call site,
     * before this method runs.
     */
    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns 999999 on a fresh entity and null after setPre(null); code that assigns the result
     * to a float must handle both cases.
     */
    public Float getPre() {
        return pre;
    }

    /**
     * Accepts null, NaN or any other float. Nothing records which setter ran, so storing 999999
     * leaves this field indistinguishable from one that was never set.
     */
    public void setPre(Float pre) {
        this.pre = pre;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public Float getPressure() {
        return pressure;
    }

    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Float getDpt() {
        return dpt;
    }

    public void setDpt(Float dpt) {
        this.dpt = dpt;
    }

    public Float getVisMin() {
        return visMin;
    }

    public void setVisMin(Float visMin) {
        this.visMin = visMin;
    }

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public void setVis1Mi(Float vis1Mi) {
        this.vis1Mi = vis1Mi;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public void setVis10Mi(Float vis10Mi) {
        this.vis10Mi = vis10Mi;
    }

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public void setWindS2Mi(Float windS2Mi) {
        this.windS2Mi = windS2Mi;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public void setWindS10Mi(Float windS10Mi) {
        this.windS10Mi = windS10Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public void setWindD2Mi(Float windD2Mi) {
        this.windD2Mi = windD2Mi;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public void setWindD10Mi(Float windD10Mi) {
        this.windD10Mi = windD10Mi;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public void setWindDSMax(Float windDSMax) {
        this.windDSMax = windDSMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }

    public void setWindSMax(Float windSMax) {
        this.windSMax = windSMax;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public void setWindSInst(Float windSInst) {
        this.windSInst = windSInst;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public void setWindDInst(Float windDInst) {
        this.windDInst = windDInst;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public void setWindDInstMax(Float windDInstMax) {
        this.windDInstMax = windDInstMax;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public void setWindSInstMax(Float windSInstMax) {
        this.windSInstMax = windSInstMax;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }

    public Float getGst() {
        return gst;
    }

    public void setGst(Float gst) {
        this.gst = gst;
    }

    /**
     * gst5Cm through gst320Cm repeat the pattern of gst. The class also has int fields qGst5Cm
     * through qGst320Cm, which use the same depth suffixes.
     */
    public Float getGst5Cm() {
        return gst5Cm;
    }

    public void setGst5Cm(Float gst5Cm) {
        this.gst5Cm = gst5Cm;
    }

    public Float getGst10Cm() {
        return gst10Cm;
    }

    public void setGst10Cm(Float gst10Cm) {
        this.gst10Cm = gst10Cm;
    }

    public Float getGst15Cm() {
        return gst15Cm;
    }

    public void setGst15Cm(Float gst15Cm) {
        this.gst15Cm = gst15Cm;
    }

    public Float getGst20Cm() {
        return gst20Cm;
    }

    public void setGst20Cm(Float gst20Cm) {
        this.gst20Cm = gst20Cm;
    }

    public Float getGst40Cm() {
        return gst40Cm;
    }

    public void setGst40Cm(Float gst40Cm) {
        this.gst40Cm = gst40Cm;
    }

    public Float getGst80Cm() {
        return gst80Cm;
    }

    public void setGst80Cm(Float gst80Cm) {
        this.gst80Cm = gst80Cm;
    }

    public Float getGst160Cm() {
        return gst160Cm;
    }

    public void setGst160Cm(Float gst160Cm) {
        this.gst160Cm = gst160Cm;
    }

    public Float getGst320Cm() {
        return gst320Cm;
    }

    public void setGst320Cm(Float gst320Cm) {
        this.gst320Cm = gst320Cm;
    }

    public Float getLgst() {
        return lgst;
    }

    public void setLgst(Float lgst) {
        this.lgst = lgst;
    }

    /**
     * java.beans.Introspector derives the property name QPre from getQPre, not qPre, because the
     * two letters after get are both uppercase. Binding by property name therefore sees this and
     * every other q accessor with a capital Q.
     */
    public int getQPre() {
        return qPre;
    }

    /**
     * Takes a primitive int, so null cannot be stored, and no range is enforced; negative values
     * are kept as given.
     */
    public void setQPre(int qPre) {
        this.qPre = qPre;
    }

    public int getQTemMax() {
        return qTemMax;
    }

    public void setQTemMax(int qTemMax) {
        this.qTemMax = qTemMax;
    }

    public int getQTem() {
        return qTem;
    }

    public void setQTem(int qTem) {
        this.qTem = qTem;
    }

    public int getQTemMin() {
        return qTemMin;
    }

    public void setQTemMin(int qTemMin) {
        this.qTemMin = qTemMin;
    }

    public int getQDpt() {
        return qDpt;
    }

    public void setQDpt(int qDpt) {
        this.qDpt = qDpt;
    }

    public int getQGst() {
        return qGst;
    }

    public void setQGst(int qGst) {
        this.qGst = qGst;
    }

    public int getQGst5Cm() {
        return qGst5Cm;
    }

    public void setQGst5Cm(int qGst5Cm) {
        this.qGst5Cm = qGst5Cm;
    }

    public int getQGst10Cm() {
        return qGst10Cm;
    }

    public void setQGst10Cm(int qGst10Cm) {
        this.qGst10Cm = qGst10Cm;
    }

    public int getQGst15Cm() {
        return qGst15Cm;
    }

    public void setQGst15Cm(int qGst15Cm) {
        this.qGst15Cm = qGst15Cm;
    }

    public int getQGst20Cm() {
        return qGst20Cm;
    }

    public void setQGst20Cm(int qGst20Cm) {
        this.qGst20Cm = qGst20Cm;
    }

    public int getQGst40Cm() {
        return qGst40Cm;
    }

    public void setQGst40Cm(int qGst40Cm) {
        this.qGst40Cm = qGst40Cm;
    }

    public int getQGst80Cm() {
        return qGst80Cm;
    }

    public void setQGst80Cm(int qGst80Cm) {
        this.qGst80Cm = qGst80Cm;
    }

    public int getQGst160Cm() {
        return qGst160Cm;
    }

    public void setQGst160Cm(int qGst160Cm) {
        this.qGst160Cm = qGst160Cm;
    }

    public int getQGst320Cm() {
        return qGst320Cm;
    }

    public void setQGst320Cm(int qGst320Cm) {
        this.qGst320Cm = qGst320Cm;
    }

    public int getQLgst() {
        return qLgst;
    }

    public void setQLgst(int qLgst) {
        this.qLgst = qLgst;
    }

    public int getQPrs() {
        return qPrs;
    }

    public void setQPrs(int qPrs) {
        this.qPrs = qPrs;
    }

    public int getQRhu() {
        return qRhu;
    }

    public void setQRhu(int qRhu) {
        this.qRhu = qRhu;
    }

    public int getQVisMin() {
        return qVisMin;
    }

    public void setQVisMin(int qVisMin) {
        this.qVisMin = qVisMin;
    }

    public int getQVisHor1Mi() {
        return qVisHor1Mi;
    }

    public void setQVisHor1Mi(int qVisHor1Mi) {
        this.qVisHor1Mi = qVisHor1Mi;
    }

    public int getQVisHor10Mi() {
        return qVisHor10Mi;
    }

    public void setQVisHor10Mi(int qVisHor10Mi) {
        this.qVisHor10Mi = qVisHor10Mi;
    }

    public int getQWinDAvg2Mi() {
        return qWinDAvg2Mi;
    }

    public void setQWinDAvg2Mi(int qWinDAvg2Mi) {
        this.qWinDAvg2Mi = qWinDAvg2Mi;
    }

    public int getQWinSAvg2Mi() {
        return qWinSAvg2Mi;
    }

    public void setQWinSAvg2Mi(int qWinSAvg2Mi) {
        this.qWinSAvg2Mi = qWinSAvg2Mi;
    }

    public int getQWinDAvg10Mi() {
        return qWinDAvg10Mi;
    }

    public void setQWinDAvg10Mi(int qWinDAvg10Mi) {
        this.qWinDAvg10Mi = qWinDAvg10Mi;
    }

    public int getQWinSAvg10Mi() {
        return qWinSAvg10Mi;
    }

    public void setQWinSAvg10Mi(int qWinSAvg10Mi) {
        this.qWinSAvg10Mi = qWinSAvg10Mi;
    }

    public int getQWinDSMax() {
        return qWinDSMax;
    }

    public void setQWinDSMax(int qWinDSMax) {
        this.qWinDSMax = qWinDSMax;
    }

    public int getQWinSMax() {
        return qWinSMax;
    }

    public void setQWinSMax(int qWinSMax) {
        this.qWinSMax = qWinSMax;
    }

    public int getQWinDInstMax() {
        return qWinDInstMax;
    }

    public void setQWinDInstMax(int qWinDInstMax) {
        this.qWinDInstMax = qWinDInstMax;
    }

    public int getQWinSInstMax() {
        return qWinSInstMax;
    }

    public void setQWinSInstMax(int qWinSInstMax) {
        this.qWinSInstMax = qWinSInstMax;
    }

    public int getQWinDInst() {
        return qWinDInst;
    }

    public void setQWinDInst(int qWinDInst) {
        this.qWinDInst = qWinDInst;
    }

    public int getQWinSInst() {
        return qWinSInst;
    }

    public void setQWinSInst(int qWinSInst) {
        this.qWinSInst = qWinSInst;
    }

    /**
     * Last accessor pair; like all the others it reads or writes only its own field, so the order
     * of setter calls never changes the result.
     */
    public int getQEvpBig() {
        return qEvpBig;
    }

    public void setQEvpBig(int qEvpBig) {
        this.qEvpBig = qEvpBig;
    }
}
