// Stand-in for the AMap SDK (com.amap.api.maps.model.TileOverlayOptions): a tile layer and its cache settings.
package com.amap.api.maps.model;

/**
 * Cache settings and zIndex are only stored here; no tiles are loaded or cached, unlike the AMap
 * SDK tile overlay.
 */
public final class TileOverlayOptions {
    private UrlTileProvider tileProvider;
    private boolean diskCacheEnabled;
    private String diskCacheDir;
    private int diskCacheSize;
    private boolean memoryCacheEnabled;
    private int memCacheSize;
    private float zIndex;

    public TileOverlayOptions tileProvider(UrlTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions diskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions diskCacheDir(String dir) {
        diskCacheDir = dir;
        return this;
    }

    public TileOverlayOptions diskCacheSize(int size) {
        diskCacheSize = size;
        return this;
    }

    public TileOverlayOptions memoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions memCacheSize(int size) {
        memCacheSize = size;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public UrlTileProvider getTileProvider() {
        return tileProvider;
    }
}
