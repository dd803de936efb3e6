/*
 * Carries one station's radiation observation at one time, with the total, net, direct, scattered
 * and reflected components held as percentage values. Serializable allows Java object
 * serialization, and the accessors store and return fields without checks or conversion.
 */
package com.fensarel.nwapp.bean.observestation;

import java.io.Serializable;

/**
 * 辐射数据实况 百分数
 */
public class RadiationBfData implements Serializable {
    private String sid;
    private String sidName;
    /**
     * Kept as a string, so no time format or zone is parsed or validated here.
     */
    private String datetime;
    /**
     * 总辐射
     */
    private Double bfTotal;
    /**
     * 净总辐射
     */
    private Double bfNet;
    /**
     * 直辐射
     */
    private Double bfDirect;
    /**
     * 散辐射
     */
    private Double bfScat;
    /**
     * 反射辐射
     */
    private Double bfReflect;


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
     * The components are boxed Double, so a missing reading can be null; unboxing a null result
     * into a double throws NullPointerException.
     */
    public Double getBfTotal() {
        return bfTotal;
    }

    public void setBfTotal(Double bfTotal) {
        this.bfTotal = bfTotal;
    }

    public Double getBfNet() {
        return bfNet;
    }

    public void setBfNet(Double bfNet) {
        this.bfNet = bfNet;
    }

    public Double getBfDirect() {
        return bfDirect;
    }

    public void setBfDirect(Double bfDirect) {
        this.bfDirect = bfDirect;
    }

    public Double getBfScat() {
        return bfScat;
    }

    public void setBfScat(Double bfScat) {
        this.bfScat = bfScat;
    }

    public Double getBfReflect() {
        return bfReflect;
    }

    public void setBfReflect(Double bfReflect) {
        this.bfReflect = bfReflect;
    }
}
