/*
 * Wraps one list of Weather24HElementBean held under elementlist; the getter returns that list
 * itself, or null when it was never filled.
 */
package com.fensarel.nwapp.army.entity;

import com.fensarel.nwapp.army.bean.Weather24HElementBean;
import java.util.List;

public class Weather24HDataEntity {

    private List<Weather24HElementBean> elementlist;

    public List<Weather24HElementBean> getElementlist() {
        return elementlist;
    }
}
