/*
 * A GeoJSON-like feature collection: each feature pairs a geometry with properties. Geometry keeps
 * type as a string next to coordinates nested four levels deep, which in GeoJSON is the depth of a
 * MultiPolygon.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class FindArea {

    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }

    public static class Features {

        private Geometry geometry;
        private Properties properties;

        public Geometry getGeometry() {
            return geometry;
        }

        public Properties getProperties() {
            return properties;
        }
    }

    public static class Geometry {

        private String type;
        /**
         * Levels from the outside in: polygons, rings, points, and the numbers of one point.
         */
        private List<List<List<List<Double>>>> coordinates;

        public String getType() {
            return type;
        }

        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }
    }

    /**
     * Holds only an adcode string.
     */
    public static class Parent {

        private String adcode;

        public String getAdcode() {
            return adcode;
        }
    }
}
