package com.fensarel.nwapp.bean.forecast;

/**
 * One forecast hour of the WRF_CMAX model at a station (ForecastService.getEnvironmentCmax).
 */
public class HbtWrfCmax extends HbtPattern {
}
