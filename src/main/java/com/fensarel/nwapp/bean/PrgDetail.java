/*
 * Holds the descriptive fields of one program item as plain mutable state, with one getter and
 * setter per field and no checks or derived values. PrgInfo carries a list of these objects in its
 * prgdetail field, so a PrgDetail is normally reached through that parent. Unset fields keep Java
 * defaults: null for the strings and the list, 0 for the numbers.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class PrgDetail {
    private String covername;
    private String coverpath;
    private int downloadnum;
    /**
     * ip is the only long field here; every other numeric field is an int, so only ip can hold
     * values beyond the int range.
     */
    private long ip;
    private String presenter;
    private int prgduration;
    private int prggindex;
    private int prgid;
    private String prgname;
    private int prgsize;
    private String prgtype;
    private int prgvideostreamcount;
    private String relativepath;
    private int vodnum;
    /**
     * The wildcard element type lets the setter accept a list of any element type, but reads come
     * back as Object, so callers must cast each element.
     */
    private List<?> prgtab;

    public String getCovername() {
        return covername;
    }

    public void setCovername(String covername) {
        this.covername = covername;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public int getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }

    public long getIp() {
        return ip;
    }

    public void setIp(long ip) {
        this.ip = ip;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public int getPrgduration() {
        return prgduration;
    }

    public void setPrgduration(int prgduration) {
        this.prgduration = prgduration;
    }

    public int getPrggindex() {
        return prggindex;
    }

    public void setPrggindex(int prggindex) {
        this.prggindex = prggindex;
    }

    public int getPrgid() {
        return prgid;
    }

    public void setPrgid(int prgid) {
        this.prgid = prgid;
    }

    public String getPrgname() {
        return prgname;
    }

    public void setPrgname(String prgname) {
        this.prgname = prgname;
    }

    public int getPrgsize() {
        return prgsize;
    }

    public void setPrgsize(int prgsize) {
        this.prgsize = prgsize;
    }

    public String getPrgtype() {
        return prgtype;
    }

    public void setPrgtype(String prgtype) {
        this.prgtype = prgtype;
    }

    public int getPrgvideostreamcount() {
        return prgvideostreamcount;
    }

    public void setPrgvideostreamcount(int prgvideostreamcount) {
        this.prgvideostreamcount = prgvideostreamcount;
    }

    public String getRelativepath() {
        return relativepath;
    }

    public void setRelativepath(String relativepath) {
        this.relativepath = relativepath;
    }

    public int getVodnum() {
        return vodnum;
    }

    public void setVodnum(int vodnum) {
        this.vodnum = vodnum;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public List<?> getPrgtab() {
        return prgtab;
    }

    public void setPrgtab(List<?> prgtab) {
        this.prgtab = prgtab;
    }
}
