package com.fensarel.nwapp.number_forecast;

import com.fensarel.nwapp.R;

/**
 * Upper-air chart gallery, opened by HighAirActivity's picture button: the gallery of NumberForecastNCEPActivity for request type "high", product 500.
 */
public class NumberForecastHighActivity extends NumberForecastNCEPActivity {

    public NumberForecastHighActivity() {
        modelName = "高空图";
        requestType = "high";
        element = "500";
        layoutId = R.layout.activity_number_forecast_layout_high;
    }
}
