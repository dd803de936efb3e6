package com.fensarel.nwapp.bean.station;

public class StaDataEntity {

    private long datetime;
    private Float gst;

    public long getDatetime() {
        return datetime;
    }

    public Float getGst() {
        return gst;
    }
}
