/*
 * Carries a region's codes, name, two coordinate lists, min and max lon and lat values,
 * childrenNum, level, acroutes and a parent link as mutable fields. Only getAdcode holds logic: it
 * chooses between two code fields so callers get one identifier. Every other member reads or
 * writes its field directly.
 */
package com.fensarel.nwapp.bean;

import android.text.TextUtils;

import java.util.List;

public class Properties {
    private String adcode;
    /**
     * No setter exists for code, so nothing in this class writes it; getAdcode reads it only as
     * the fallback.
     */
    private String code;
    private String name;
    /**
     * center and centroid are lists of Double, and nothing here checks how many entries they hold.
     */
    private List<Double> center;
    private List<Double> centroid;
    private double maxLon;
    private double minLon;
    private double maxLat;
    private double minLat;
    private int childrenNum;
    private String level;
    private List<Long> acroutes;
    /**
     * The parent is kept as a reference to the nested FindArea.Parent type; this class never
     * creates or inspects it.
     */
    private FindArea.Parent parent;

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    /**
     * Falls back to code when adcode is empty.
     */
    public String getAdcode() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so a null adcode and an
        // empty one both fall through. For example, adcode "" and code "abc" returns "abc".
        if (!TextUtils.isEmpty(adcode)) {
            return adcode;
        } else if (!TextUtils.isEmpty(code)) {
            return code;
        } else {
            // Returns an empty string rather than null when both fields are empty, so callers can
            // use string methods on the result without a null check.
            return "";
        }
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCenter(List<Double> center) {
        this.center = center;
    }

    public List<Double> getCenter() {
        return center;
    }

    public void setCentroid(List<Double> centroid) {
        this.centroid = centroid;
    }

    public List<Double> getCentroid() {
        return centroid;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setAcroutes(List<Long> acroutes) {
        this.acroutes = acroutes;
    }

    public List<Long> getAcroutes() {
        return acroutes;
    }

    public void setParent(FindArea.Parent parent) {
        this.parent = parent;
    }

    public FindArea.Parent getParent() {
        return parent;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLat() {
        return minLat;
    }

}
