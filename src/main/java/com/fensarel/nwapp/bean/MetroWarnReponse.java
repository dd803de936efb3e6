/*
 * One warning record: its content text, time strings, a count of hours, a position, ids, and class
 * and type strings. It is Serializable, so it can be passed between screens as an extra.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;

public class MetroWarnReponse implements Serializable {

    private String content;
    private String ftime;
    /**
     * An int, while the times beside it stay strings that callers must parse themselves.
     */
    private int hour_future;
    private double latitude;
    private double longitude;
    private String pdepart;
    private String pid;
    private String ptime;
    private String sid;
    private String stationNum;
    private String warnclass;
    private String warntype;

    public String getContent() {
        return content;
    }

    /**
     * content is the only field with a setter, so a caller can replace the text while every other
     * field keeps the value it was read with.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getFtime() {
        return ftime;
    }

    public int getHour_future() {
        return hour_future;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPdepart() {
        return pdepart;
    }

    public String getPid() {
        return pid;
    }

    public String getPtime() {
        return ptime;
    }

    public String getSid() {
        return sid;
    }

    public String getStationNum() {
        return stationNum;
    }

    public String getWarnclass() {
        return warnclass;
    }

    public String getWarntype() {
        return warntype;
    }
}
