/*
 * Seven lists of TyphoonDataEntity: liveData plus six lists named babjdata, pgtwdata, rjtddata,
 * rksldata, rpmmdata and vhhhdata. Each list is independent and may be null or empty, so callers
 * check every one before iterating. All seven share one element type, so a list's name is the only
 * thing here that tells them apart.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;
import java.util.List;

public class TyphoonData implements Serializable {

    private List<TyphoonDataEntity> babjdata;
    private List<TyphoonDataEntity> liveData;
    private List<TyphoonDataEntity> pgtwdata;
    private List<TyphoonDataEntity> rjtddata;
    private List<TyphoonDataEntity> rksldata;
    private List<TyphoonDataEntity> rpmmdata;
    private List<TyphoonDataEntity> vhhhdata;

    public List<TyphoonDataEntity> getBabjdata() {
        return babjdata;
    }

    public List<TyphoonDataEntity> getLiveData() {
        return liveData;
    }

    public List<TyphoonDataEntity> getPgtwdata() {
        return pgtwdata;
    }

    public List<TyphoonDataEntity> getRjtddata() {
        return rjtddata;
    }

    public List<TyphoonDataEntity> getRksldata() {
        return rksldata;
    }

    public List<TyphoonDataEntity> getRpmmdata() {
        return rpmmdata;
    }

    public List<TyphoonDataEntity> getVhhhdata() {
        return vhhhdata;
    }
}
