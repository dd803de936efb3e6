/*
 * Carries one station's radiation irradiance observation at one time, with the same five
 * components as the percentage bean but as whole-number Integer values. The accessors store and
 * return fields unchanged, and the class can be Java-serialized.
 */
package com.fensarel.nwapp.bean.observestation;

import java.io.Serializable;

/**
 * 辐射数据实况 辐照度
 */
public class RadiationFzdData implements Serializable {
    private String sid;
    private String sidName;
    /**
     * Stored exactly as set, with no check of its format.
     */
    private String datetime;
    //总辐射
    private Integer fzdTotal;
    //净总辐射
    private Integer fzdNet;
    //散辐射
    private Integer fzdScat;
    //直辐射
    private Integer fzdDirect;
    //反射辐射
    private Integer fzdReflect;


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Integer components allow null for a missing reading; auto-unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer getFzdTotal() {
        return fzdTotal;
    }

    public void setFzdTotal(Integer fzdTotal) {
        this.fzdTotal = fzdTotal;
    }

    public Integer getFzdNet() {
        return fzdNet;
    }

    public void setFzdNet(Integer fzdNet) {
        this.fzdNet = fzdNet;
    }

    public Integer getFzdScat() {
        return fzdScat;
    }

    public void setFzdScat(Integer fzdScat) {
        this.fzdScat = fzdScat;
    }

    public Integer getFzdDirect() {
        return fzdDirect;
    }

    public void setFzdDirect(Integer fzdDirect) {
        this.fzdDirect = fzdDirect;
    }

    public Integer getFzdReflect() {
        return fzdReflect;
    }

    public void setFzdReflect(Integer fzdReflect) {
        this.fzdReflect = fzdReflect;
    }
}
