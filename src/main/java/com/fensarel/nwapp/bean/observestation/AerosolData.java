/*
 * Pairs one AerosolEntity with one StaInfoOtherEntity; AerosolResult lists these, and either half
 * may be null.
 */
package com.fensarel.nwapp.bean.observestation;

import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;

public class AerosolData {

    private AerosolEntity aerosolEntity;
    private StaInfoOtherEntity staInfoOtherEntity;

    public AerosolEntity getAerosolEntity() {
        return aerosolEntity;
    }

    public StaInfoOtherEntity getStaInfoOtherEntity() {
        return staInfoOtherEntity;
    }
}
