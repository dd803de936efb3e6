/*
 * Holds city, id and nickname behind getters, and deviceid and username behind setters only, so
 * those two can be written but not read through this class.
 */
package com.fensarel.nwapp.bean.user;

public class UserEntity {

    private String city;
    private long id;
    private String nickname;
    private String deviceid;
    private String username;

    public String getCity() {
        return city;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
