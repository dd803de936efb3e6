/*
 * Holds a radar file record: disk path, URL, type, group, name, a numeric datetime, a forecast
 * time and String latitude and longitude bounds. No field has a setter. filetype, filegroup and
 * filename have no getters either, so they can only be seen through toString.
 */
package com.fensarel.nwapp.bean.tile;

import java.io.Serializable;

public class RadarResponseNew implements Serializable{

    private String filepath;    // 磁盘路径
    private String filetype;
    /**
     * datetime is a long, so an unset value reads as 0, not null.
     */
    private long datetime;
    private String filegroup;
    private String filename;
    private String fileurl;
    private String forecastTime;

    private String latMax;  // 纬度最大值
    private String latMin;  // 纬度最小值
    private String lonMax;  // 经度最大值
    private String lonMin;  // 经度最小值

    public String getLonMax() {
        return lonMax;
    }

    public String getLatMin() {
        return latMin;
    }

    public String getLatMax() {
        return latMax;
    }

    public String getLonMin() {
        return lonMin;
    }

    public String getForecastTime() {
        return forecastTime;
    }

    public String getFilepath() {
        return filepath;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getFileurl() {
        return fileurl;
    }

    /**
     * Prints six fields. forecastTime and the four bounds are not included.
     */
    @Override
    public String toString() {
        return "RadarResponseNew{" +
                "filepath='" + filepath + '\'' +
                ", filetype='" + filetype + '\'' +
                ", datetime=" + datetime +
                ", filegroup='" + filegroup + '\'' +
                ", filename='" + filename + '\'' +
                ", fileurl='" + fileurl + '\'' +
                '}';
    }

}
