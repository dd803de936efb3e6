package com.fensarel.nwapp.net;

/** The current/* answers that wrap their data: success and result. */
public class CurrrentApiResult<T> {
    private boolean success;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }
}
