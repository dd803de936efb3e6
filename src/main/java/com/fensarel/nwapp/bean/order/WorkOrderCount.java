/*
 * Holds work order counts at two levels: Result carries overall closed, inHandle, resolved and
 * unHandle counts plus a list of AreaCountList entries, and each entry repeats the same four
 * counters for one areaName, with a lat and lon. The counters are primitive ints that read 0 when
 * unset, and the class does not check that the area counts add up to the totals.
 */
package com.fensarel.nwapp.bean.order;

import java.util.List;

public class WorkOrderCount {

    private Result result;
    private String status;

    public Result getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class AreaCountList {

        private String areaName;
        private int closed;
        private int inHandle;
        private double lat;
        private double lon;
        private int resolved;
        private int unHandle;

        public String getAreaName() {
            return areaName;
        }

        public int getClosed() {
            return closed;
        }

        public int getInHandle() {
            return inHandle;
        }

        public double getLat() {
            return lat;
        }

        /**
         * lat and lon are the only values with setters, so an area's position can be replaced
         * after the entry was filled, while its counts cannot.
         */
        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getResolved() {
            return resolved;
        }

        public int getUnHandle() {
            return unHandle;
        }
    }

    public static class Result {

        private List<AreaCountList> areaCountList;
        private int closed;
        private int inHandle;
        private int resolved;
        private int unHandle;

        public List<AreaCountList> getAreaCountList() {
            return areaCountList;
        }

        public int getClosed() {
            return closed;
        }

        public int getInHandle() {
            return inHandle;
        }

        public int getResolved() {
            return resolved;
        }

        public int getUnHandle() {
            return unHandle;
        }
    }
}
