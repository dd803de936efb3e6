/*
 * Holds a wind speed, a direction and two label-visibility flags for one traffic-station reading,
 * and passes the station data to ElementTrafficItem. Unlike WindElementItem, the flags have
 * setters, so they can change after construction.
 */
package com.fensarel.nwapp.map.cluster.single.wind;

import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.map.cluster.single.ElementTrafficItem;

public class WindElementTrafficItem extends ElementTrafficItem {
    //风速
    private float windSpeed;
    //风向
    private float windDirection;
    /**
     * 是否显示站点名称
     */
    private boolean isShowStationName;

    /**
     * 是否显示站点编号
     */
    private boolean isShowStationNum;

    public WindElementTrafficItem(TrafficSingleData data, float windSpeed, float windDirection, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Both label flags stay false until the setters change them.
     */
    public WindElementTrafficItem(TrafficSingleData data, float windSpeed, float windDirection) {
        super(data);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public void setShowStationName(boolean showStationName) {
        isShowStationName = showStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public void setShowStationNum(boolean showStationNum) {
        isShowStationNum = showStationNum;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
