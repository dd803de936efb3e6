/*
 * Holds one record returned by the military 3-hour element forecast query: its identifier, time
 * strings, a title and the paths to one product in Word, PDF, JPG and SWF form, each reached
 * through a plain getter and setter. Because it is Serializable, a record can be put into an
 * Intent or Bundle.
 */
package com.fensarel.nwapp.army.bean;

import java.io.Serializable;

/**
 * 军队要素预报查询的实体类
 */
public class Army3hBean implements Serializable {

    /**
     * Field names are upper case exactly as written; any name-based mapping from response keys
     * depends on this spelling.
     */
    private String ADDTIME;
    /**
     * A primitive int, so an unset ID reads as 0, not null.
     */
    private int ID;
    /**
     * Times are kept as strings exactly as received; nothing here parses or checks their format.
     */
    private String ISSUETIME;
    private String PREDICTIONTIME;
    private String TITLE;
    /**
     * Four paths point to the same product in different file types; any of them may be null if it
     * was never set.
     */
    private String WORDFILEPATH;
    private String PDFFILEPATH;
    private String JPGFILEPATH;
    private String SWFFILEPATH;

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getISSUETIME() {
        return ISSUETIME;
    }

    public void setISSUETIME(String ISSUETIME) {
        this.ISSUETIME = ISSUETIME;
    }

    public String getJPGFILEPATH() {
        return JPGFILEPATH;
    }

    public void setJPGFILEPATH(String JPGFILEPATH) {
        this.JPGFILEPATH = JPGFILEPATH;
    }

    public String getPDFFILEPATH() {
        return PDFFILEPATH;
    }

    public void setPDFFILEPATH(String PDFFILEPATH) {
        this.PDFFILEPATH = PDFFILEPATH;
    }

    public String getPREDICTIONTIME() {
        return PREDICTIONTIME;
    }

    public void setPREDICTIONTIME(String PREDICTIONTIME) {
        this.PREDICTIONTIME = PREDICTIONTIME;
    }

    public String getSWFFILEPATH() {
        return SWFFILEPATH;
    }

    public void setSWFFILEPATH(String SWFFILEPATH) {
        this.SWFFILEPATH = SWFFILEPATH;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getWORDFILEPATH() {
        return WORDFILEPATH;
    }

    public void setWORDFILEPATH(String WORDFILEPATH) {
        this.WORDFILEPATH = WORDFILEPATH;
    }
}
