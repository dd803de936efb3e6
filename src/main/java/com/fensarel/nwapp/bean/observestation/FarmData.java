/*
 * Holds twenty-three readings, every one a String, behind getters only. Numeric-looking values
 * such as co2, rainfall or windSpeed come back as text, and Double.parseDouble throws on null or
 * non-numeric text. ObserveData carries one instance, and the class is Serializable with no
 * serialVersionUID declared, so changing the fields changes the derived one.
 */
package com.fensarel.nwapp.bean.observestation;

import java.io.Serializable;

public class FarmData implements Serializable {

    private String airPressure;
    private String co2;
    private String evaporation;
    private String humidity;
    private String par;
    private String radiTotal;
    private String rainfall;
    /**
     * soilTemp and soilMoisture each run from 10 to 60 in steps of ten, six fields apiece, unlike
     * the Asw classes, which skip 70 and go on to 80 and 100.
     */
    private String soilTemp10;
    private String soilTemp20;
    private String soilTemp30;
    private String soilTemp40;
    private String soilTemp50;
    private String soilTemp60;
    private String soilMoisture10;
    private String soilMoisture20;
    private String soilMoisture30;
    private String soilMoisture40;
    private String soilMoisture50;
    private String soilMoisture60;
    private String sunHours;
    private String temperature;
    /**
     * windDirection is a String as well, so no range is enforced; whatever text was set is
     * returned unchanged.
     */
    private String windDirection;
    private String windSpeed;

    public String getAirPressure() {
        return airPressure;
    }

    public String getCo2() {
        return co2;
    }

    public String getEvaporation() {
        return evaporation;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPar() {
        return par;
    }

    public String getRadiTotal() {
        return radiTotal;
    }

    public String getRainfall() {
        return rainfall;
    }

    public String getSoilTemp10() {
        return soilTemp10;
    }

    public String getSoilTemp20() {
        return soilTemp20;
    }

    public String getSoilTemp30() {
        return soilTemp30;
    }

    public String getSoilTemp40() {
        return soilTemp40;
    }

    public String getSoilTemp50() {
        return soilTemp50;
    }

    public String getSoilTemp60() {
        return soilTemp60;
    }

    public String getSoilMoisture10() {
        return soilMoisture10;
    }

    public String getSoilMoisture20() {
        return soilMoisture20;
    }

    public String getSoilMoisture30() {
        return soilMoisture30;
    }

    public String getSoilMoisture40() {
        return soilMoisture40;
    }

    public String getSoilMoisture50() {
        return soilMoisture50;
    }

    public String getSoilMoisture60() {
        return soilMoisture60;
    }

    public String getSunHours() {
        return sunHours;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }
}
