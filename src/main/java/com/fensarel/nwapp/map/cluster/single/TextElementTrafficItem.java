/*
 * Adds a label and station-name and station-number flags to a traffic point. Position and the
 * wrapped record come from ElementTrafficItem's constructors, and both flags stay false when they
 * are not passed.
 */
package com.fensarel.nwapp.map.cluster.single;

import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.live.TrafficSingleData;

public class TextElementTrafficItem extends ElementTrafficItem {
    private String text;
    private boolean isShowStationNum;
    private boolean isShowStationName;

    /**
     * The flag order here is number then name, the reverse of the name-then-number order used by
     * TextElementItem's constructors.
     */
    public TextElementTrafficItem(TrafficSingleData surfData, String text, boolean isShowStationNum, boolean isShowStationName) {
        super(surfData);
        this.text = text;
        this.isShowStationNum = isShowStationNum;
        this.isShowStationName = isShowStationName;
    }

    public TextElementTrafficItem(TrafficSingleData surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public TextElementTrafficItem(StaInfoOtherEntity surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public String getText() {
        return text;
    }
}
