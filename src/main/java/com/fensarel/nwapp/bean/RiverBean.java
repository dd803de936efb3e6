package com.fensarel.nwapp.bean;

import java.util.List;

public class RiverBean {

    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }

    public static class Features {

        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }
    }

    /**
     * coordinates keeps the raw nesting of the JSON; its depth depends on type (Polygon or deeper).
     */
    public static class Geometry {

        private String type;
        private Object coordinates;

        public String getType() {
            return type;
        }

        public Object getCoordinates() {
            return coordinates;
        }
    }
}
