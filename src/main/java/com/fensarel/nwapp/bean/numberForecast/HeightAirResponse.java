/*
 * Wraps one HeightAirBean under result; EcmwfResponse holds a list of them instead.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class HeightAirResponse {

    private HeightAirBean result;

    public HeightAirBean getResult() {
        return result;
    }
}
