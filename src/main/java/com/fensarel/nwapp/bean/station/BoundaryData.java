/*
 * Holds a boundary as a list of point sequences, each one a list of LatLon values.
 */
package com.fensarel.nwapp.bean.station;

import java.util.List;

public class BoundaryData {
    private List<List<LatLon>> bound;

    public List<List<LatLon>> getBound() {
        return bound;
    }

    public void setBound(List<List<LatLon>> bound) {
        this.bound = bound;
    }
}
