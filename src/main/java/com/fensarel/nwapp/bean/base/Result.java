/*
 * A generic wrapper that carries one result value of type T.
 */
package com.fensarel.nwapp.bean.base;

public class Result<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
