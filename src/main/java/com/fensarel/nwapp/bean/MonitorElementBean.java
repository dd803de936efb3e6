/*
 * Holds the settings for one monitored element as twenty fields: eighteen Strings plus the ints
 * transInterval and sort, each with a getter and setter. No field is derived from another and none
 * is validated. Callers must therefore keep related values, such as transInterval and
 * transIntervals, consistent themselves.
 */
package com.fensarel.nwapp.bean;

public class MonitorElementBean {

    private String name;
    private String code;
    private String dataKind;
    /**
     * The list-named fields timeList, includeStationList, frequencyList, nameList and codeList are
     * single Strings. Any list they hold stays packed in the text and is never split here.
     */
    private String timeList;
    /**
     * transInterval (int) and transIntervals (String) are separate fields, and setting one leaves
     * the other unchanged.
     */
    private int transInterval;
    private String includeStationList;
    private String frequencyList;
    private String sendUser;
    private String nameList;
    private String validTime;
    private String codeList;
    private String timesType;

    /**
     * gjDelayMin and delayMin are text, so comparing them as strings orders them lexically: "10"
     * sorts before "9". Parse them before comparing as numbers.
     */
    private String gjDelayMin;
    private String statisticTime;
    private String dataTypeC;
    private String timeEfficiency;
    private String delayMin;
    private String transIntervals;
    private String groupname;
    /**
     * sort defaults to 0 when never set, so unset elements share the value 0 with any element
     * given 0 explicitly.
     */
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataKind() {
        return dataKind;
    }

    public void setDataKind(String dataKind) {
        this.dataKind = dataKind;
    }

    public String getTimeList() {
        return timeList;
    }

    public void setTimeList(String timeList) {
        this.timeList = timeList;
    }

    public int getTransInterval() {
        return transInterval;
    }

    public void setTransInterval(int transInterval) {
        this.transInterval = transInterval;
    }

    public String getIncludeStationList() {
        return includeStationList;
    }

    public void setIncludeStationList(String includeStationList) {
        this.includeStationList = includeStationList;
    }

    public String getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(String frequencyList) {
        this.frequencyList = frequencyList;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getCodeList() {
        return codeList;
    }

    public void setCodeList(String codeList) {
        this.codeList = codeList;
    }

    public String getTimesType() {
        return timesType;
    }

    public void setTimesType(String timesType) {
        this.timesType = timesType;
    }

    public String getGjDelayMin() {
        return gjDelayMin;
    }

    public void setGjDelayMin(String gjDelayMin) {
        this.gjDelayMin = gjDelayMin;
    }

    public String getStatisticTime() {
        return statisticTime;
    }

    public void setStatisticTime(String statisticTime) {
        this.statisticTime = statisticTime;
    }

    public String getDataTypeC() {
        return dataTypeC;
    }

    public void setDataTypeC(String dataTypeC) {
        this.dataTypeC = dataTypeC;
    }

    public String getTimeEfficiency() {
        return timeEfficiency;
    }

    public void setTimeEfficiency(String timeEfficiency) {
        this.timeEfficiency = timeEfficiency;
    }

    public String getDelayMin() {
        return delayMin;
    }

    public void setDelayMin(String delayMin) {
        this.delayMin = delayMin;
    }

    public String getTransIntervals() {
        return transIntervals;
    }

    public void setTransIntervals(String transIntervals) {
        this.transIntervals = transIntervals;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
