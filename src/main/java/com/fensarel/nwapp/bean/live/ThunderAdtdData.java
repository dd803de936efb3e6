/*
 * A displayList of ThunderAdtd records with startTime and endTime strings; the list may be null,
 * and nothing here checks that records fall between those times.
 */
package com.fensarel.nwapp.bean.live;

import java.util.List;

public class ThunderAdtdData {

    private List<ThunderAdtd> displayList;
    private String endTime;
    private String startTime;

    public List<ThunderAdtd> getDisplayList() {
        return displayList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
