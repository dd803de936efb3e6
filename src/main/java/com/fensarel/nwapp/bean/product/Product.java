package com.fensarel.nwapp.bean.product;

import java.io.Serializable;

public class Product implements Serializable {

    private long dt;
    private String filename;
    private String filetime;
    private String format;
    private String name;
    private String nametime;
    private String url;

    public long getDt() {
        return dt;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletime() {
        return filetime;
    }

    public String getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }

    public String getNametime() {
        return nametime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The file spinners of the product screens label a product with this; the download looks the
     * label up among the filenames.
     */
    @Override
    public String toString() {
        return filename;
    }
}
