package com.fensarel.nwapp.view.citypicker.bean;

/**
 * A place offered by the city picker: its name.
 */
public class CityBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
