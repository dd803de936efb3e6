/*
 * Holds a traffic map point built from either a TrafficSingleData or a StaInfoOtherEntity record,
 * fixing its LatLng from that record at construction. The field for the other record stays null
 * unless setData fills it.
 */
package com.fensarel.nwapp.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.map.cluster.ClusterItem;

public class ElementTrafficItem implements ClusterItem {
    private LatLng mLatLng;
    private TrafficSingleData surfData;
    private StaInfoOtherEntity data;

    public ElementTrafficItem(TrafficSingleData surfData) {
            // getLat and getLon are unboxed with doubleValue, so a null coordinate throws
            // NullPointerException.
            mLatLng = new LatLng(surfData.getLat().doubleValue(), surfData.getLon().doubleValue());

        this.surfData = surfData;
    }
    public ElementTrafficItem(StaInfoOtherEntity data) {
        mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public TrafficSingleData getSurfData() {
        return surfData;
    }

    public StaInfoOtherEntity getData() {
        return data;
    }

    public void setData(StaInfoOtherEntity data) {
        this.data = data;
    }
}
