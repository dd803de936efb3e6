/*
 * Groups program-level values with the list of PrgDetail items that belong to the program. Every
 * member is a direct field read or write with no checks, so the object carries only what a caller
 * sets.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class PrgInfo {
    /**
     * createtime is a long while issuetime is an int, so the two have different ranges and cannot
     * be assigned to each other without a cast.
     */
    private long createtime;
    private int issuetime;
    private String prgalias;
    private int prgallduration;
    private int prgallsize;
    private String prgdesc;
    private int prggid;
    private int prgstate;
    private String streamjsonpath;

    /**
     * Null until setPrgdetail runs; it then holds the same list object that was passed in, so
     * later changes to that list are visible here.
     */
    private List<PrgDetail> prgdetail;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIssuetime() {
        return issuetime;
    }

    public void setIssuetime(int issuetime) {
        this.issuetime = issuetime;
    }

    public String getPrgalias() {
        return prgalias;
    }

    public void setPrgalias(String prgalias) {
        this.prgalias = prgalias;
    }

    public int getPrgallduration() {
        return prgallduration;
    }

    public void setPrgallduration(int prgallduration) {
        this.prgallduration = prgallduration;
    }

    public int getPrgallsize() {
        return prgallsize;
    }

    public void setPrgallsize(int prgallsize) {
        this.prgallsize = prgallsize;
    }

    public String getPrgdesc() {
        return prgdesc;
    }

    public void setPrgdesc(String prgdesc) {
        this.prgdesc = prgdesc;
    }

    public int getPrggid() {
        return prggid;
    }

    public void setPrggid(int prggid) {
        this.prggid = prggid;
    }

    public int getPrgstate() {
        return prgstate;
    }

    public void setPrgstate(int prgstate) {
        this.prgstate = prgstate;
    }

    public String getStreamjsonpath() {
        return streamjsonpath;
    }

    public void setStreamjsonpath(String streamjsonpath) {
        this.streamjsonpath = streamjsonpath;
    }

    public List<PrgDetail> getPrgdetail() {
        return prgdetail;
    }

    public void setPrgdetail(List<PrgDetail> prgdetail) {
        this.prgdetail = prgdetail;
    }
}
