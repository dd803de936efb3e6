package com.fensarel.nwapp.number_forecast;

import com.fensarel.nwapp.R;

/**
 * Surface chart gallery, opened by SurfaceActivity's picture button: the gallery of NumberForecastNCEPActivity for request type "surface", product SURFACE.
 */
public class NumberForecastSurfaceActivity extends NumberForecastNCEPActivity {

    public NumberForecastSurfaceActivity() {
        modelName = "地面图";
        requestType = "surface";
        element = "SURFACE";
        layoutId = R.layout.activity_number_forecast_layout_surface;
    }
}
