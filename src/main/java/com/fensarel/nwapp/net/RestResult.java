package com.fensarel.nwapp.net;

/** The customer/* answers: resultCode ("0" success), resultMsg and resultData. */
public class RestResult<T> {
    private String resultCode;
    private String resultMsg;
    private T resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResultData() {
        return resultData;
    }
}
