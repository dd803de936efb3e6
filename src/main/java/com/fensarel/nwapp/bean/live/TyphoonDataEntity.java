package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class TyphoonDataEntity implements Serializable {

    private String bulCenter;
    private Double lat;
    private Double lon;
    private Double winSContiMax;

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
