/*
 * Wraps a PageResult of Product entries under data, with a msg String; data may be null.
 */
package com.fensarel.nwapp.bean.product;

import com.fensarel.nwapp.bean.base.PageResult;

public class ProductResponse {

    private PageResult<Product> data;
    private String msg;

    public PageResult<Product> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
