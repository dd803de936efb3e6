/*
 * Bundles the data loaded for one station: its info record plus two observation lists, one from
 * StaDataEntity and one from StaDataMinuteEntity. All three are plain fields with getters and
 * setters, and the class implements Serializable.
 */
package com.fensarel.nwapp.bean.station;

import com.fensarel.nwapp.bean.live.StaInfoEntity;

import java.io.Serializable;
import java.util.List;

public class WeatherStaidData implements Serializable {
    private StaInfoEntity staInfoEntity;
    /**
     * Nothing here initializes either list, so each stays null until its setter is called.
     */
    private List<StaDataEntity> staData;
    private List<StaDataMinuteEntity> staMinuteData;


    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }

    public void setStaInfoEntity(StaInfoEntity staInfoEntity) {
        this.staInfoEntity = staInfoEntity;
    }

    public List<StaDataEntity> getStaData() {
        return staData;
    }

    public void setStaData(List<StaDataEntity> staData) {
        this.staData = staData;
    }

    public List<StaDataMinuteEntity> getStaMinuteData() {
        return staMinuteData;
    }

    public void setStaMinuteData(List<StaDataMinuteEntity> staMinuteData) {
        this.staMinuteData = staMinuteData;
    }
}
