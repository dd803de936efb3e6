/*
 * Holds the station rows of a response, read from its DS list.
 */
package com.fensarel.nwapp.live.autostation;

import java.util.List;

public class AutoStationResponse {

    private List<DsStationBean> DS;

    public List<DsStationBean> getDS() {
        return DS;
    }
}
