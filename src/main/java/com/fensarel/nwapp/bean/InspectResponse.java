/*
 * Holds the reply to an inspection query: a msg, a dataSource and a list of Data records. Each
 * record carries station, instrument and standard details, a list of JsonArray rows and a list of
 * image paths. Every type here implements Serializable. Data and JsonArray are non-static inner
 * classes, so each instance is bound to an enclosing InspectResponse: it is created as
 * response.new Data(), and Java serialization of one also writes out that outer response.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;
import java.util.List;

public class InspectResponse  implements Serializable {

    /**
     * msg and dataSource are plain text carried alongside the records; nothing here checks them.
     */
    private String msg;
    private String dataSource;
    /**
     * data is null until setData runs, and setData stores the given list without copying it.
     */
    private List<Data> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so it holds a hidden reference to its outer
     * InspectResponse. It cannot be made without one, and it keeps that response reachable for as
     * long as it lives.
     */
    public class Data implements Serializable{

        /**
         * Compared with InspectRequest, a record adds id, stationName and imgPath and lacks
         * phoneNum; the fields they share keep the same names.
         */
        private String id;
        private String stationNum;
        private String stationName;
        private String temp;
        private String humidity;
        private String pressure;
        private String type;
        private String instrumentNum;
        private String instrumentType;
        private String instrumentName;
        private String appearance;
        private String standardNum;
        private String standardName;
        private String standardType;
        private String verifier;
        private String imgId;
        /**
         * dataTime is a String here although InspectRequest sends it as a Long, so moving a value
         * between the two needs a conversion.
         */
        private String dataTime;
        private List<JsonArray> jsonArray;
        private List<String> imgPath;

        /**
         * stationName is the only Data field with a getter but no setter, so code here cannot
         * change it once it is filled.
         */
        public String getStationName() {
            return stationName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setStationNum(String stationNum) {
            this.stationNum = stationNum;
        }

        public String getStationNum() {
            return stationNum;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTemp() {
            return temp;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public String getPressure() {
            return pressure;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setInstrumentName(String instrumentName) {
            this.instrumentName = instrumentName;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public void setInstrumentNum(String instrumentNum) {
            this.instrumentNum = instrumentNum;
        }

        public String getInstrumentNum() {
            return instrumentNum;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getInstrumentType() {
            return instrumentType;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public String getAppearance() {
            return appearance;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getStandardName() {
            return standardName;
        }

        public void setStandardNum(String standardNum) {
            this.standardNum = standardNum;
        }

        public String getStandardNum() {
            return standardNum;
        }

        public void setStandardType(String standardType) {
            this.standardType = standardType;
        }

        public String getStandardType() {
            return standardType;
        }

        public void setVerifier(String verifier) {
            this.verifier = verifier;
        }

        public String getVerifier() {
            return verifier;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getImgId() {
            return imgId;
        }

        /**
         * setJsonArray and setImgPath keep the given lists by reference.
         */
        public void setJsonArray(List<JsonArray> jsonArray) {
            this.jsonArray = jsonArray;
        }

        public List<JsonArray> getJsonArray() {
            return jsonArray;
        }

        public void setImgPath(List<String> imgPath) {
            this.imgPath = imgPath;
        }

        public List<String> getImgPath() {
            return imgPath;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }

        public String getDataTime() {
            return dataTime;
        }
    }
    /**
     * JsonArray is a non-static inner class of InspectResponse, not of Data, so each row is tied
     * to a response instance even though Data lists the rows.
     */
    public class JsonArray implements Serializable{

        private String id;
        /**
         * The accessors for sId are getSId and setSId, with an upper-case S after get and set.
         */
        private String sId;
        private String standardDiameterWaterReceiver;
        private String diameterWaterReceiver;
        private String qty;
        private String precipitationIntensity;
        private String standardQty;
        private String appearance;

        public void setStandardDiameterWaterReceiver(String standardDiameterWaterReceiver) {
            this.standardDiameterWaterReceiver = standardDiameterWaterReceiver;
        }

        public String getStandardDiameterWaterReceiver() {
            return standardDiameterWaterReceiver;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public String getAppearance() {
            return appearance;
        }

        public void setStandardQty(String standardQty) {
            this.standardQty = standardQty;
        }

        public String getStandardQty() {
            return standardQty;
        }

        public void setPrecipitationIntensity(String precipitationIntensity) {
            this.precipitationIntensity = precipitationIntensity;
        }

        public String getPrecipitationIntensity() {
            return precipitationIntensity;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getQty() {
            return qty;
        }

        public void setDiameterWaterReceiver(String diameterWaterReceiver) {
            this.diameterWaterReceiver = diameterWaterReceiver;
        }

        public String getDiameterWaterReceiver() {
            return diameterWaterReceiver;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSId(String sId) {
            this.sId = sId;
        }

        public String getSId() {
            return sId;
        }

        /**
         * toString prints all eight fields in an order different from their declaration, and
         * quotes each value even when it is null, for example qty='null'.
         */
        @Override
        public String toString() {
            return "JsonArray{" +
                    "standardDiameterWaterReceiver='" + standardDiameterWaterReceiver + '\'' +
                    ", appearance='" + appearance + '\'' +
                    ", standardQty='" + standardQty + '\'' +
                    ", precipitationIntensity='" + precipitationIntensity + '\'' +
                    ", qty='" + qty + '\'' +
                    ", diameterWaterReceiver='" + diameterWaterReceiver + '\'' +
                    ", id='" + id + '\'' +
                    ", sId='" + sId + '\'' +
                    '}';
        }
    }
}
