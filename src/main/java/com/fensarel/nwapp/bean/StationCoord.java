/*
 * A list of station entries, each with a number, a name, a city and a latitude and longitude as
 * doubles. StaData is a static nested class, so entries exist without a StationCoord.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class StationCoord {

    /**
     * Nothing here assigns this list, so getStaData returns null unless it is filled by
     * reflection.
     */
    private List<StaData> staData;

    public List<StaData> getStaData() {
        return staData;
    }

    public static class StaData {

        private String staNum;
        private String staName;
        private double lat;
        private double lon;
        private String city;

        public String getStaNum() {
            return staNum;
        }

        public String getStaName() {
            return staName;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getCity() {
            return city;
        }
    }
}
