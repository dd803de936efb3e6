package com.fensarel.nwapp.bean.live;

import java.util.List;

public class WeatherData {

    private List<StaInfoEntity> lackSta;

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
