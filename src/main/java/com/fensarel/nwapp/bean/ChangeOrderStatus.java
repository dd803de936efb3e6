/*
 * Holds one string, ststus, read through its getter; nothing in this class assigns it.
 */
package com.fensarel.nwapp.bean;

public class ChangeOrderStatus {
    private String ststus;

    public String getStstus() {
        return ststus;
    }
}
