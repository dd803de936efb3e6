/*
 * Holds coordinates as a list of Double lists; inner list lengths are not checked here.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class FeaturesGeometryBean {

    private List<List<Double>> coordinates;

    public List<List<Double>> getCoordinates() {
        return coordinates;
    }
}
