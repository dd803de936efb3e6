/*
 * Pairs lackSta, a list of StaInfoEntity, with arriveList, a list of SurfData; nothing in the
 * class sets either, so either may be null.
 */
package com.fensarel.nwapp.bean.live;

import java.util.List;

public class WeatherData {

    private List<StaInfoEntity> lackSta;
    private List<SurfData> arriveList;

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public List<SurfData> getArriveList() {
        return arriveList;
    }
}
