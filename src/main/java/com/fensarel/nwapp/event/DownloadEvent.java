/*
 * Carries one mutable boolean, given at construction and replaceable through the setter
 * afterwards.
 */
package com.fensarel.nwapp.event;

public class DownloadEvent {

    //是否下载完成
    private boolean isDownload;

    public DownloadEvent(boolean isDownload) {
        this.isDownload = isDownload;
    }


    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
