/*
 * One map feature: a PropertiesBean with its name, point and value, and a geometry whose
 * coordinates are a list of positions, each a list of numbers. RainDataGeoJsonResponse holds a
 * list of these.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class FeaturesGeoBean {

    private PropertiesBean properties;
    private Geometry geometry;

    public PropertiesBean getProperties() {
        return properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {

        /**
         * Two levels deep: the outer list holds the positions, and each inner list holds the
         * numbers of one position.
         */
        private List<List<Double>> coordinates;

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }
    }
}
