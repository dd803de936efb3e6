/*
 * Models a response envelope: an int code, a msg string, a systemTime string and a list of
 * ResultBean records. Each record carries a radarId, a stationName, a position, two long time
 * values and many numeric readings. Every member is a field accessor with no checks or
 * conversions, so values come out exactly as they were set. Unset fields keep Java defaults, so an
 * absent reading returns 0.0 and cannot be told apart from a real zero through the getters.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;
import java.util.List;

public class StatusCinradDetailResponse implements Serializable {

    /**
     * This class gives no meaning to particular code values, so success checks belong to callers.
     */
    private int code;
    private String msg;
    /**
     * Kept as a raw string; nothing here parses it into a time.
     */
    private String systemTime;
    /**
     * Null until setResult is called, and it may also be an empty list, so callers that iterate it
     * should check for both.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits through the result change this
     * response.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given reference as it is; passing null returns the field to its unset state.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so a ResultBean can be created without an enclosing response instance. It
     * does not override equals, hashCode or toString, so two records holding the same values are
     * unequal under equals and print as default object text.
     */
    public static class ResultBean {

        /**
         * admincode, radarId and stationName are the only String fields in ResultBean, and no
         * numeric conversion is applied to them.
         */
        private String admincode;
        private double alt;
        private double anaavgpower;
        private double anapkpower;
        private double anapowerzero;
        private double cinettemp;
        private double cwe;
        /**
         * filter and nofilter are separate doubles, and no method here links or compares them.
         */
        private double cwm;
        private double filter;
        private double idutest;
        /**
         * Many readings come in families that differ only by an e or m suffix and an index: kd1e
         * to kd3m, rfd1e to rfd3m, cwe and cwm, velocitye1 to velocitym4, and widthe1 to widthm4.
         * Each member has its own field and accessor pair, and no method relates or combines them.
         */
        private double kd1e;
        private double kd1m;
        private double kd2e;
        private double kd2m;
        private double kd3e;
        private double kd3m;
        /**
         * lat and lon are plain doubles with no range check, and any value set is returned
         * unchanged.
         */
        private double lat;
        private double lon;
        private double nofilter;
        /**
         * obsTime and standTime are the only long fields, so they can hold values beyond the int
         * range; nothing here converts them to dates.
         */
        private long obsTime;
        private double powermetratio;
        private String radarId;
        private double rfd1e;
        private double rfd1m;
        private double rfd2e;
        private double rfd2m;
        private double rfd3e;
        private double rfd3m;
        private double rnlplg;
        private double rnlpln;
        private double rnsplg;
        private double rnspln;
        private long standTime;
        private String stationName;
        private double syslplg;
        private double syslpln;
        private double syssplg;
        private double sysspln;
        /**
         * systatus and txrecyclecnt are the only int fields in ResultBean; every other reading is
         * a double.
         */
        private int systatus;
        private double te;
        private double towltemp;
        private int txrecyclecnt;
        private double velocitye1;
        private double velocitye2;
        private double velocitye3;
        private double velocitye4;
        private double velocitym1;
        private double velocitym2;
        private double velocitym3;
        private double velocitym4;
        /**
         * Accessors do not follow the field declaration order, and several fields are declared
         * after their accessors. Java resolves class members regardless of where they appear in
         * the text, so this placement has no effect on behaviour.
         */
        public double getAnapowerzero() {
            return anapowerzero;
        }

        public void setAnapowerzero(double anapowerzero) {
            this.anapowerzero = anapowerzero;
        }
        public double getKd3m() {
            return kd3m;
        }

        public void setKd3m(double kd3m) {
            this.kd3m = kd3m;
        }
        public double getPowermetratio() {
            return powermetratio;
        }

        public void setPowermetratio(double powermetratio) {
            this.powermetratio = powermetratio;
        }
        public double getRnlpln() {
            return rnlpln;
        }

        public void setRnlpln(double rnlpln) {
            this.rnlpln = rnlpln;
        }
        public double getVelocitye2() {
            return velocitye2;
        }

        public void setVelocitye2(double velocitye2) {
            this.velocitye2 = velocitye2;
        }
        public double getVelocitye3() {
            return velocitye3;
        }

        public void setVelocitye3(double velocitye3) {
            this.velocitye3 = velocitye3;
        }
        public double getVelocitye1() {
            return velocitye1;
        }

        public void setVelocitye1(double velocitye1) {
            this.velocitye1 = velocitye1;
        }
        public double getSyssplg() {
            return syssplg;
        }

        public void setSyssplg(double syssplg) {
            this.syssplg = syssplg;
        }
        public double getVelocitye4() {
            return velocitye4;
        }

        public void setVelocitye4(double velocitye4) {
            this.velocitye4 = velocitye4;
        }
        public double getRnspln() {
            return rnspln;
        }

        public void setRnspln(double rnspln) {
            this.rnspln = rnspln;
        }
        public double getRnsplg() {
            return rnsplg;
        }

        public void setRnsplg(double rnsplg) {
            this.rnsplg = rnsplg;
        }
        public double getVelocitym2() {
            return velocitym2;
        }

        public void setVelocitym2(double velocitym2) {
            this.velocitym2 = velocitym2;
        }
        public double getVelocitym3() {
            return velocitym3;
        }

        public void setVelocitym3(double velocitym3) {
            this.velocitym3 = velocitym3;
        }
        public double getKd3e() {
            return kd3e;
        }

        public void setKd3e(double kd3e) {
            this.kd3e = kd3e;
        }
        public double getVelocitym1() {
            return velocitym1;
        }

        public void setVelocitym1(double velocitym1) {
            this.velocitym1 = velocitym1;
        }
        /**
         * Reads xmtavgpower, which is declared at the end of ResultBean together with xmttemp,
         * xmtpkpower and xmrpowerzero.
         */
        public double getXmtavgpower() {
            return xmtavgpower;
        }

        public void setXmtavgpower(double xmtavgpower) {
            this.xmtavgpower = xmtavgpower;
        }
        public double getSysspln() {
            return sysspln;
        }

        public void setSysspln(double sysspln) {
            this.sysspln = sysspln;
        }
        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
        /**
         * Returns the int as set, and this class gives no meaning to particular values.
         */
        public int getSystatus() {
            return systatus;
        }

        public void setSystatus(int systatus) {
            this.systatus = systatus;
        }
        public double getVelocitym4() {
            return velocitym4;
        }

        public void setVelocitym4(double velocitym4) {
            this.velocitym4 = velocitym4;
        }
        public double getSyslplg() {
            return syslplg;
        }

        public void setSyslplg(double syslplg) {
            this.syslplg = syslplg;
        }
        public long getStandTime() {
            return standTime;
        }

        public void setStandTime(long standTime) {
            this.standTime = standTime;
        }
        public int getTxrecyclecnt() {
            return txrecyclecnt;
        }

        public void setTxrecyclecnt(int txrecyclecnt) {
            this.txrecyclecnt = txrecyclecnt;
        }
        public double getKd2m() {
            return kd2m;
        }

        public void setKd2m(double kd2m) {
            this.kd2m = kd2m;
        }
        public double getAlt() {
            return alt;
        }

        public void setAlt(double alt) {
            this.alt = alt;
        }
        public double getAnapkpower() {
            return anapkpower;
        }

        public void setAnapkpower(double anapkpower) {
            this.anapkpower = anapkpower;
        }
        /**
         * Like getXmtavgpower, it reads a field declared near the end of the class.
         */
        public double getXmtpkpower() {
            return xmtpkpower;
        }

        public void setXmtpkpower(double xmtpkpower) {
            this.xmtpkpower = xmtpkpower;
        }
        public double getRfd3e() {
            return rfd3e;
        }

        public void setRfd3e(double rfd3e) {
            this.rfd3e = rfd3e;
        }
        public double getRfd3m() {
            return rfd3m;
        }

        public void setRfd3m(double rfd3m) {
            this.rfd3m = rfd3m;
        }
        public double getSyslpln() {
            return syslpln;
        }

        public void setSyslpln(double syslpln) {
            this.syslpln = syslpln;
        }
        public double getKd2e() {
            return kd2e;
        }

        public void setKd2e(double kd2e) {
            this.kd2e = kd2e;
        }

        /**
         * Reads widthm2, which is declared a few members below, after the four widthm accessors.
         */
        public double getWidthm2() {
            return widthm2;
        }

        public void setWidthm2(double widthm2) {
            this.widthm2 = widthm2;
        }

        public double getWidthm1() {
            return widthm1;
        }

        public void setWidthm1(double widthm1) {
            this.widthm1 = widthm1;
        }

        public double getWidthm4() {
            return widthm4;
        }

        public void setWidthm4(double widthm4) {
            this.widthm4 = widthm4;
        }

        public double getWidthm3() {
            return widthm3;
        }

        public void setWidthm3(double widthm3) {
            this.widthm3 = widthm3;
        }

        /**
         * Declared in the order 2, 1, 4, 3; field order does not change how the accessors reach
         * them.
         */
        private double widthm2;
        private double widthm1;
        private double widthm4;
        private double widthm3;
        public double getKd1m() {
            return kd1m;
        }

        public void setKd1m(double kd1m) {
            this.kd1m = kd1m;
        }
        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
        public double getRfd2e() {
            return rfd2e;
        }

        public void setRfd2e(double rfd2e) {
            this.rfd2e = rfd2e;
        }
        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public double getWidthe2() {
            return widthe2;
        }

        public void setWidthe2(double widthe2) {
            this.widthe2 = widthe2;
        }

        public double getWidthe1() {
            return widthe1;
        }

        public void setWidthe1(double widthe1) {
            this.widthe1 = widthe1;
        }

        public double getWidthe4() {
            return widthe4;
        }

        public void setWidthe4(double widthe4) {
            this.widthe4 = widthe4;
        }

        public double getRfd2m() {
            return rfd2m;
        }

        public void setRfd2m(double rfd2m) {
            this.rfd2m = rfd2m;
        }

        public double getWidthe3() {
            return widthe3;
        }

        public void setWidthe3(double widthe3) {
            this.widthe3 = widthe3;
        }

        /**
         * Declared after their accessors, in the same 2, 1, 4, 3 order as the widthm fields.
         */
        private double widthe2;
        private double widthe1;
        private double widthe4;
        private double widthe3;

        public double getKd1e() {
            return kd1e;
        }

        public void setKd1e(double kd1e) {
            this.kd1e = kd1e;
        }
        public double getNofilter() {
            return nofilter;
        }

        public void setNofilter(double nofilter) {
            this.nofilter = nofilter;
        }
        public long getObsTime() {
            return obsTime;
        }

        public void setObsTime(long obsTime) {
            this.obsTime = obsTime;
        }
        public String getAdmincode() {
            return admincode;
        }

        public void setAdmincode(String admincode) {
            this.admincode = admincode;
        }
        public double getAnaavgpower() {
            return anaavgpower;
        }

        public void setAnaavgpower(double anaavgpower) {
            this.anaavgpower = anaavgpower;
        }
        public double getTowltemp() {
            return towltemp;
        }

        public void setTowltemp(double towltemp) {
            this.towltemp = towltemp;
        }
        public double getCwe() {
            return cwe;
        }

        public void setCwe(double cwe) {
            this.cwe = cwe;
        }
        public double getFilter() {
            return filter;
        }

        public void setFilter(double filter) {
            this.filter = filter;
        }
        public double getTe() {
            return te;
        }

        public void setTe(double te) {
            this.te = te;
        }
        public double getRnlplg() {
            return rnlplg;
        }

        public void setRnlplg(double rnlplg) {
            this.rnlplg = rnlplg;
        }
        public double getRfd1e() {
            return rfd1e;
        }

        public void setRfd1e(double rfd1e) {
            this.rfd1e = rfd1e;
        }
        public double getIdutest() {
            return idutest;
        }

        public void setIdutest(double idutest) {
            this.idutest = idutest;
        }
        /**
         * Like the other fields declared at the end of the class, xmttemp reads as 0.0 until
         * setXmttemp is called.
         */
        public double getXmttemp() {
            return xmttemp;
        }

        public void setXmttemp(double xmttemp) {
            this.xmttemp = xmttemp;
        }
        public double getCwm() {
            return cwm;
        }

        public void setCwm(double cwm) {
            this.cwm = cwm;
        }
        public double getCinettemp() {
            return cinettemp;
        }

        public void setCinettemp(double cinettemp) {
            this.cinettemp = cinettemp;
        }
        public String getRadarId() {
            return radarId;
        }

        public void setRadarId(String radarId) {
            this.radarId = radarId;
        }
        public double getRfd1m() {
            return rfd1m;
        }

        public void setRfd1m(double rfd1m) {
            this.rfd1m = rfd1m;
        }
        /**
         * Reads xmrpowerzero, which is the last field declared in ResultBean.
         */
        public double getXmrpowerzero() {
            return xmrpowerzero;
        }

        public void setXmrpowerzero(double xmrpowerzero) {
            this.xmrpowerzero = xmrpowerzero;
        }
        /**
         * These four fields come after every accessor; until their setters run, they read as 0.0.
         */
        private double xmtavgpower;
        private double xmttemp;
        private double xmtpkpower;
        private double xmrpowerzero;
    }
}
