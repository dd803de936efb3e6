/*
 * Exposes update details through getters only. There are no setters or constructors, so the
 * private fields can only be filled by code that writes them directly, such as reflection;
 * otherwise they stay 0 or null.
 */
package com.fensarel.nwapp.bean;

public class UpDateResponse {

    private int id;
    private int versionNum;
    private String path;
    private String updateContent;
    private String updateTime;

    public String getPathUrl() {
        return pathUrl;
    }

    private String pathUrl;

    public int getId() {
        return id;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public String getPath() {
        return path;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
