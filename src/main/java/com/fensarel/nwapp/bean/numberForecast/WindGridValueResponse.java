/*
 * Holds three grids of the same List<List<Double>> shape (data, direct and speed), the doubles
 * minLat, minLon, xGap and yGap, and a list of Features, each pairing a Geometry with Properties.
 * Nothing here ties the grid sizes to each other or to the four doubles.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class WindGridValueResponse {

    private List<List<Double>> data;
    private List<List<Double>> direct;
    private List<Features> features;
    private double minLat;
    private double minLon;
    private List<List<Double>> speed;
    /**
     * The getters for xGap and yGap are spelled getxGap and getyGap, with a lowercase letter after
     * get.
     */
    private double xGap;
    private double yGap;

    public List<List<Double>> getData() {
        return data;
    }

    public List<List<Double>> getDirect() {
        return direct;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public List<List<Double>> getSpeed() {
        return speed;
    }

    public double getxGap() {
        return xGap;
    }

    public double getyGap() {
        return yGap;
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

        /**
         * coordinates nests four list levels deep and ends in Double values; the size of no level
         * is checked.
         */
        private List<List<List<List<Double>>>> coordinates;

        public List<List<List<List<Double>>>> getCoordinates() {
            return coordinates;
        }
    }

    public static class Properties {

        /**
         * fillColor is a public field with no getter, so it is read and written directly.
         */
        public String fillColor;
    }
}
