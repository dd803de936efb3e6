package com.fensarel.nwapp.live.filter;

import com.fensarel.nwapp.live.traffic.detail.LineChartRender;

/**
 * For readings that run well past 9999 (visibility in metres, river flow in m³/s): only 99999 and
 * above mark a missing value, drawn as 0; 12000 stays 12000.
 */
public class VisValueFilter implements LineChartRender.ValueFilter {
    @Override
    public float filter(float original) {
        return original >= 99999 ? 0 : original;
    }
}
