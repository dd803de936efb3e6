/*
 * Holds only the double lat and lon of an entry in SurfComprehResult's absentList; it carries no
 * sid or name.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class SurfComprehAbsent implements Serializable {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
