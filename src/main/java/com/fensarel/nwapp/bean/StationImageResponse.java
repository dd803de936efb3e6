/*
 * Uses public fields with no accessors: result is a list of Bean entries, and each entry holds
 * five strings about one picture file.
 */
package com.fensarel.nwapp.bean;

import java.io.Serializable;
import java.util.List;

public class StationImageResponse implements Serializable {

    public List<Bean> result;

    public static class Bean implements Serializable {
        public String pictureUrl;
        public String filepath;
        public String stationNum;
        public String filekind;
        public String filename;
    }
}
