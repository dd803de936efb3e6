/*
 * Extends ElementItem with the label and display options a text marker needs: the label text, an
 * optional type string, and flags for station name, station number, text visibility, the army
 * variant and total cloud. Each constructor passes its record to the matching ElementItem
 * constructor, so position and record storage follow ElementItem's rules, and then copies only the
 * options it takes. Options left out keep their defaults: text and type stay null, and every flag
 * is false except isShowText, which starts true.
 */
package com.fensarel.nwapp.map.cluster.single;

import com.fensarel.nwapp.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.fensarel.nwapp.virus.VirusDataBean;

public class TextElementItem extends ElementItem {
    private String text;
    private String type;
    private boolean isShowStationName;
    private boolean isShowStationNum;
    private boolean isArmy;
    /**
     * Defaults to true; only the two constructors that take an isShowText argument, or
     * setShowText, can turn it off.
     */
    private boolean isShowText=true;
    private boolean isTotalCloud;

    /**
     * Minimal overload: only the text is set, and every flag keeps its default.
     */
    public TextElementItem(StaInfoEntity surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public TextElementItem(StaInfoEntity surfData, String text, String type) {
        super(surfData);
        this.text = text;
        this.type = type;
    }

    /**
     * The argument order is text, isShowText, isShowStationName, and the type stays null.
     */
    public TextElementItem(StaInfoEntity surfData, String text, boolean isShowText, boolean isShowStationName) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowText = isShowText;
    }

    public TextElementItem(StaInfoEntity surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;

    }
    /**
     * Position comes from the StPptnR record through ElementItem, and this overload sets only the
     * text.
     */
    public TextElementItem(StPptnR surfData, String text) {
        super(surfData);
        this.text = text;
    }



    public TextElementItem(StPptnR surfData, String text, boolean isShowText, boolean isShowStationName) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowText = isShowText;
    }
    /**
     * This overload differs from the four-argument StaInfoEntity one only by the third parameter's
     * type: a String here selects the army variant, while a boolean there sets isShowText.
     */
    public TextElementItem(StaInfoEntity surfData, String text, String type, boolean isArmy) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    /**
     * Here isArmy comes before the two display flags, whereas the six-argument SurfData and
     * SpecialElementDataBean overloads put it last; swapping the arguments sets the wrong flags
     * without any error.
     */
    public TextElementItem(StaInfoEntity surfData, String text, String type, boolean isArmy, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Builds a name-or-number label with no text, so getText returns null for items made here.
     */
    public TextElementItem(StaInfoEntity surfData, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(SurfData surfData, String text, String type) {
        super(surfData);
        this.text = text;
        this.type = type;
    }

    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;

    }

    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy, boolean isShowStationName, boolean isShowStationNum) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * The booleans here are the station-name and station-number flags, not the isShowText flag
     * taken by the four-argument StaInfoEntity and StPptnR overloads.
     */
    public TextElementItem(VirusDataBean virusDataBean, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(virusDataBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Uses the same name-then-number flag order as the VirusDataBean overload; StaInfoEntity items
     * take isShowText in that slot instead.
     */
    public TextElementItem(SurfData surfData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;

    }

    /**
     * isArmy is the last argument here, after both display flags.
     */
    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public TextElementItem(SpecialElementDataBean elementDataBean, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(elementDataBean);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public TextElementItem(DsStationBean dsStationBean, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(dsStationBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;

    }

    /**疾控 */
    public TextElementItem(VirusDataBean virusDataBean, String text) {
        // Only the text is set; both display flags stay false and the type stays null.
        super(virusDataBean);
        this.text = text;
    }

    /**疾控 */
    public TextElementItem(VirusDataBean virusDataBean, String text,String type) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
    }

    /**
     * No type parameter is taken, so getType returns null for SurfComprehData items.
     */
    public TextElementItem(SurfComprehData surfData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;

    }
    /**
     * This is the only overload that sets isTotalCloud, and that flag comes last, after the name
     * and number flags.
     */
    public TextElementItem(SurfComprehData surfData, String text, boolean isShowStationName, boolean isShowStationNum,boolean isTotalCloud) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isTotalCloud = isTotalCloud;
        this.isShowStationNum = isShowStationNum;

    }

    /**
     * Null when the constructor took no text.
     */
    public String getText() {
        return text;
    }

    /**
     * Null unless the constructor received a type string.
     */
    public String getType() {
        return type;
    }

    /**
     * There are setters for the flags but none for text or type, which are fixed at construction.
     */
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

    public boolean isArmy() {
        return isArmy;
    }

    public void setArmy(boolean army) {
        isArmy = army;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    public boolean isTotalCloud() {
        return isTotalCloud;
    }

    public void setTotalCloud(boolean totalCloud) {
        isTotalCloud = totalCloud;
    }
}
