/*
 * Holds a status-monitoring reply. The reply is an envelope with an int code, a msg string, a
 * systemTime string and a list of ResultBean records. Every method is a plain getter or setter on
 * one field, so nothing here validates, converts or derives a value; the values mean whatever the
 * code that fills and reads the object takes them to mean. Both classes implement Serializable, so
 * an outer instance can be written through Java object streams together with its list entries.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping members changes that value, and instances written before the change
 * then fail to read back with InvalidClassException.
 */
public class StatusMonitorResponse implements Serializable {

    /**
     * Primitive, so it reads 0 when never set, and a caller cannot tell a missing code from a real
     * code of 0.
     */
    private int code;
    private String msg;
    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    private String systemTime;
    /**
     * Null until setResult is called, so callers must check for null before iterating; an empty
     * list is a separate state and is not null.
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
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this object.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through getResult; passing
     * null puts the field back to its unset state.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so it can be created without an enclosing StatusMonitorResponse. It must stay
     * Serializable because writing the outer object also writes each list element, and a
     * non-serializable element throws NotSerializableException.
     */
    public static class ResultBean implements Serializable{

        /**
         * The subSysCode ints default to 0, so an unset code and a code of 0 look the same to
         * readers.
         */
        private int subSysCode10;
        private int subSysCode11;
        private int subSysCode12;
        private int subSysCode13;
        private int subSysCode14;
        /**
         * alt, TCR and DOP are doubles that read 0.0 when unset; their accessors keep the
         * all-capital names as written, as getTCR and setDOP.
         */
        private double alt;
        private double TCR;
        private double DOP;
        /**
         * trJiguiTem, rcvJiguiTem, TR1JiguiTem and TR2JiguiTem are four separate ints, and setting
         * one never changes another.
         */
        private int trJiguiTem;
        private int rcvJiguiTem;
        private int TR1JiguiTem;
        private int TR2JiguiTem;
        private String maintenanceinformaiton;

        /**
         * Accessors may come before the field they use; Java resolves fields anywhere in the class
         * body, so the order of members carries no meaning here.
         */
        public String getVencomponents() {
            return vencomponents;
        }

        public void setVencomponents(String vencomponents) {
            this.vencomponents = vencomponents;
        }

        private String vencomponents;

        public String getMaintenanceinformaiton() {
            return maintenanceinformaiton;
        }

        public void setMaintenanceinformaiton(String maintenanceinformaiton) {
            this.maintenanceinformaiton = maintenanceinformaiton;
        }

        private String city;
        /**
         * Its getter and setter appear further down; like the other Strings, it is null until set.
         */
        private String statusinformaiton;  //返回数据主备机

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        private String county;

        private String sensor;  //代表传感器

        private String temperature; //机柜温度

        private String heatingelement;  //加热元件

        private String contentstatus;  //机柜状态

        public String getStatevalue() {
            return statevalue;
        }

        public void setStatevalue(String statevalue) {
            this.statevalue = statevalue;
        }

        /**
         * statevalue and contentstatus are independent fields, each with its own accessors, so
         * writing one leaves the other as it was.
         */
        private String statevalue;  //机柜状态

        public String getWindowcont() {
            return windowcont;
        }

        public void setWindowcont(String windowcont) {
            this.windowcont = windowcont;
        }

        private String windowcont;

        public String getSelftest() {
            return selftest;
        }

        public void setSelftest(String selftest) {
            this.selftest = selftest;
        }

        private String selftest;   //自检情况

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        private String power; //电源指示

        public String getStatusinformaiton() {
            return statusinformaiton;
        }

        public void setStatusinformaiton(String statusinformaiton) {
            this.statusinformaiton = statusinformaiton;
        }

        private String workstatus;  //工作状态

        /**
         * powerSend is an int, so it cannot store a fraction; assigning a double needs a cast that
         * truncates, so 12.7 becomes 12.
         */
        private int powerSend;
        private int subSysCode20;
        private double zhuBoXiShu;
        private int freqError;
        private double nf;

