/*
 * Describes one row of a SmartTable grid in which every cell is a String, so any number formatting
 * must be done before the constructor is called. Each field's @SmartColumn gives a header title
 * and an id from 0 to 20, and the order in which the fields are declared differs from id order
 * around the wind and humidity columns. The single constructor takes all 21 values and stores them
 * unchanged, null included. The class has no no-argument constructor, and each getter and setter
 * reads or replaces one field.
 */
package com.fensarel.nwapp.bean.station;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * An empty name means the annotation supplies no title text for the table.
 */
@SmartTable(name = "")
public class StaDataMinuteTableBean {

    /**
     * fixed = true keeps this column, headed observation time, in place while the grid scrolls
     * sideways, and id 0 puts it first.
     */
    @SmartColumn(id = 0, name = "观测时间", fixed = true)
    private String datetime;
    @SmartColumn(id = 1, name = "降水量(mm)")
    private String pre;
    @SmartColumn(id = 2, name = "气温(℃)")
    private String temperature;
    @SmartColumn(id = 3, name = "本站气压(hPa)")
    private String pressure;
    @SmartColumn(id = 4, name = "最小能见度(m)")
    private String visMin;
    @SmartColumn(id = 5, name = "露点温度(℃)")
    private String dpt;
    /**
     * Declared before windDInstMax but given id 7, so the direction column (id 6, header 极大风向,
     * extreme wind direction) comes first. The constructor lists its parameters in id order, not
     * in this declaration order.
     */
    @SmartColumn(id = 7, name = "极大风速(m/s)")
    private String windSInstMax;
    @SmartColumn(id = 6, name = "极大风向")
    private String windDInstMax;
    /**
     * The header is relative humidity (%). Id 10 places this column after the 2-minute wind
     * direction and speed columns (ids 8 and 9), even though it is declared before them.
     */
    @SmartColumn(id = 10, name = "相对湿度(%)")
    private String humidity;
    @SmartColumn(id = 8, name = "2分钟平均风向")
    private String windD2Mi;
    @SmartColumn(id = 9, name = "2分钟平均风速(m/s)")
    private String windS2Mi;
    /**
     * Ids 11 through 20 are declared in order: grass-surface temperature, ground-surface
     * temperature, then ground temperature at 5, 10, 15, 20, 40, 80, 160 and 320 cm.
     */
    @SmartColumn(id = 11, name = "草面温度(℃)")
    private String lgst;
    @SmartColumn(id = 12, name = "地面温度(℃)")
    private String gst;
    @SmartColumn(id = 13, name = "5cm地温(℃)")
    private String gst5cm;
    @SmartColumn(id = 14, name = "10cm地温(℃)")
    private String gst_10cm;
    @SmartColumn(id = 15, name = "15cm地温(℃)")
    private String gst_15cm;
    @SmartColumn(id = 16, name = "20cm地温(℃)")
    private String gst_20cm;
    @SmartColumn(id = 17, name = "40cm地温(℃)")
    private String gst_40cm;
    @SmartColumn(id = 18, name = "80cm地温(℃)")
    private String gst_80cm;
    @SmartColumn(id = 19, name = "160cm地温(℃)")
    private String gst_160cm;
    @SmartColumn(id = 20, name = "320cm地温(℃)")
    private String gst_320cm;

    /**
     * Parameters follow column id order, so windDInstMax precedes windSInstMax and humidity comes
     * after windS2Mi. All 21 are String, so swapping two arguments still compiles: passing the
     * speed as argument 7 and the direction as argument 8 puts the speed under the 极大风向 header.
     */
    public StaDataMinuteTableBean(String datetime, String pre, String temperature, String pressure, String visMin, String dpt
            , String windDInstMax, String windSInstMax, String windD2Mi, String windS2Mi, String humidity, String lgst, String gst
            , String gst5cm, String gst_10cm, String gst_15cm, String gst_20cm, String gst_40cm, String gst_80cm, String gst_160cm
            , String gst_320cm) {
        this.datetime = datetime;
        this.pre = pre;
        this.temperature = temperature;
        this.pressure = pressure;
        this.visMin = visMin;
        this.dpt = dpt;
        this.windSInstMax = windSInstMax;
        this.windDInstMax = windDInstMax;
        this.humidity =humidity;
        this.windD2Mi = windD2Mi;
        this.windS2Mi = windS2Mi;
        this.lgst = lgst;
        this.gst = gst;
        this.gst5cm = gst5cm;
        this.gst_10cm = gst_10cm;
        this.gst_15cm = gst_15cm;
        this.gst_20cm = gst_20cm;
        this.gst_40cm =gst_40cm;
        this.gst_80cm =gst_80cm;
        this.gst_160cm = gst_160cm;
        this.gst_320cm = gst_320cm;
    }

    /**
     * Accessors return and store the String exactly as given. Names with underscores, such as
     * getGst_10cm, follow the field names, while the 5 cm pair is getGst5cm, without one.
     */
    public String getWindDInstMax() {
        return windDInstMax;
    }

    public void setWindDInstMax(String windDInstMax) {
        this.windDInstMax = windDInstMax;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getVisMin() {
        return visMin;
    }

    public void setVisMin(String visMin) {
        this.visMin = visMin;
    }

    public String getDpt() {
        return dpt;
    }

    public void setDpt(String dpt) {
        this.dpt = dpt;
    }

    public String getWindSInstMax() {
        return windSInstMax;
    }

    public void setWindSInstMax(String windSInstMax) {
        this.windSInstMax = windSInstMax;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getLgst() {
        return lgst;
    }

    public void setLgst(String lgst) {
        this.lgst = lgst;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getGst5cm() {
        return gst5cm;
    }

    public void setGst5cm(String gst5cm) {
        this.gst5cm = gst5cm;
    }

    public String getGst_10cm() {
        return gst_10cm;
    }

    public void setGst_10cm(String gst_10cm) {
        this.gst_10cm = gst_10cm;
    }

    public String getGst_15cm() {
        return gst_15cm;
    }

    public void setGst_15cm(String gst_15cm) {
        this.gst_15cm = gst_15cm;
    }

    public String getGst_20cm() {
        return gst_20cm;
    }

    public void setGst_20cm(String gst_20cm) {
        this.gst_20cm = gst_20cm;
    }

    public String getGst_40cm() {
        return gst_40cm;
    }

    public void setGst_40cm(String gst_40cm) {
        this.gst_40cm = gst_40cm;
    }

    public String getGst_80cm() {
        return gst_80cm;
    }

    public void setGst_80cm(String gst_80cm) {
        this.gst_80cm = gst_80cm;
    }

    public String getGst_160cm() {
        return gst_160cm;
    }

    public void setGst_160cm(String gst_160cm) {
        this.gst_160cm = gst_160cm;
    }

    public String getGst_320cm() {
        return gst_320cm;
    }

    /**
     * Replaces only gst_320cm; the other 20 fields keep the values the constructor or earlier
     * setters gave them.
     */
    public void setGst_320cm(String gst_320cm) {
        this.gst_320cm = gst_320cm;
    }
}
