/*
 * Holds a single string, data, returned as is; any structure inside it is left to the caller.
 */
package com.fensarel.nwapp.bean;

public class CompareTempResponse {

    private String data;

    public String getData() {
        return data;
    }
}
