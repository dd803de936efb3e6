/*
 * A generic page of results: a list of T items plus a state string.
 */
package com.fensarel.nwapp.bean.base;

import java.util.List;

public class PageResult<T> {

    private List<T> content;
    private String state;

    public List<T> getContent() {
        return content;
    }

    public String getState() {
        return state;
    }
}
