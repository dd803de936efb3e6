/*
 * Carries one radar image record: file name, image URL, element, height, source radar, a time held
 * both as dtStr and as dt, and the image's latitude and longitude bounds, all as Strings. The
 * class implements Serializable. Its toString prints seven fields and leaves out the four bounds.
 */
package com.fensarel.nwapp.bean.tile;

import java.io.Serializable;

public class RadarResponse implements Serializable{

    private String fileName;
    private String imageUrl;
    private String element;
    private String height;
    private String dtStr;
    /**
     * dt is a String here, whereas SateResponse keeps dt as a long. toString prints it without
     * quotes, so a null shows as null, and text that looks like a number cannot be told apart from
     * one.
     */
    private String dt;
    private String sourceRadar;

    /**
     * The four bounds have getters but no setters, so no code in this class writes them, and they
     * are null unless something outside it sets the fields directly. Because they are Strings,
     * they must be parsed before they can be used as coordinates, and a null or non-numeric value
     * will fail at that parse.
     */
    private String latMax;  // 纬度最大值
    private String latMin;  // 纬度最小值
    private String lonMax;  // 经度最大值
    private String lonMin;  // 经度最小值

    public String getLatMax() {
        return latMax;
    }

    public String getLatMin() {
        return latMin;
    }

    public String getLonMax() {
        return lonMax;
    }

    public String getLonMin() {
        return lonMin;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDtStr() {
        return dtStr;
    }

    public void setDtStr(String dtStr) {
        this.dtStr = dtStr;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSourceRadar() {
        return sourceRadar;
    }

    public void setSourceRadar(String sourceRadar) {
        this.sourceRadar = sourceRadar;
    }

    @Override
    public String toString() {
        return "RadarResponse{" +
                "fileName='" + fileName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", dtStr='" + dtStr + '\'' +
                ", dt=" + dt +
                ", element='" + element + '\'' +
                ", height='" + height + '\'' +
                ", sourceRadar='" + sourceRadar + '\'' +
                '}';
    }
}
