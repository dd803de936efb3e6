/*
 * Wraps one of several station or data records as a clusterable map point. Each constructor takes
 * one record type, derives the LatLng from that record's coordinates and stores the record in its
 * matching field, leaving the other record fields null. getPosition returns that LatLng, and
 * callers read back whichever getter matches the constructor they used; the setters can attach
 * further records later without moving the point.
 */
package com.fensarel.nwapp.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp.bean.WindCwpBean;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.fensarel.nwapp.map.cluster.ClusterItem;
import com.fensarel.nwapp.virus.VirusDataBean;

public class ElementItem implements ClusterItem {
    /**
     * Set only by a constructor and never by a setter, so attaching records through the setters
     * never moves the point.
     */
    private LatLng mLatLng;
    private WindCwpBean windCwpBean;
    private DsStationBean dsStationBean;
    private VirusDataBean virusDataBean;
    private SurfData surfData;
    private StaInfoEntity data;
    private StPptnR stPptnRdata;
    private SpecialElementDataBean elementDataBean;
    private SurfComprehData surfComprehData;
    private SurfAnyTimeData surfAnyTimeData;
    private String mString;

    public SurfComprehData getSurfComprehData() {
        return surfComprehData;
    }

    public void setSurfComprehData(SurfComprehData surfComprehData) {
        this.surfComprehData = surfComprehData;
    }

    public ElementItem(DsStationBean dsStationBean) {
        // Coordinates arrive as strings here, so a null lat or lon throws NullPointerException and
        // non-numeric text throws NumberFormatException, before any field is set.
        mLatLng = new LatLng(Double.parseDouble(dsStationBean.getLat()), Double.parseDouble(dsStationBean.getLon()));
        this.dsStationBean = dsStationBean;
    }

    public ElementItem(VirusDataBean virusDataBean) {
        mLatLng = new LatLng(virusDataBean.getLat(), virusDataBean.getLon());
        this.virusDataBean = virusDataBean;
    }

    public ElementItem(WindCwpBean windCwpBean) {
        mLatLng = new LatLng(windCwpBean.getLat(), windCwpBean.getLon());
        this.windCwpBean = windCwpBean;
    }

    public ElementItem(SurfAnyTimeData surfAnyTimeData) {
        mLatLng = new LatLng(surfAnyTimeData.getLat(), surfAnyTimeData.getLon());
        this.surfAnyTimeData = surfAnyTimeData;
    }

    public SurfAnyTimeData getSurfAnyTimeData() {
        return surfAnyTimeData;
    }

    public ElementItem(SurfData surfData) {
        //军运村站点使用固定坐标
        if ("军运村".equals(surfData.getName())) {
            mLatLng = new LatLng(30.430222, 114.295227);
        } else {
            mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        }
        this.surfData = surfData;
    }

    public ElementItem(SpecialElementDataBean element) {
        mLatLng = new LatLng(element.getLat(), element.getLon());
        this.elementDataBean = element;
    }

    public ElementItem(SurfComprehData surfComprehData) {
        mLatLng = new LatLng(surfComprehData.getLat(), surfComprehData.getLon());
        this.surfComprehData = surfComprehData;
    }

    public ElementItem(StaInfoEntity data) {
        mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    public ElementItem(StPptnR hStPptnR) {
        // Latitude comes from getLttd and longitude from getLgtd; because doubleValue is called on
        // each, a null value here throws NullPointerException.
        mLatLng = new LatLng(hStPptnR.getLttd().doubleValue(), hStPptnR.getLgtd().doubleValue());
        this.stPptnRdata = hStPptnR;
    }

    /**
     * Parses a space-separated pair whose first token is longitude and second is latitude, so
     * "114.3 30.4" gives LatLng(30.4, 114.3); the raw string is kept for getmString.
     */
    public ElementItem(String s) {
        // Splitting on a single space means a double space yields an empty token, and fewer than
        // two tokens throws ArrayIndexOutOfBoundsException; any tokens after the second are
        // ignored.
        String[] latstr = s.split(" ");
        String lon = latstr[0];
        String lat = latstr[1];
        mLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        this.mString = s;

    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public SurfData getSurfData() {
        return surfData;
    }

    public DsStationBean getDsStationBean() {
        return dsStationBean;
    }

    public void setDsStationBean(DsStationBean dsStationBean) {
        this.dsStationBean = dsStationBean;
    }

    public VirusDataBean getVirusDataBean() {
        return virusDataBean;
    }

    public void setVirusDataBean(VirusDataBean virusDataBean) {
        this.virusDataBean = virusDataBean;
    }

    public StaInfoEntity getData() {
        return data;
    }

    public StPptnR getStPptnRdata() {
        return stPptnRdata;
    }

    public SpecialElementDataBean getElementDataBean() {
        return elementDataBean;
    }

    public WindCwpBean getWindCwpBean() {
        return windCwpBean;
    }

    public void setWindCwpBean(WindCwpBean windCwpBean) {
        this.windCwpBean = windCwpBean;
    }

    public String getmString() {
        return mString;
    }
}
