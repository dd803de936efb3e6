/*
 * Holds one station's sid, name and double lat and lon; with no setters or constructor, the fields
 * can only be set by reflection, as a deserializer does.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class HbtStaInfoEntity implements Serializable {

    private double lat;
    private double lon;
    private String name;
    private String sid;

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
