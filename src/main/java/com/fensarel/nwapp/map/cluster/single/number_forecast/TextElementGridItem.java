package com.fensarel.nwapp.map.cluster.single.number_forecast;

import com.amap.api.maps.model.LatLng;

/**
 * A grid point with its value text, or with its wind speed and direction (degrees) for a wind field.
 */
public class TextElementGridItem extends ElementGridItem {
    private String text;
    private double speed;
    private double direct;

    public TextElementGridItem(LatLng latLng, String text, double speed, double direct) {
        super(latLng);
        this.text = text;
        this.speed = speed;
        this.direct = direct;
    }

    public String getText() {
        return text;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDirect() {
        return direct;
    }
}
