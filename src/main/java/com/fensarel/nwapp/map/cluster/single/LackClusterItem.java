/*
 * Wraps one StaInfoEntity as a clusterable point whose LatLng is read from the record once at
 * construction and returned unchanged by getPosition; subclasses add the label to draw.
 */
package com.fensarel.nwapp.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.map.cluster.ClusterItem;

public class LackClusterItem implements ClusterItem {
    private LatLng mLatLng;
    private StaInfoEntity surfData;

    public LackClusterItem(StaInfoEntity surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.surfData = surfData;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getSurfData() {
        return surfData;
    }
}
