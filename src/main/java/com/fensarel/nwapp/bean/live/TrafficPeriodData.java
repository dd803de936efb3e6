/*
 * Same shape as TrafficData: a dataList of TrafficSingleData that may be null.
 */
package com.fensarel.nwapp.bean.live;

import java.util.List;

public class TrafficPeriodData {

    private List<TrafficSingleData> dataList;

    public List<TrafficSingleData> getDataList() {
        return dataList;
    }
}
