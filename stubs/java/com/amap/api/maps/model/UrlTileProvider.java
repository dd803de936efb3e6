// Stand-in for the AMap SDK (com.amap.api.maps.model.UrlTileProvider): names the URL of each map tile. The
// stand-in map draws no tiles, so it never asks for one.
package com.amap.api.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
    private final int tileWidth;
    private final int tileHeight;

    public UrlTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }
}
