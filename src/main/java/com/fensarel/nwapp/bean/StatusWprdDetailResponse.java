/*
 * Carries a detailed per-radar status reply with the same code, msg, systemTime and result
 * envelope as the monitoring reply. Each ResultBean holds four parallel fields for every subsystem
 * number from 10 through 20: a String named by the number alone, an int ending in STS, a String
 * ending in STSXX and a String ending in Parts. Number 20 also has an int ending in STSReal.
 * Beside these sit Radarstatus, SubsysNum, the JiguiTem ints, the power values, and position and
 * station fields. Accessors only read or write fields, so nothing keeps the parallel values
 * consistent with one another.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has the same envelope shape as StatusMonitorResponse, but the two are unrelated types, so
 * converting between them means copying field by field.
 */
public class StatusWprdDetailResponse implements Serializable {

    /**
     * Reads 0 when never set, the same as a real code of 0.
     */
    private int code;
    private String msg;
    private String systemTime;
    /**
     * Null until setResult runs. getResult hands back this same list reference, and setResult
     * keeps the caller's list without copying it.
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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static and Serializable for the same reasons as the monitoring record: it is created without
     * an outer instance, and each element must serialize when the outer list is written.
     */
    public static class ResultBean implements Serializable {

        /**
         * Java names are case-sensitive, so a capitalized field such as Radarstatus and a
         * parameter spelled the same way in lower case are different variables; the setters below
         * rely on this distinction or on this.
         */
        private int Radarstatus;
        /**
         * SubSysCode10 is a String here but an int in StatusMonitorResponse.ResultBean, so copying
         * across needs Integer.parseInt. That turns "12" into 12 and throws NumberFormatException
         * for null, empty or non-numeric text.
         */
        private String SubSysCode10;
        /**
         * The STS ints read 0 when unset, so an unset status and a status of 0 look the same.
         */
        private int SubSysCode10STS;
        private String SubSysCode11;
        private int SubSysCode11STS;
        private String SubSysCode12;
        private int SubSysCode12STS;
        private String SubSysCode13;
        private int SubSysCode13STS;
        private String SubSysCode14;
        private int SubSysCode14STS;
        /**
         * The STSXX strings are null until set and are never derived here from the matching STS
         * ints.
         */
        private String SubSysCode14STSXX;
        private String SubSysCode11STSXX;
        private String SubSysCode12STSXX;
        private String SubSysCode13STSXX;
        private String SubSysCode10STSXX;
        /**
         * SubSysCode20STSReal and SubSysCode20STS are separate ints, so setting one leaves the
         * other unchanged; readers must pick the one the writer filled.
         */
        private int SubSysCode20STSReal;
        /**
         * Stored as given and never computed from the subsystem fields, so it can differ from the
         * eleven numbered slots, 10 through 20, that this class holds.
         */
        private int SubsysNum;
        /**
         * alt defaults to 0.0; the JiguiTem fields are ints here as in the monitoring record, so
         * they copy across directly.
         */
        private double alt;
        private int TrJiguiTem;
        private int RcvJiguiTem;
        private int TR1JiguiTem;
        private int TR2JiguiTem;
        /**
         * Spelled radarID with a capital D, so its accessors are getRadarID and setRadarID, while
         * the monitoring record uses getRadarId; code that copies between the two must call each
         * spelling.
         */
        private String radarID;
        /**
         * A plain long, 0 when unset, with no conversion applied.
         */
        private long obsTime;
        /**
         * Only the lat/lon pair exists here; the monitoring record also has latitude/longitude, so
         * copying into it fills only lat/lon unless the caller sets both pairs.
         */
        private double lat;
        private double lon;
        private String admincode;
        /**
         * PowerSend is an int in both records, so it copies without conversion.
         */
        private int PowerSend;
        private String SubSysCode19STSXX;
        private String SubSysCode18Parts;
        private int SubSysCode20STS;
        private int SubSysCode17STS;
        private String SubSysCode16STSXX;
        private String SubSysCode10Parts;
        private String SubSysCode12Parts;
        private String SubSysCode13Parts;
        private int SubSysCode16STS;
        private String SubSysCode14Parts;
        private String SubSysCode20Parts;
        private String stationName;
        private int SubSysCode15STS;
        /**
         * PowerRcv is an int here but a double in the monitoring record. Moving a value from there
         * to here needs a cast that truncates, so 12.7 becomes 12; the other direction widens
         * without loss.
         */
        private int PowerRcv;
        private String SubSysCode20;
        private String SubSysCode16;
        /**
         * A double in both records, so it copies across unchanged.
         */
        private double ZhuBoXiShu;
        private String SubSysCode17;
        private String SubSysCode16Parts;
        private String SubSysCode15STSXX;
        private String SubSysCode11Parts;
        private String SubSysCode15;
        private String SubSysCode20STSXX;
        private String SubSysCode19;
        private String SubSysCode17Parts;
        private int SubSysCode18STS;
        private String SubSysCode18STSXX;
        private int SubSysCode19STS;
        private String SubSysCode17STSXX;
        private String SubSysCode19Parts;
        private String SubSysCode18;
        private String SubSysCode15Parts;
        /**
         * Each getter or setter reads or writes exactly one field with no checks, and the pairs
         * follow no fixed order relative to the fields.
         */
        public int getSubSysCode12STS() {
            return SubSysCode12STS;
        }
        /**
         * The parameter differs from the field only in its first letter, so the bare assignment
         * reaches the field. Renaming the parameter to SubSysCode12STS would make this line assign
         * the parameter to itself and leave the field unchanged.
         */
        public void setSubSysCode12STS(int subSysCode12STS) {
            SubSysCode12STS = subSysCode12STS;
        }
        public int getSubSysCode20STSReal() {
            return SubSysCode20STSReal;
        }
        public void setSubSysCode20STSReal(int subSysCode20STSReal) {
            SubSysCode20STSReal = subSysCode20STSReal;
        }
        public String getSubSysCode20STSXX() {
            return SubSysCode20STSXX;
        }
        public void setSubSysCode20STSXX(String subSysCode20STSXX) {
            SubSysCode20STSXX = subSysCode20STSXX;
        }
        public int getSubSysCode16STS() {
            return SubSysCode16STS;
        }
        public void setSubSysCode16STS(int subSysCode16STS) {
            SubSysCode16STS = subSysCode16STS;
        }

