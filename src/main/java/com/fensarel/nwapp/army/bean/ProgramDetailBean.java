/*
 * Bundles a plan object with the station code, effect area and type code used to request that
 * plan's details. The constructor sets all four values and setters can replace them later. Being
 * Serializable lets the request be passed between screens.
 */
package com.fensarel.nwapp.army.bean;

import java.io.Serializable;

/**
 * 预案的查看请求的请求体实体类
 */
public class ProgramDetailBean implements Serializable {

    /**
     * 预案的详细信息
     */
    private VenueDataBean.ChildrenBean.ProgramBean programBean;

    private String stationCode;
    private String effectArea;
    private String typeCode;

    /**
     * The arguments are stored as given, with no null or format checks.
     */
    public ProgramDetailBean(VenueDataBean.ChildrenBean.ProgramBean programBean, String stationCode, String effectArea, String typeCode) {
        this.programBean = programBean;
        this.stationCode = stationCode;
        this.effectArea = effectArea;
        this.typeCode = typeCode;
    }

    public VenueDataBean.ChildrenBean.ProgramBean getProgramBean() {
        return programBean;
    }

    public void setProgramBean(VenueDataBean.ChildrenBean.ProgramBean programBean) {
        this.programBean = programBean;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getEffectArea() {
        return effectArea;
    }

    public void setEffectArea(String effectArea) {
        this.effectArea = effectArea;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
