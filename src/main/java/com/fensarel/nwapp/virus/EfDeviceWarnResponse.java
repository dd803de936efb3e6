package com.fensarel.nwapp.virus;

import java.util.List;

/**
 * The electric-field device warnings of a period (current/efdevice/indexWarn, hisWarn).
 */
public class EfDeviceWarnResponse {

    private List<EfDeviceWarnBean> data;

    public List<EfDeviceWarnBean> getData() {
        return data;
    }
}
