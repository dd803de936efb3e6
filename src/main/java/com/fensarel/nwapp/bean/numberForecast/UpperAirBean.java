/*
 * Wraps a nested Feature whose data is a single String; getFeature() may be null, so check it
 * before reading data.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class UpperAirBean {

    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public static class Feature {

        private String data;

        public String getData() {
            return data;
        }
    }
}
