/*
 * The main readings of a forecast day: humidity, pressure, maximum, minimum and current
 * temperature as floats. These are primitives that default to 0, so an unset reading looks the
 * same as a real 0.
 */
package com.fensarel.nwapp.bean.forecast;

import java.io.Serializable;

public class Main implements Serializable {

    private float humidity;
    private float pressure;
    private float temp_max;
    private float temp_min;
    private float temperature;

    public float getHumidity() {
        return humidity;
    }

    public float getPressure() {
        return pressure;
    }

    public float getTemp_max() {
        return temp_max;
    }

    public float getTemp_min() {
        return temp_min;
    }

    public float getTemperature() {
        return temperature;
    }
}
