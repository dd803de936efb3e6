/*
 * Pairs two lists from a station live-data result: ObserveData arrival records and
 * StaInfoOtherEntity stations. The setters keep the given list references, so later changes made
 * by the caller show through.
 */
package com.fensarel.nwapp.bean.observestation;

import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;

import java.util.List;

public class StaLiveData {
    //到达率
    private List<ObserveData> arriveList;
    //累年缺测站
    private List<StaInfoOtherEntity> lackSta;

    public List<ObserveData> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<ObserveData> arriveList) {
        this.arriveList = arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoOtherEntity> lackSta) {
        this.lackSta = lackSta;
    }
}
