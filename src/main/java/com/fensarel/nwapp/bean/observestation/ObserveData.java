/*
 * Gathers one record: alt, lat, lon, name and sid, one bundle per data source, and an arrive flag.
 * AnionData, ArData, CawnData and SsdData are nested here, while the Asw and FarmData types sit
 * beside it in the package. Only arrive can be changed after the object is built, through
 * setArrive.
 */
package com.fensarel.nwapp.bean.observestation;

import java.io.Serializable;

public class ObserveData implements Serializable {

    /**
     * alt is a boxed Double that may be null, while lat and lon are primitives that read 0.0 when
     * unset, so a missing position cannot be told from zero.
     */
    private Double alt;
    private AnionData anionData;
    private ArData arData;
    private AswHumData aswHumData;
    private AswSvmsData aswSvmsData;
    private AswSvwcData aswSvwcData;
    private AswSwwcData aswSwwcData;
    private CawnData cawnData;
    private FarmData farmData;
    private double lat;
    private double lon;
    private String name;
    private RadiationBfData radiationBfData;
    private RadiationFzdData radiationFzdData;
    private String sid;
    private SsdData ssdData;
    /**
     * arrive is the one field with a setter, so code holding an instance can flag it after the
     * instance was filled; it starts false.
     */
    private boolean arrive;

    public Double getAlt() {
        return alt;
    }

    public AnionData getAnionData() {
        return anionData;
    }

    public ArData getArData() {
        return arData;
    }

    public AswHumData getAswHumData() {
        return aswHumData;
    }

    public AswSvmsData getAswSvmsData() {
        return aswSvmsData;
    }

    public AswSvwcData getAswSvwcData() {
        return aswSvwcData;
    }

    public AswSwwcData getAswSwwcData() {
        return aswSwwcData;
    }

    public CawnData getCawnData() {
        return cawnData;
    }

    public FarmData getFarmData() {
        return farmData;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public RadiationBfData getRadiationBfData() {
        return radiationBfData;
    }

    public RadiationFzdData getRadiationFzdData() {
        return radiationFzdData;
    }

    public String getSid() {
        return sid;
    }

    public SsdData getSsdData() {
        return ssdData;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    /**
     * Each nested class implements Serializable because Java serialization of ObserveData writes
     * every non-null field value, and a value whose class is not Serializable makes writeObject
     * throw NotSerializableException.
     */
    public static class AnionData implements Serializable {

        private Integer anion;

        public Integer getAnion() {
            return anion;
        }
    }

    public static class ArData implements Serializable {

        private Double phrain;
        private Double pre;

        public Double getPhrain() {
            return phrain;
        }

        public Double getPre() {
            return pre;
        }
    }

    /**
     * CawnData is also used by ObserveDataNew, so a change here alters both classes.
     */
    public static class CawnData implements Serializable {

        private Double pm1;
        private Double pm10;
        private Double pm25;

        public Double getPm1() {
            return pm1;
        }

        public Double getPm10() {
            return pm10;
        }

        public Double getPm25() {
            return pm25;
        }
    }

    public static class SsdData implements Serializable {

        private Double rz;

        public Double getRz() {
            return rz;
        }
    }
}
