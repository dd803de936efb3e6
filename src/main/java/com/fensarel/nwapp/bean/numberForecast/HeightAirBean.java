/*
 * Describes one file by datetime, filename, filepath, filetype and fileurl; datetime is a
 * primitive long that reads 0 when unset, while the four Strings read null.
 */
package com.fensarel.nwapp.bean.numberForecast;

public class HeightAirBean {

    private long datetime;
    private String filename;
    private String filepath;
    private String filetype;
    private String fileurl;

    public long getDatetime() {
        return datetime;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFileurl() {
        return fileurl;
    }
}
