/*
 * Holds a name together with a list of Army3hBean rows, and exposes both only through plain
 * getters and setters.
 */
package com.fensarel.nwapp.army.entity;

import com.fensarel.nwapp.army.bean.Army3hBean;

import java.util.List;

public class Army3hEntity {

    private String Name;
    private List<Army3hBean> Rows;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<Army3hBean> getRows() {
        return Rows;
    }

    public void setRows(List<Army3hBean> rows) {
        Rows = rows;
    }


}
