package com.fensarel.nwapp.map.cluster.anytime;

import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.map.cluster.single.ElementItem;

/**
 * A station over a time range with its label text. A station with data carries its SurfAnyTimeData; a
 * missing station carries its StaInfoEntity and the text "lack". A null type draws the plain marker.
 */
public class TextAnyTimeElementItem extends ElementItem {
    private String text;
    private String type;
    private boolean isShowStationName;
    private boolean isShowStationNum;

    public TextAnyTimeElementItem(SurfAnyTimeData data, String text, boolean isShowStationName, boolean isShowStationNum) {
        this(data, text, null, isShowStationName, isShowStationNum);
    }

    public TextAnyTimeElementItem(SurfAnyTimeData data, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text) {
        this(data, text, null);
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text, String type) {
        super(data);
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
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

    /**
     * No caller builds an any-time item for the army venues.
     */
    public boolean isArmy() {
        return false;
    }
}
