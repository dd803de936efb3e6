package com.fensarel.nwapp.live.traffic.label;

/**
 * A chart legend entry: a data set's label and its colour.
 */
public class Label {

    private final String label;
    private final int color;

    public Label(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
