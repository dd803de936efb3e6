/*
 * Holds one satellite image record: file name, image URL, satellite, channel, and a time kept both
 * as text in dtStr and as a number in dt. Every field has a getter and a setter, and the class
 * implements Serializable.
 */
package com.fensarel.nwapp.bean.tile;

import java.io.Serializable;

public class SateResponse implements Serializable{

    private String fileName;
    private String imageUrl;
    private String dtStr;
    /**
     * dt is a long while dtStr is text. Nothing here keeps the two in step, so setting one does
     * not update the other.
     */
    private long dt;
    private String sate;
    private String channel;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDtStr() {
        return dtStr;
    }

    public void setDtStr(String dtStr) {
        this.dtStr = dtStr;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getSate() {
        return sate;
    }

    public void setSate(String sate) {
        this.sate = sate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