        /**
         * Returns the stored double, which is 0.0 when never set.
         */
        public double getZhuBoXiShu() {
            return ZhuBoXiShu;
        }

        public void setZhuBoXiShu(double zhuBoXiShu) {
            ZhuBoXiShu = zhuBoXiShu;
        }

        public String getSubSysCode18STSXX() {
            return SubSysCode18STSXX;
        }
        public void setSubSysCode18STSXX(String subSysCode18STSXX) {
            SubSysCode18STSXX = subSysCode18STSXX;
        }
        public String getSubSysCode16Parts() {
            return SubSysCode16Parts;
        }
        public void setSubSysCode16Parts(String subSysCode16Parts) {
            SubSysCode16Parts = subSysCode16Parts;
        }
        public String getSubSysCode10Parts() {
            return SubSysCode10Parts;
        }
        public void setSubSysCode10Parts(String subSysCode10Parts) {
            SubSysCode10Parts = subSysCode10Parts;
        }
        public String getSubSysCode11STSXX() {
            return SubSysCode11STSXX;
        }
        public void setSubSysCode11STSXX(String subSysCode11STSXX) {
            SubSysCode11STSXX = subSysCode11STSXX;
        }
        public String getRadarID() {
            return radarID;
        }
        public void setRadarID(String radarID) {
            this.radarID = radarID;
        }
        public String getSubSysCode17STSXX() {
            return SubSysCode17STSXX;
        }
        public void setSubSysCode17STSXX(String subSysCode17STSXX) {
            SubSysCode17STSXX = subSysCode17STSXX;
        }

