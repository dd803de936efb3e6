package com.fensarel.nwapp.number_forecast;

import com.fensarel.nwapp.R;

/**
 * Image gallery of the GRAPES全球模式, opened by GRAPESActivity's picture button: the gallery of NumberForecastNCEPActivity for request type "GRAPES_GFS", product RAIN24_0.
 */
public class NumberForecastGFSActivity extends NumberForecastNCEPActivity {

    public NumberForecastGFSActivity() {
        modelName = "GRAPES全球模式";
        requestType = "GRAPES_GFS";
        element = "RAIN24_0";
        layoutId = R.layout.activity_number_forecast_layout_gfs;
    }
}
