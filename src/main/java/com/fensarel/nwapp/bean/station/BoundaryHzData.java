/*
 * Has the same nested boundary shape as BoundaryData, but each point is a raw List<Double> instead
 * of a LatLon.
 */
package com.fensarel.nwapp.bean.station;

import java.util.List;

public class BoundaryHzData {
    private List<List<List<Double>>> bound;


    public List<List<List<Double>>> getBound() {
        return bound;
    }

    public void setBound(List<List<List<Double>>> bound) {
        this.bound = bound;
    }

}
