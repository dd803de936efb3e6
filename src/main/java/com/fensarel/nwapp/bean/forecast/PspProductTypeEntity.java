/*
 * A product type that carries only a name string.
 */
package com.fensarel.nwapp.bean.forecast;

public class PspProductTypeEntity {

    private String name;

    public String getName() {
        return name;
    }
}
