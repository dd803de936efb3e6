/*
 * One typhoon record: an id, a datetime string, a bulCenter string, and nullable Doubles lat, lon
 * and winSContiMax.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class TyphoonDataEntity implements Serializable {

    /** The typhoon's id, as in LatestTyphoonData and the "id_name" keys of getTyphoonById. */
    private String id;
    private String datetime;
    private String bulCenter;
    /**
     * lat and lon are boxed and may be null, so unboxing them without a check throws
     * NullPointerException.
     */
    private Double lat;
    private Double lon;
    /**
     * winSContiMax is likewise nullable, independently of the position.
     */
    private Double winSContiMax;

    public String getId() {
        return id;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getBulCenter() {
        return bulCenter;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getWinSContiMax() {
        return winSContiMax;
    }
}
