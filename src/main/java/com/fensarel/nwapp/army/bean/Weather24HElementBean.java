/*
 * Holds the weather elements for one time slot as a slot label and two lists that line up by
 * index: the name at position i belongs to the value at position i.
 */
package com.fensarel.nwapp.army.bean;

import java.util.List;

//分时段1小时气象要素的实体类
public class Weather24HElementBean {

    private String timesession;
    /**
     * Nothing here makes the two lists the same length; callers that pair them by index must check
     * this themselves.
     */
    private List<String> elementname;
    /**
     * Values are strings, so units or numeric parsing are left to the caller.
     */
    private List<String> elementvalue;

    public String getTimesession() {
        return timesession;
    }

    public void setTimesession(String timesession) {
        this.timesession = timesession;
    }

    public List<String> getElementname() {
        return elementname;
    }

    public void setElementname(List<String> elementname) {
        this.elementname = elementname;
    }

    public List<String> getElementvalue() {
        return elementvalue;
    }

    public void setElementvalue(List<String> elementvalue) {
        this.elementvalue = elementvalue;
    }
}
