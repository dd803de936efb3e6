package com.fensarel.nwapp.net;

/** The current/* answers that wrap their data: success, result and the message of a failure. */
public class CurrrentApiResult<T> {
    private boolean success;
    private T result;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
