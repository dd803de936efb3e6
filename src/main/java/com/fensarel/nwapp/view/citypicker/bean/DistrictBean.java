package com.fensarel.nwapp.view.citypicker.bean;

/**
 * A place offered by the city picker: its name and id (the administrative code).
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
