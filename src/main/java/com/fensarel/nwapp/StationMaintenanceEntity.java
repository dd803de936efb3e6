/*
 * Holds one maintenance record for a station. It has an id, a station number, paired Front and
 * After text values for several categories, a free-text record, a verifier and a produceTime date.
 * equals and hashCode compare only id, stationNum, the Front and After fields and record. Two
 * records that differ only in verifier or produceTime therefore count as equal and hash alike. The
 * getters and setters store and return values as they are, with no checks.
 */
package com.fensarel.nwapp;

import java.util.Date;
import java.util.Objects;

public class StationMaintenanceEntity {

    /**
     * 审核人
     */
    private String verifier;

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public String getVerifier() {
        return verifier;
    }

    /**
     * Equality depends on id together with every other compared field. Two entries with the same
     * id but a different After value are not equal.
     */
    private String id;
    private String stationNum;
    /**
     * Each Front field pairs with the After field that has the same prefix. humitureFront pairs
     * with humitureAfer, and that spelling is also used in its getter and setter, so any mapping
     * by property name has to use it.
     */
    private String environmentFront;
    private String environmentAfter;
    private String fainfallFront;
    private String fainfallAfter;
    private String solarFront;
    private String solarAfter;
    private String visibilityFront;
    private String visibilityAfter;
    private String windFront;
    private String windAfter;
    private String humitureFront;
    private String humitureAfer;

    private String record;
    private String roadAfter;
    private String roadFront;
    /**
     * The setter stores this mutable Date directly and the getter returns the same object. It
     * plays no part in equals or hashCode.
     */
    private Date produceTime;

    @Override
    public boolean equals(Object o) {
        // The getClass() check, unlike instanceof, means an instance of a subclass never equals an
        // instance of this class.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StationMaintenanceEntity that = (StationMaintenanceEntity) o;
        // Objects.equals treats two nulls as equal, so fields left unset on both sides still
        // match. For example, two new objects with only id "5" set are equal.
        return
                Objects.equals(id, that.id) &&
                        Objects.equals(stationNum, that.stationNum) &&
                        Objects.equals(environmentFront, that.environmentFront) &&
                        Objects.equals(windFront, that.windFront) &&
                        Objects.equals(visibilityFront, that.visibilityFront) &&
                        Objects.equals(humitureFront, that.humitureFront) &&
                        Objects.equals(fainfallFront, that.fainfallFront) &&
                        Objects.equals(solarFront, that.solarFront) &&
                        Objects.equals(roadFront, that.roadFront) &&
                        Objects.equals(environmentAfter, that.environmentAfter) &&
                        Objects.equals(windAfter, that.windAfter) &&
                        Objects.equals(visibilityAfter, that.visibilityAfter) &&
                        Objects.equals(humitureAfer, that.humitureAfer) &&
                        Objects.equals(fainfallAfter, that.fainfallAfter) &&
                        Objects.equals(solarAfter, that.solarAfter) &&
                        Objects.equals(roadAfter, that.roadAfter) &&
                        Objects.equals(record, that.record)
                ;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the 17 fields that equals compares, so equal objects always get equal
        // hashes. A record should not be changed while it is used as a key in a hash-based set or
        // map, or the lookup will fail.
        return Objects.hash(id, stationNum, environmentFront, windFront, visibilityFront, humitureFront, fainfallFront, solarFront,
                roadFront, environmentAfter, windAfter, visibilityAfter, humitureAfer, fainfallAfter, solarAfter,
                roadAfter, record);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationNum() {
        return stationNum;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public String getEnvironmentFront() {
        return environmentFront;
    }

    public void setEnvironmentFront(String environmentFront) {
        this.environmentFront = environmentFront;
    }

    public String getWindFront() {
        return windFront;
    }

    public void setWindFront(String windFront) {
        this.windFront = windFront;
    }

    public String getVisibilityFront() {
        return visibilityFront;
    }

    public void setVisibilityFront(String visibilityFront) {
        this.visibilityFront = visibilityFront;
    }

    public String getHumitureFront() {
        return humitureFront;
    }

    public void setHumitureFront(String humitureFront) {
        this.humitureFront = humitureFront;
    }

    public String getFainfallFront() {
        return fainfallFront;
    }

    public void setFainfallFront(String fainfallFront) {
        this.fainfallFront = fainfallFront;
    }

    public String getSolarFront() {
        return solarFront;
    }

    public void setSolarFront(String solarFront) {
        this.solarFront = solarFront;
    }

    public String getRoadFront() {
        return roadFront;
    }

    public void setRoadFront(String roadFront) {
        this.roadFront = roadFront;
    }

    public String getEnvironmentAfter() {
        return environmentAfter;
    }

    public void setEnvironmentAfter(String environmentAfter) {
        this.environmentAfter = environmentAfter;
    }

    public String getWindAfter() {
        return windAfter;
    }

    public void setWindAfter(String windAfter) {
        this.windAfter = windAfter;
    }

    public String getVisibilityAfter() {
        return visibilityAfter;
    }

    public void setVisibilityAfter(String visibilityAfter) {
        this.visibilityAfter = visibilityAfter;
    }

    /**
     * Spelled "Afer" like its field. Both getter and setter use that name.
     */
    public String getHumitureAfer() {
        return humitureAfer;
    }

    public void setHumitureAfer(String humitureAfer) {
        this.humitureAfer = humitureAfer;
    }

    public String getFainfallAfter() {
        return fainfallAfter;
    }

    public void setFainfallAfter(String fainfallAfter) {
        this.fainfallAfter = fainfallAfter;
    }

    public String getSolarAfter() {
        return solarAfter;
    }

    public void setSolarAfter(String solarAfter) {
        this.solarAfter = solarAfter;
    }

    public String getRoadAfter() {
        return roadAfter;
    }

    public void setRoadAfter(String roadAfter) {
        this.roadAfter = roadAfter;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public Date getProduceTime() {
        return produceTime;
    }

    /**
     * The stored Date is the caller's own object, so changing it later changes this record's value
     * too.
     */
    public void setProduceTime(Date produceTime) {
        this.produceTime = produceTime;
    }
}
