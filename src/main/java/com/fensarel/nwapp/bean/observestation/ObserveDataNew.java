/*
 * Carries name, sid, lat, lon and a CawnData, reusing the nested CawnData type of ObserveData; lat
 * and lon read 0.0 when unset, and the rest read null.
 */
package com.fensarel.nwapp.bean.observestation;

import java.io.Serializable;

public class ObserveDataNew implements Serializable {

    private ObserveData.CawnData cawnData;
    private double lat;
    private double lon;
    private String name;
    private String sid;

    public ObserveData.CawnData getCawnData() {
        return cawnData;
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

    public String getSid() {
        return sid;
    }
}
