/*
 * Holds an imageUrl with a long dt and a string dtStr; an absent dt reads as 0, not null.
 */
package com.fensarel.nwapp.bean.live;

public class LivePictureResponse {

    private long dt;
    private String dtStr;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
