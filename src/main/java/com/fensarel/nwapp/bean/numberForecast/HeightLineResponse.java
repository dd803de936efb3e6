/*
 * Top of a chain: a features list whose LinefeaturesBean entries each hold geometry coordinates
 * and properties.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class HeightLineResponse {

    private List<LinefeaturesBean> features;

    public List<LinefeaturesBean> getFeatures() {
        return features;
    }
}