        public double getLat() {
            return lat;
        }
        public void setLat(double lat) {
            this.lat = lat;
        }
        public String getSubSysCode13STSXX() {
            return SubSysCode13STSXX;
        }
        public void setSubSysCode13STSXX(String subSysCode13STSXX) {
            SubSysCode13STSXX = subSysCode13STSXX;
        }
        public int getSubSysCode13STS() {
            return SubSysCode13STS;
        }
        public void setSubSysCode13STS(int subSysCode13STS) {
            SubSysCode13STS = subSysCode13STS;
        }
        public String getSubSysCode19STSXX() {
            return SubSysCode19STSXX;
        }
        public void setSubSysCode19STSXX(String subSysCode19STSXX) {
            SubSysCode19STSXX = subSysCode19STSXX;
        }
        public String getSubSysCode14Parts() {
            return SubSysCode14Parts;
        }
        public void setSubSysCode14Parts(String subSysCode14Parts) {
            SubSysCode14Parts = subSysCode14Parts;
        }
        public String getSubSysCode19() {
            return SubSysCode19;
        }
        public void setSubSysCode19(String subSysCode19) {
            SubSysCode19 = subSysCode19;
        }
        public String getSubSysCode17Parts() {
            return SubSysCode17Parts;
        }
        public void setSubSysCode17Parts(String subSysCode17Parts) {
            SubSysCode17Parts = subSysCode17Parts;
        }
        public String getSubSysCode17() {
            return SubSysCode17;
        }
        public void setSubSysCode17(String subSysCode17) {
            SubSysCode17 = subSysCode17;
        }
        public String getSubSysCode16STSXX() {
            return SubSysCode16STSXX;
        }
        public void setSubSysCode16STSXX(String subSysCode16STSXX) {
            SubSysCode16STSXX = subSysCode16STSXX;
        }
        public String getSubSysCode18() {
            return SubSysCode18;
        }
        public void setSubSysCode18(String subSysCode18) {
            SubSysCode18 = subSysCode18;
        }
        public double getAlt() {
            return alt;
        }
        public void setAlt(double alt) {
            this.alt = alt;
        }
        public int getSubSysCode17STS() {
            return SubSysCode17STS;
        }
        public void setSubSysCode17STS(int subSysCode17STS) {
            SubSysCode17STS = subSysCode17STS;
        }
        public int getTR2JiguiTem() {
            return TR2JiguiTem;
        }
        /**
         * Here the parameter has exactly the field's name, so the this. prefix is what makes the
         * assignment reach the field rather than the parameter.
         */
        public void setTR2JiguiTem(int TR2JiguiTem) {
            this.TR2JiguiTem = TR2JiguiTem;
        }
        public int getRadarstatus() {
            return Radarstatus;
        }
        public void setRadarstatus(int Radarstatus) {
            this.Radarstatus = Radarstatus;
        }
        public String getSubSysCode10STSXX() {
            return SubSysCode10STSXX;
        }
        public void setSubSysCode10STSXX(String subSysCode10STSXX) {
            SubSysCode10STSXX = subSysCode10STSXX;
        }
        public String getSubSysCode11Parts() {
            return SubSysCode11Parts;
        }
        public void setSubSysCode11Parts(String subSysCode11Parts) {
            SubSysCode11Parts = subSysCode11Parts;
        }
        public String getSubSysCode19Parts() {
            return SubSysCode19Parts;
        }
        public void setSubSysCode19Parts(String subSysCode19Parts) {
            SubSysCode19Parts = subSysCode19Parts;
        }
        public int getSubSysCode20STS() {
            return SubSysCode20STS;
        }
        public void setSubSysCode20STS(int subSysCode20STS) {
            SubSysCode20STS = subSysCode20STS;
        }
        public String getSubSysCode20() {
            return SubSysCode20;
        }
        public void setSubSysCode20(String subSysCode20) {
            SubSysCode20 = subSysCode20;
        }
        /**
         * Returns the stored count only; it is not recounted from the numbered fields.
         */
        public int getSubsysNum() {
            return SubsysNum;
        }
        public void setSubsysNum(int subsysNum) {
            SubsysNum = subsysNum;
        }
        public int getSubSysCode14STS() {
            return SubSysCode14STS;
        }
        public void setSubSysCode14STS(int subSysCode14STS) {
            SubSysCode14STS = subSysCode14STS;
        }
        public String getSubSysCode18Parts() {
            return SubSysCode18Parts;
        }
        public void setSubSysCode18Parts(String subSysCode18Parts) {
            SubSysCode18Parts = subSysCode18Parts;
        }
        /**
         * Returns an int, while the monitoring record's getPowerRcv returns a double for the value
         * of the same name.
         */
        public int getPowerRcv() {
            return PowerRcv;
        }
        public void setPowerRcv(int powerRcv) {
            // Stores any int, including negatives, with no range check.
            PowerRcv = powerRcv;
        }
        public int getSubSysCode18STS() {
            return SubSysCode18STS;
        }
        public void setSubSysCode18STS(int subSysCode18STS) {
            SubSysCode18STS = subSysCode18STS;
        }
        public double getLon() {
            return lon;
        }
        public void setLon(double lon) {
            this.lon = lon;
        }
        public String getSubSysCode15STSXX() {
            return SubSysCode15STSXX;
        }
        public void setSubSysCode15STSXX(String subSysCode15STSXX) {
            SubSysCode15STSXX = subSysCode15STSXX;
        }
        public int getSubSysCode10STS() {
            return SubSysCode10STS;
        }
        public void setSubSysCode10STS(int subSysCode10STS) {
            SubSysCode10STS = subSysCode10STS;
        }
        public String getSubSysCode13Parts() {
            return SubSysCode13Parts;
        }
        public void setSubSysCode13Parts(String subSysCode13Parts) {
            SubSysCode13Parts = subSysCode13Parts;
        }
        public int getRcvJiguiTem() {
            return RcvJiguiTem;
        }
        public void setRcvJiguiTem(int rcvJiguiTem) {
            RcvJiguiTem = rcvJiguiTem;
        }
        public String getSubSysCode15() {
            return SubSysCode15;
        }
        public void setSubSysCode15(String subSysCode15) {
            SubSysCode15 = subSysCode15;
        }
        public String getSubSysCode16() {
            return SubSysCode16;
        }
        public void setSubSysCode16(String subSysCode16) {
            SubSysCode16 = subSysCode16;
        }
        public String getStationName() {
            return stationName;
        }
        public void setStationName(String stationName) {
            this.stationName = stationName;
        }
        public String getSubSysCode13() {
            return SubSysCode13;
        }
        public void setSubSysCode13(String subSysCode13) {
            SubSysCode13 = subSysCode13;
        }
        public String getSubSysCode14() {
            return SubSysCode14;
        }
        public void setSubSysCode14(String subSysCode14) {
            SubSysCode14 = subSysCode14;
        }
        public int getPowerSend() {
            return PowerSend;
        }
        public void setPowerSend(int powerSend) {
            PowerSend = powerSend;
        }
        public String getSubSysCode11() {
            return SubSysCode11;
        }
        public void setSubSysCode11(String subSysCode11) {
            SubSysCode11 = subSysCode11;
        }
        public String getSubSysCode12() {
            return SubSysCode12;
        }
        public void setSubSysCode12(String subSysCode12) {
            SubSysCode12 = subSysCode12;
        }
        public String getSubSysCode14STSXX() {
            return SubSysCode14STSXX;
        }
        public void setSubSysCode14STSXX(String subSysCode14STSXX) {
            SubSysCode14STSXX = subSysCode14STSXX;
        }
        /**
         * Returns the raw String, possibly null; any numeric use must parse it first.
         */
        public String getSubSysCode10() {
            return SubSysCode10;
        }
        public void setSubSysCode10(String subSysCode10) {
            SubSysCode10 = subSysCode10;
        }
        public int getTrJiguiTem() {
            return TrJiguiTem;
        }
        public void setTrJiguiTem(int trJiguiTem) {
            TrJiguiTem = trJiguiTem;
        }
        public int getSubSysCode15STS() {
            return SubSysCode15STS;
        }
        public void setSubSysCode15STS(int subSysCode15STS) {
            SubSysCode15STS = subSysCode15STS;
        }
        public int getTR1JiguiTem() {
            return TR1JiguiTem;
        }
        public void setTR1JiguiTem(int TR1JiguiTem) {
            this.TR1JiguiTem = TR1JiguiTem;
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
        public int getSubSysCode19STS() {
            return SubSysCode19STS;
        }
        /**
         * Stores any int; the value is not checked against the matching STSXX or Parts string.
         */
        public void setSubSysCode19STS(int subSysCode19STS) {
            SubSysCode19STS = subSysCode19STS;
        }
        public int getSubSysCode11STS() {
            return SubSysCode11STS;
        }
        public void setSubSysCode11STS(int subSysCode11STS) {
            SubSysCode11STS = subSysCode11STS;
        }
        /**
         * The Parts strings are null until set and are stored without any parsing or splitting.
         */
        public String getSubSysCode20Parts() {
            return SubSysCode20Parts;
        }
        public void setSubSysCode20Parts(String subSysCode20Parts) {
            SubSysCode20Parts = subSysCode20Parts;
        }
        public String getSubSysCode12STSXX() {
            return SubSysCode12STSXX;
        }
        public void setSubSysCode12STSXX(String subSysCode12STSXX) {
            SubSysCode12STSXX = subSysCode12STSXX;
        }
        public String getSubSysCode12Parts() {
            return SubSysCode12Parts;
        }
        public void setSubSysCode12Parts(String subSysCode12Parts) {
            SubSysCode12Parts = subSysCode12Parts;
        }
        /**
         * Like every setter in this record, it keeps the reference as passed, and passing null
         * clears the field.
         */
        public String getSubSysCode15Parts() {
            return SubSysCode15Parts;
        }
        public void setSubSysCode15Parts(String subSysCode15Parts) {
            SubSysCode15Parts = subSysCode15Parts;
        }

    }
}
