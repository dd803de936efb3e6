/*
 * Keeps CityManageNew rows in LitePal, keyed by city name. A lazily created singleton calls
 * Connector.getDatabase once, and callers go through it to save, update, list, delete and count
 * rows. Saving first counts the rows with that city name, then inserts a new row when there are
 * none or updates every matching row when there are some.
 */
package com.fensarel.nwapp.citymanager;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class WeatherDBOperate {

    private static WeatherDBOperate mWeatherDBOperate;

    private WeatherDBOperate() {
        Connector.getDatabase();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance and call
     * Connector.getDatabase twice.
     */
    synchronized public static WeatherDBOperate getInstance() {
        if (mWeatherDBOperate == null) {
            mWeatherDBOperate = new WeatherDBOperate();
        }
        return mWeatherDBOperate;
    }


    /**
     * Returns true only when a new row was inserted; it returns false for null input and after an
     * update. If the count query fails it returns -1, which is not 0, so the update branch runs:
     * count 0 inserts and returns true, while count 2 or -1 updates and returns false.
     */
    public boolean saveCityManage(CityManageNew cityManage) {
        if (cityManage != null) {
            //查询数据中是否存在该条数据，存在则更新，不存在就插入
            WeatherDBOperate mWeatherDBOperate = WeatherDBOperate.getInstance();
            int count = mWeatherDBOperate.queryCityManage(cityManage.getCityName());
            if (count == 0) {
                cityManage.save();
                return true;
            } else {
                updateCityManage(cityManage);
            }

        }
        return false;
    }

    public void updateCityManage(CityManageNew cityManage) {
        if (cityManage != null) {
            try {
                // LitePal's updateAll skips fields that hold Java default values, so a false hubei
                // flag would not be written. setToDefault forces that column to be written.
                if (!cityManage.isHubei()) {
                    cityManage.setToDefault("hubei");
                }
                // Any exception from the update is swallowed, so a failed update leaves the stored
                // rows unchanged without telling the caller.
                cityManage.updateAll("cityName = ?", cityManage.getCityName());
            } catch (Exception e) {
            }
        }
    }

    public List<CityManageNew> loadCityManages() {
        List<CityManageNew> cityList = LitePal.findAll(CityManageNew.class);
        return cityList;
    }

    public void deleteCityManage(CityManageNew cityManage) {
        if (cityManage != null) {
            // Removes every row with this name. SQLite matches the column name "cityname" without
            // regard to case.
            LitePal.deleteAll(CityManageNew.class, "cityname = ?", cityManage.getCityName());
        }
    }

    public int queryCityManage(String cityName) {
        try {
            // Failures are reported as -1 rather than thrown, so callers must not read a negative
            // result as a row count.
            return LitePal.where("cityName = ?", cityName).count(CityManageNew.class);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Unlike the name query, exceptions here reach the caller.
     */
    public int queryCityManageLocationCity(String locationCity) {
        return LitePal.where("locationCity = ?", locationCity).count(CityManageNew.class);
    }

    public int queryCityManage() {
        return LitePal.count(CityManageNew.class);
    }

}
