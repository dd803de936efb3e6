/*
 * Exposes url, appKey and sign through getters only; nothing in this class assigns them.
 */
package com.fensarel.nwapp.bean;

public class QrBean {
    private String url;
    private String appKey;
    private String sign;

    public String getUrl() {
        return url;
    }


    public String getAppKey() {
        return appKey;
    }

    public String getSign() {
        return sign;
    }

}
