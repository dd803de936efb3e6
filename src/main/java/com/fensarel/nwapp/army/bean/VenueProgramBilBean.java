/*
 * Holds a venue's weather verification report, its valid time span and English versions of the
 * name and text, each reached through a plain getter and setter. The begin and end times each come
 * with a separate description string. The bean is not Serializable.
 */
package com.fensarel.nwapp.army.bean;

public class VenueProgramBilBean {
    /**
     * content : 场馆核实天气预报报文内容
     * venuesname : 场馆名称
     */
    private String venuesname;
    private String content;
    /**
     * benginTime is spelled this way in the field and its accessors, so any name-based mapping
     * uses that spelling.
     */
    private String benginTime;
    /**
     * Each time has a separate description string; nothing here keeps the two consistent.
     */
    private String benginTimeDesc;
    private String endTime;
    private String endTimeDesc;
    /**
     * English counterparts of venuesname and content, stored on their own and never derived from
     * the Chinese fields.
     */
    private String venuesnameEn;
    private String contentEn;

    public String getVenuesname() {
        return venuesname;
    }

    public void setVenuesname(String venuesname) {
        this.venuesname = venuesname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBenginTime() {
        return benginTime;
    }

    public void setBenginTime(String benginTime) {
        this.benginTime = benginTime;
    }

    public String getBenginTimeDesc() {
        return benginTimeDesc;
    }

    public void setBenginTimeDesc(String benginTimeDesc) {
        this.benginTimeDesc = benginTimeDesc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeDesc() {
        return endTimeDesc;
    }

    public void setEndTimeDesc(String endTimeDesc) {
        this.endTimeDesc = endTimeDesc;
    }

    public String getVenuesnameEn() {
        return venuesnameEn;
    }

    public void setVenuesnameEn(String venuesnameEn) {
        this.venuesnameEn = venuesnameEn;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }
}
