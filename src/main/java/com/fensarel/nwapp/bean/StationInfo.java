/*
 * Holds a station's id and name. Gson's SerializedName maps the JSON keys sid and name onto staId
 * and staName, so the Java field names differ from the keys.
 */
package com.fensarel.nwapp.bean;

import com.google.gson.annotations.SerializedName;

public class StationInfo {

    @SerializedName("sid")
    private String staId;
    @SerializedName("name")
    private String staName;

    public String getStaId() {
        return staId;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    /**
     * Returns only staId, so printing the object or showing it in a list displays the id, and the
     * result is null while staId is unset.
     */
    @Override
    public String toString() {
        return staId;
    }
}
