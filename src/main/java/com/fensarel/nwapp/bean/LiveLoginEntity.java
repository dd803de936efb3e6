/*
 * Holds one token string; getToken returns it as read, or null when it is absent.
 */
package com.fensarel.nwapp.bean;

public class LiveLoginEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
