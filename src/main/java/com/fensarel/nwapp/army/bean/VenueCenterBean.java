/*
 * A point with lat/lon and a venues string; MyApplication.getVenueCenterBeanList reads a list of
 * these from data/venue_center.json.
 */
package com.fensarel.nwapp.army.bean;

import java.io.Serializable;

/**
 * Serializable, so it can go into an Intent or Bundle as an extra.
 */
public class VenueCenterBean implements Serializable {

    private double lat;
    private double lon;
    private String venues;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getVenues() {
        return venues;
    }
}
