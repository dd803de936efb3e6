/*
 * Splits stations into arriveList, holding full SurfComprehData, and absentList, holding only
 * coordinates; either list may be null.
 */
package com.fensarel.nwapp.bean.live;

import java.util.List;

public class SurfComprehResult {

    private List<SurfComprehData> arriveList;
    private List<SurfComprehAbsent> absentList;

    public List<SurfComprehData> getArriveList() {
        return arriveList;
    }

    public List<SurfComprehAbsent> getAbsentList() {
        return absentList;
    }
}
