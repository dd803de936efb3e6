package com.fensarel.nwapp.event;

/**
 * Asks the live video screen to switch to a resolution.
 */
public class LiveQualityEnvent {

    private final String quality;

    public LiveQualityEnvent(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }
}
