/*
 * Plain mutable holder for one station reading: a station id and name, a timestamp, and several
 * String values, most with an int field of like name and a q prefix beside them (wins/qwins,
 * winsMax/qwinsMax, pre1H/qpre1h, temperature/qtem). It has no logic. Each getter and setter reads
 * or writes its own field directly, and nothing checks or converts values, so a String never set
 * stays null and an int never set stays 0.
 */
package com.bin.david.form.data;

public class AutoHbData {
    private String stationId;
    private String stationName;
    private int qwins;
    private String wins;
    private int qwinsMax;
    private String winsMax;
    private String pre1H;
    /**
     * Kept as an int while pre1H is a String, and no setter touches both, so nothing keeps the two
     * in step.
     */
    private int qpre1h;
    private String temperature;
    private int qtem;
    private String datetime;

    public int getQwins() {
        return qwins;
    }

    public int getQwinsMax() {
        return qwinsMax;
    }

    public String getWins() {
        return wins;
    }

    public String getWinsMax() {
        return winsMax;
    }

    public void setQwins(int qwins) {
        this.qwins = qwins;
    }

    public void setQwinsMax(int qwinsMax) {
        this.qwinsMax = qwinsMax;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }

    public void setWinsMax(String winsMax) {
        this.winsMax = winsMax;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setPre1H(String pre1H) {
        this.pre1H = pre1H;
    }

    public String getPre1H() {
        return pre1H;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setQtem(int qtem) {
        this.qtem = qtem;
    }

    public int getQtem() {
        return qtem;
    }

    public void setQpre1h(int qpre1h) {
        this.qpre1h = qpre1h;
    }

    public int getQpre1h() {
        return qpre1h;
    }


    /**
     * Leaves out wins, winsMax, qwins and qwinsMax. Unset Strings print as null, so a fresh object
     * shows stationId='null'.
     */
    @Override
    public String toString() {
        return "AutoHbData{" +
                "stationId='" + stationId + '\'' +
                ", stationName='" + stationName + '\'' +
                ", pre1H=" + pre1H +
                ", temperature=" + temperature +
                ", datetime=" + datetime +
                ", qtem=" + qtem +
                ", qpre1h=" + qpre1h +
                '}';
    }
}
