/*
 * Wraps a list of HeightAirBean entries under result, which may be null.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class EcmwfResponse {

    private List<HeightAirBean> result;

    public List<HeightAirBean> getResult() {
        return result;
    }
}
