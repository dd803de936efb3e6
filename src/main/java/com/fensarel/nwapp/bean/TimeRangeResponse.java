package com.fensarel.nwapp.bean;

/**
 * A start time and an end time as two longs, with getters only.
 */
public class TimeRangeResponse {

    private long endTime;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
