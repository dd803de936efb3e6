/*
 * Joins one FeaturesGeometryBean with one FeaturesPropertiesBean; either may be null, so reach
 * coordinates or symbols through null checks.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class LinefeaturesBean {

    private FeaturesGeometryBean geometry;
    private FeaturesPropertiesBean properties;

    public FeaturesGeometryBean getGeometry() {
        return geometry;
    }

    public FeaturesPropertiesBean getProperties() {
        return properties;
    }
}
