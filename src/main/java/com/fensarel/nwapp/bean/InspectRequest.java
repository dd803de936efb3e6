/*
 * Builds an outgoing inspection record through setters only. It holds station, instrument and
 * standard details, ambient readings as strings, a Long time and a list of Data rows. Nothing in
 * the class reads the fields back, so only reflection-based serialization can get at them. Data
 * holds the seven string values of one row and is also set-only.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class InspectRequest {

    private String phoneNum;
    private String verifier;
    private String appearance;
    /**
     * This boxed Long stays null until setDataTime runs. The setter takes a primitive long, so
     * once set the field is never null.
     */
    private Long dataTime;
    private String humidity;
    private String imgId;
    private String instrumentName;
    private String instrumentNum;
    private String instrumentType;
    /**
     * The field keeps the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private List<Data> jsonArray;
    private String pressure;
    private String standardName;
    private String standardNum;
    private String standardType;
    private String stationNum;
    private String temp;
    private String type;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public void setInstrumentNum(String instrumentNum) {
        this.instrumentNum = instrumentNum;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setJsonArray(List<Data> jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public void setStandardNum(String standardNum) {
        this.standardNum = standardNum;
    }

    public void setStandardType(String standardType) {
        this.standardType = standardType;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Data is a static nested class, so rows can be created with new InspectRequest.Data() without
     * an enclosing request, unlike the inner classes of InspectResponse.
     */
    public static class Data {

        private String standardDiameterWaterReceiver;
        private String appearance;
        private String standardQty;
        private String precipitationIntensity;
        private String qty;
        private String diameterWaterReceiver;
        /**
         * checkConclusion has no counterpart in InspectResponse.JsonArray, which instead adds id
         * and sId.
         */
        private String checkConclusion;

        public void setStandardDiameterWaterReceiver(String standardDiameterWaterReceiver) {
            this.standardDiameterWaterReceiver = standardDiameterWaterReceiver;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public void setStandardQty(String standardQty) {
            this.standardQty = standardQty;
        }

        public void setPrecipitationIntensity(String precipitationIntensity) {
            this.precipitationIntensity = precipitationIntensity;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public void setDiameterWaterReceiver(String diameterWaterReceiver) {
            this.diameterWaterReceiver = diameterWaterReceiver;
        }

        public void setCheckConclusion(String checkConclusion) {
            this.checkConclusion = checkConclusion;
        }
    }
}
