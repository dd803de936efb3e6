/*
 * Read from data/local_station.json by MyApplication.getLocalStation: a lackSta list of named
 * points.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class LocalStation {

    private List<LackSta> lackSta;

    public List<LackSta> getLackSta() {
        return lackSta;
    }

    public static class LackSta {

        /**
         * Both coordinates are doubles taken from the file as they are.
         */
        private double lat;
        private double lon;
        private String name;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }
    }
}
