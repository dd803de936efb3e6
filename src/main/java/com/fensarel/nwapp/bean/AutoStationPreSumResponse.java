/*
 * Wraps a list held in the upper-case field DS; getDS returns it as held.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class AutoStationPreSumResponse {

    private List<AutoStationPreSumBean> DS;

    public List<AutoStationPreSumBean> getDS() {
        return DS;
    }
}
