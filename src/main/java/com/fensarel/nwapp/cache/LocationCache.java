/*
 * Keeps two location records in one cache: the city the user picked, under one key, and the
 * automatically located area, under another. getDefaultCity prefers the picked city unless its
 * name is the automatic-location marker. Otherwise it falls back to the located area, and returns
 * null when that is absent too. Both paths pack a name and float coordinates into DefaultCity.
 */
package com.fensarel.nwapp.cache;

import android.text.TextUtils;
import android.util.Log;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.citymanager.AppLocation;
import com.fensarel.nwapp.citymanager.CityManageNew;

/**
 * 记录用户切换的城市
 * 和自动定位的城市做区分
 */
public class LocationCache {
    /**
     * Built once at class load; LOCATION_CACHE can be read here before its declaration because a
     * static final String set to a literal is a compile-time constant.
     */
    private static ACache aCache = ACache.get(MyApplication.getContext(), LocationCache.LOCATION_CACHE);
    private static final String TAG = "LocationCache";

    /**
     * Both overloads write the same key, so the later call replaces the earlier value; every
     * reader casts that entry to FindAreaByLatLon.
     */
    public static void put(AppLocation appLocation){
        aCache.put(LocationCache.LOCATION_CITY, appLocation);
    }
    public static void put(FindAreaByLatLon findAreaByLatLon){
        aCache.put(LocationCache.LOCATION_CITY, findAreaByLatLon);
    }

    /**
     * The picked city has its own key, so storing a located area never overwrites it.
     */
    public static void put(CityManageNew cityManageNew){
        aCache.put(LocationCache.DEFAULT_CITY, cityManageNew);
    }

    public static CityManageNew getCityManager(){
        return (CityManageNew) aCache.getAsObject(LocationCache.DEFAULT_CITY);
    }

    /**
     * 获取默认城市：优先返回保存的城市，否则返回定位城市，都没有时返回 null
     */
    public static DefaultCity getDefaultCity(){
        String city = null;
        float lat = 0;
        float lon = 0;

        CityManageNew cityManageNew = (CityManageNew) aCache.getAsObject(DEFAULT_CITY);
        // TextUtils.equals tolerates a null name; a saved entry named 自动定位 means automatic
        // location was last chosen, so the located area is used instead.
        if (cityManageNew != null && !TextUtils.equals(cityManageNew.getCityName(), "自动定位")){
            //有保存的城市，并且最后的城市不是自动定位，展示最后的城市
            city = cityManageNew.getCityName();
            // The stored coordinates are narrowed to float to fit DefaultCity.
            lat = (float) cityManageNew.getLat();
            lon = (float) cityManageNew.getLon();

        }else {
            //无缓存数据或者最后一次保存的是自动定位返回自动定位信息
            FindAreaByLatLon appLocation = (FindAreaByLatLon) aCache.getAsObject(LocationCache.LOCATION_CITY);
            if (appLocation == null) {
                return null;
            }
            // City and district are joined with no separator, so city X and district Y give XY; a
            // null part is appended as the text null.
            city = appLocation.getCity()+appLocation.getDistrict();
            lat = appLocation.getLat();
            lon = appLocation.getLon();

        }
        Log.d(TAG, "getDefaultCity: " + city);
        return new DefaultCity(lat, lon, city);
    }

    public static FindAreaByLatLon getLocation(){
        return (FindAreaByLatLon) aCache.getAsObject(LocationCache.LOCATION_CITY);
    }

    /**
     * Same as the fallback branch of getDefaultCity, but ignores any picked city.
     */
    public static DefaultCity getLocationCity(){
        FindAreaByLatLon appLocation = (FindAreaByLatLon) aCache.getAsObject(LocationCache.LOCATION_CITY);
        if (appLocation != null) {
            String city = appLocation.getCity()+appLocation.getDistrict();
            float lat = appLocation.getLat();
            float lon = appLocation.getLon();
            return new DefaultCity(lat, lon, city);
        }else {
            return null;
        }
    }

    private static final String LOCATION_CACHE = "LocationCache";
    private static final String LOCATION_CITY = "location_city";
    private static final String DEFAULT_CITY = "default_city";

}
