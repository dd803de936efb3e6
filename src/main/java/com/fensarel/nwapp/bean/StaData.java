/*
 * A nested holder whose readings sit at data.humidity, data.pressure and data.temperature. All
 * three are strings, so callers parse them, and getData is null when data is absent.
 */
package com.fensarel.nwapp.bean;

public class StaData {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String humidity;
        private String pressure;
        private String temperature;

        public String getHumidity() {
            return humidity;
        }

        public String getPressure() {
            return pressure;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
