/*
 * A latitude and longitude pair stored as floats. It is Serializable, as is the CurrentWeather
 * that holds it.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class Coord implements Serializable {

    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
