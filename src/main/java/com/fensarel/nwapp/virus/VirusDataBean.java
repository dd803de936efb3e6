/*
 * Read-only record of one station: position, name, sid, city, level, type and precipitation pre,
 * exposed by getters only. It is Serializable so VirusPreStationHourDialog can receive it through
 * its Bundle under "surfData".
 */
package com.fensarel.nwapp.virus;

import java.io.Serializable;

public class VirusDataBean implements Serializable {

    private double lat;
    private String level;
    private double lon;
    private String name;
    private String sid;
    private String city;
    /**
     * Nullable; formatPre shows null as missing, 999990 as 0mm and other values above 9999 as
     * missing.
     */
    private Double pre;
    private String type;

    public double getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public String getCity() {
        return city;
    }

    public Double getPre() {
        return pre;
    }

    public String getType() {
        return type;
    }
}
