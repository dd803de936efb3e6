/*
 * Wraps a WindGridValueResponse result with msg and status Strings; status stays text, so any
 * check on it is a string comparison.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class GridValueResponse {

    private String msg;
    private WindGridValueResponse result;
    private String status;

    public String getMsg() {
        return msg;
    }

    public WindGridValueResponse getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
