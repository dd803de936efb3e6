/*
 * Five strings with setters and no getters, filled by the caller before sending. sign is stored as
 * given: nothing here computes or checks it, and any field left unset stays null.
 */
package com.fensarel.nwapp.bean;

public class QRLoginRequest {

    private String appKey;
    private String phone;
    private String sign;
    private String status;
    private String url;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
