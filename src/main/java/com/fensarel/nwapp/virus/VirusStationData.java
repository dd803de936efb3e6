/*
 * Pairs two lists read through getters: arriveList of VirusDataBean station records and lackSta of
 * StaInfoEntity entries; either is null until filled.
 */
package com.fensarel.nwapp.virus;

import com.fensarel.nwapp.bean.live.StaInfoEntity;
import java.util.List;

public class VirusStationData {

    private List<VirusDataBean> arriveList;
    private List<StaInfoEntity> lackSta;

    public List<VirusDataBean> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
