/*
 * Holds name and sid strings through getters only, and nothing here assigns them.
 */
package com.fensarel.nwapp.bean;

public class Staid {
    private String name;
    private String sid;

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }
}
