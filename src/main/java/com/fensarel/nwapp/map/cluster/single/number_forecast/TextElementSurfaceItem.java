/*
 * Surface item that also keeps its full input line as text, which SurfaceClusterOverlay splits
 * again to fill the marker's fields.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

public class TextElementSurfaceItem extends ElementSurfaceItem {
    private String text;
    public TextElementSurfaceItem(String itemValue) {
        super(itemValue);
        this.text=itemValue;
    }

    public String getText() {
        return text;
    }
}
