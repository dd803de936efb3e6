/*
 * Holds a table row: a name, a city, a float value and up to three optional strings. Four
 * constructors each fill a longer prefix of the order name, city, value, str, strWind, alt, and
 * leave the remaining fields null. For example, the three-argument form leaves str, strWind and
 * alt all null.
 */
package com.fensarel.nwapp.bean;

public class AutoStationTableBean {
    private String name;
    private String city;
    private float value;
    private String str;
    private String strWind;
    private String alt;
    public AutoStationTableBean(String name, String city, float value){
        this.name = name;
        this.city = city;
        this.value = value;
    }
    public AutoStationTableBean(String name, String city, float value, String str){
        this.name = name;
        this.city = city;
        this.value = value;
        this.str = str;
    }
    public AutoStationTableBean(String name, String city, float value, String str,String strWind){
        this.name = name;
        this.city = city;
        this.value = value;
        this.str = str;
        this.strWind = strWind;
    }
    /**
     * The constructors repeat their assignments instead of calling one another, so a new field
     * must be added to each of them.
     */
    public AutoStationTableBean(String name, String city, float value, String str,String strWind,String alt){
        this.name = name;
        this.city = city;
        this.value = value;
        this.str = str;
        this.strWind = strWind;
        this.alt = alt;
    }

    /**
     * str, strWind and alt have getters but no setters, so they are fixed once constructed. name,
     * city and value have setters and can still change.
     */
    public String getAlt() {
        return alt;
    }

    public String getStrWind() {
        return strWind;
    }

    public String getStr() {
        return str;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
