/*
 * Groups humidity, temperature and pressure as primitive floats, so a missing reading comes back
 * as 0.0 and cannot be told from a real zero.
 */
package com.fensarel.nwapp.bean.live;

import java.io.Serializable;

public class Main implements Serializable {

    private float humidity;
    private float temperature;
    private float pressure;

    public float getHumidity() {
        return humidity;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getPressure() {
        return pressure;
    }
}
