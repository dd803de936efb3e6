/*
 * Holds one private msg string and has no accessors in this class.
 */
package com.fensarel.nwapp.bean;

public class StationInspectionUploadPng {

    private String msg;

}
