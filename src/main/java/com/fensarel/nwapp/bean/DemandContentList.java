/*
 * Carries a page of PrgInfo entries along with pageid, prgcount and success ints, each with a
 * getter and setter.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class DemandContentList {

    /**
     * The int fields default to 0 and prginfo to null when they are never set. setPrginfo keeps
     * the list it is given, not a copy.
     */
    private int pageid;
    private int prgcount;
    private int success;
    private List<PrgInfo> prginfo;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getPrgcount() {
        return prgcount;
    }

    public void setPrgcount(int prgcount) {
        this.prgcount = prgcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<PrgInfo> getPrginfo() {
        return prginfo;
    }

    public void setPrginfo(List<PrgInfo> prginfo) {
        this.prginfo = prginfo;
    }
}
