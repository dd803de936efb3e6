package com.fensarel.nwapp.live.traffic.label;

/**
 * One legend entry of a detail chart: a data set's name and colour.
 */
public class Label {

    private final String name;
    private final int color;

    public Label(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
