package com.fensarel.nwapp.bean.forecast;

/**
 * One forecast hour of the WRF_CAMQ model at a station (ForecastService.getEnvironmentCamp).
 */
public class HbtWrfCamq extends HbtPattern {
}
