package com.fensarel.nwapp.bean.live;

import java.util.List;

/**
 * The traffic stations' readings of one hour (TileService.getTrafficData).
 */
public class TrafficData {

    private List<TrafficSingleData> dataList;

    public List<TrafficSingleData> getDataList() {
        return dataList;
    }
}
