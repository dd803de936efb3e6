/*
 * Has the same two-list shape as StaLiveData, but its arrival records are ObserveDataNew. The
 * setters keep the passed references, and a list that was never set reads as null.
 */
package com.fensarel.nwapp.bean.observestation;

import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;

import java.util.List;

/**
 * 筛选使用
 */
public class StaLiveDataFilter {

    /**
     * The element type is the only difference from StaLiveData.
     */
    private List<ObserveDataNew> arriveList;
    private List<StaInfoOtherEntity> lackSta;

    public List<ObserveDataNew> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<ObserveDataNew> arriveList) {
        this.arriveList = arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoOtherEntity> lackSta) {
        this.lackSta = lackSta;
    }
}
