/*
 * Setters only, with no getters: callers fill the four strings, and whatever sends the object has
 * to read the fields directly. A field left unset stays null.
 */
package com.fensarel.nwapp.bean;

public class OrderSubmit {

    private String handler;
    private String id;
    private String phone;
    private String reason;

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
