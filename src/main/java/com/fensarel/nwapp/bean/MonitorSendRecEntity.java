/*
 * Wraps a single MonitorSendRecBean under result, returned as held.
 */
package com.fensarel.nwapp.bean;

public class MonitorSendRecEntity {

    private MonitorSendRecBean result;

    public MonitorSendRecBean getResult() {
        return result;
    }
}
