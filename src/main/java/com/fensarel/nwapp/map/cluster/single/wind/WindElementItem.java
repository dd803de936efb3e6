/*
 * Holds one station's wind reading for the wind cluster overlays: speed, direction, an optional
 * type string, two label flags, an army flag, and a name and sid copied from the source bean. Each
 * constructor passes the source to ElementItem and copies only some fields. Any field a
 * constructor does not set keeps the Java default, so type is null and both label flags and isArmy
 * are false. The overlays read these values through the getters each time they build a marker.
 */
package com.fensarel.nwapp.map.cluster.single.wind;

import com.fensarel.nwapp.bean.WindCwpBean;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.fensarel.nwapp.map.cluster.single.ElementItem;

public class WindElementItem extends ElementItem {
    //风速
    private float windSpeed;
    //风向
    private float windDirection;
    /**
     * Null unless a type-taking constructor ran; a null or empty value sends the overlays down the
     * plain, unlabeled marker path.
     */
    private String type;
    /**
     * Copied once at construction: from getName and getSid, from getStation_Name and
     * getStation_Id_C, or passed in directly for WindCwpBean.
     */
    private String name;
    private String sid;

    /**
     * 是否显示站点名称
     */
    private boolean isShowStationName;

    /**
     * 是否显示站点编号
     */
    private boolean isShowStationNum;

    /**
     * Set only by the two SurfData constructors that take it; the army overlay checks it for type
     * "19".
     */
    private boolean isArmy;

    public WindElementItem(SurfData data, float windSpeed, float windDirection, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.name = data.getName();
        this.sid = data.getSid();
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public WindElementItem(SurfAnyTimeData data, float windSpeed, float windDirection, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.name = data.getName();
        this.sid = data.getSid();
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }
    public WindElementItem(DsStationBean data, float windSpeed, float windDirection, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.name = data.getStation_Name();
        this.sid = data.getStation_Id_C();
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * The caller supplies name and sid instead of reading them from the bean. Both label flags
     * stay false, and with a null type the overlays draw no labels anyway.
     */
    public WindElementItem(WindCwpBean data, float windSpeed, float windDirection, String name, String sid) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.name = name;
        this.sid = sid;
    }

    public WindElementItem(SurfData data, float windSpeed, float windDirection, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.name = data.getName();
        this.sid = data.getSid();
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public WindElementItem(SurfAnyTimeData data, float windSpeed, float windDirection, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.name = data.getName();
        this.sid = data.getSid();
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }


    /**
     * Leaves both label flags false, so typed markers built from this item hide the station name
     * and number.
     */
    public WindElementItem(SurfData data, float windSpeed, float windDirection, String type, boolean isArmy) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.isArmy = isArmy;
        this.name = data.getName();
        this.sid = data.getSid();
    }

    public WindElementItem(SurfData data, float windSpeed, float windDirection, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
        this.name = data.getName();
        this.sid = data.getSid();
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }


    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public String getType() {
        return type;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public boolean isArmy() {
        return isArmy;
    }
}