        /**
         * Held as a plain long and never converted here; it reads 0 when unset.
         */
        private long obsTime;
        private String radarId;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * latitude/longitude and lat/lon are two independent coordinate pairs. For example,
         * setLat(30.5) leaves getLatitude() at 0.0, so readers must use the same pair the writer
         * filled.
         */
        private double latitude;

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        private double longitude;

        private double lat;
        private double lon;

        public String getAdmincode() {
            return admincode;
        }

        public void setAdmincode(String admincode) {
            this.admincode = admincode;
        }

        public String getRadarId() {
            return radarId;
        }

        public void setRadarId(String radarId) {
            this.radarId = radarId;
        }

        public long getObsTime() {
            return obsTime;
        }

        public void setObsTime(long obsTime) {
            this.obsTime = obsTime;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationNo() {
            return stationNo;
        }

        public void setStationNo(String stationNo) {
            this.stationNo = stationNo;
        }

        /**
         * stationName and stationNo are both Strings, so a station number keeps any leading zeros
         * it arrives with.
         */
        private String stationName;
        private String stationNo;

        private String communication;

        public String getCommunication() {
            return communication;
        }

        public void setCommunication(String communication) {
            this.communication = communication;
        }

        private String admincode;

        public String getWorkstatus() {
            return workstatus;
        }

        public void setWorkstatus(String workstatus) {
            this.workstatus = workstatus;
        }

        /**
         * te, filter and the readings below are doubles that read 0.0 when unset, while threshold
         * is an int.
         */
        private double te;
        private int threshold;
        private double filter;
        private double syslpln;//发射电源电压
        private double xmtpkpower;  //功率
        private double xmttemp; //温度
        private double cw;  //相位
        private double kd1;  //差分反射率
        private double rfd1;  //差分相位差
        private double velocity1;  //速度
        /**
         * powerRcv is a double here but an int in StatusWprdDetailResponse.ResultBean, so a value
         * copied across must be cast there and loses any fraction.
         */
        private double powerRcv;
        private double sysspln; //接收电源电压
        /**
         * The only boxed numeric field in this record, so it is null until set. Unboxing it in
         * that case, as in int s = bean.getSystatus(), throws NullPointerException.
         */
        private Integer systatus;

        public double getTe() {
            return te;
        }

        public void setTe(double te) {
            this.te = te;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public double getFilter() {
            return filter;
        }

        public void setFilter(double filter) {
            this.filter = filter;
        }

        public double getSyslpln() {
            return syslpln;
        }

        public void setSyslpln(double syslpln) {
            this.syslpln = syslpln;
        }

        public double getXmtpkpower() {
            return xmtpkpower;
        }

        public void setXmtpkpower(double xmtpkpower) {
            this.xmtpkpower = xmtpkpower;
        }

        public double getXmttemp() {
            return xmttemp;
        }

        public void setXmttemp(double xmttemp) {
            this.xmttemp = xmttemp;
        }

        public double getCw() {
            return cw;
        }

        public void setCw(double cw) {
            this.cw = cw;
        }

        public double getKd1() {
            return kd1;
        }

        public void setKd1(double kd1) {
            this.kd1 = kd1;
        }

        public double getRfd1() {
            return rfd1;
        }

        public void setRfd1(double rfd1) {
            this.rfd1 = rfd1;
        }

        public double getVelocity1() {
            return velocity1;
        }

        public void setVelocity1(double velocity1) {
            this.velocity1 = velocity1;
        }

        public double getPowerRcv() {
            return powerRcv;
        }

        public void setPowerRcv(double powerRcv) {
            this.powerRcv = powerRcv;
        }

        public double getSysspln() {
            return sysspln;
        }

        public void setSysspln(double sysspln) {
            this.sysspln = sysspln;
        }

        /**
         * Returns the Integer as stored, possibly null; check for null before using it as an int.
         */
        public Integer getSystatus() {
            return systatus;
        }

        /**
         * Accepts null, which returns the field to its unset state.
         */
        public void setSystatus(Integer systatus) {
            this.systatus = systatus;
        }

        public int getSubSysCode10() {
            return subSysCode10;
        }

        public void setSubSysCode10(int subSysCode10) {
            this.subSysCode10 = subSysCode10;
        }

        public int getSubSysCode11() {
            return subSysCode11;
        }

        public void setSubSysCode11(int subSysCode11) {
            this.subSysCode11 = subSysCode11;
        }

        public int getSubSysCode12() {
            return subSysCode12;
        }

        public void setSubSysCode12(int subSysCode12) {
            this.subSysCode12 = subSysCode12;
        }

        public int getSubSysCode13() {
            return subSysCode13;
        }

        public void setSubSysCode13(int subSysCode13) {
            this.subSysCode13 = subSysCode13;
        }

        public int getSubSysCode14() {
            return subSysCode14;
        }

        public void setSubSysCode14(int subSysCode14) {
            this.subSysCode14 = subSysCode14;
        }

        public double getAlt() {
            return alt;
        }

        public void setAlt(double alt) {
            this.alt = alt;
        }

        public double getTCR() {
            return TCR;
        }

        public void setTCR(double TCR) {
            this.TCR = TCR;
        }

        public double getDOP() {
            return DOP;
        }

        public void setDOP(double DOP) {
            this.DOP = DOP;
        }

        public int getTrJiguiTem() {
            return trJiguiTem;
        }

        public void setTrJiguiTem(int trJiguiTem) {
            this.trJiguiTem = trJiguiTem;
        }

        public int getRcvJiguiTem() {
            return rcvJiguiTem;
        }

        public void setRcvJiguiTem(int rcvJiguiTem) {
            this.rcvJiguiTem = rcvJiguiTem;
        }

        public int getTR1JiguiTem() {
            return TR1JiguiTem;
        }

        public void setTR1JiguiTem(int TR1JiguiTem) {
            this.TR1JiguiTem = TR1JiguiTem;
        }

        public int getTR2JiguiTem() {
            return TR2JiguiTem;
        }

        public void setTR2JiguiTem(int TR2JiguiTem) {
            this.TR2JiguiTem = TR2JiguiTem;
        }

        public String getSensor() {
            return sensor;
        }

        public void setSensor(String sensor) {
            this.sensor = sensor;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHeatingelement() {
            return heatingelement;
        }

        public void setHeatingelement(String heatingelement) {
            this.heatingelement = heatingelement;
        }

        public String getContentstatus() {
            return contentstatus;
        }

        public void setContentstatus(String contentstatus) {
            this.contentstatus = contentstatus;
        }

        /**
         * subSysCode20 is separate from the five subSysCode fields at the top of the class and
         * also reads 0 when unset.
         */
        public int getSubSysCode20() {
            return subSysCode20;
        }

        public void setSubSysCode20(int subSysCode20) {
            this.subSysCode20 = subSysCode20;
        }

        public int getPowerSend() {
            return powerSend;
        }

        public void setPowerSend(int powerSend) {
            this.powerSend = powerSend;
        }

        /**
         * zhuBoXiShu is a double here and also a double in StatusWprdDetailResponse.ResultBean, so
         * it copies between the two records without conversion.
         */
        public double getZhuBoXiShu() {
            return zhuBoXiShu;
        }

        public void setZhuBoXiShu(double zhuBoXiShu) {
            this.zhuBoXiShu = zhuBoXiShu;
        }

        /**
         * freqError is an int, so a value coming from a double must be cast, which drops any
         * fraction.
         */
        public int getFreqError() {
            return freqError;
        }

        public void setFreqError(int freqError) {
            this.freqError = freqError;
        }

        /**
         * nf reads 0.0 when unset, which readers cannot tell apart from a reported 0.0.
         */
        public double getNf() {
            return nf;
        }

        public void setNf(double nf) {
            this.nf = nf;
        }
    }
}
