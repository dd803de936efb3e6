/*
 * Sets up process-wide state at start and serves read-only data sets parsed from JSON assets.
 * onCreate must run first: it stores the application context in a static field, and load opens
 * every asset through it. Each synchronized getter checks its own static field, calls load on the
 * first call, and from then on returns the same object, so all callers share one instance and any
 * change made to it is seen by all. getRiver is the exception: it has no cache and no lock, and it
 * parses its files again on every call.
 */
package com.fensarel.nwapp;

import android.app.Application;
import android.content.Context;

import com.fensarel.nwapp.army.bean.VenueCenterBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;
import com.fensarel.nwapp.bean.LocalStation;
import com.fensarel.nwapp.bean.RiverBean;
import com.fensarel.nwapp.bean.StationInfo;
import com.fensarel.nwapp.bean.UpdateRecord;
import com.fensarel.nwapp.bean.VideoResponse;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.BoundaryHzData;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.test.ChinaProvincesResponse;
import com.fensarel.nwapp.test.ContourHuangshiResponse;
import com.fensarel.nwapp.test.RiverResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import org.litepal.LitePal;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the context for the static helpers, sets up LitePal, registers the
 * session check, and hands out the data sets the screens read. Each data set is a JSON file in
 * assets, read on first use and kept.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; before that getContext returns null, and any data getter fails in
     * load with a NullPointerException.
     */
    private static Context context;

    /**
     * Lazily filled caches, each written only by its own getter under the class lock. An asset
     * whose JSON is empty parses to null, so its getter would read the file again on every call.
     */
    private static BoundaryData autoStationCity;
    private static BoundaryData autoStationCounty;
    private static BoundaryData cjlyCounty;
    private static BoundaryHzData huaZhong;
    private static ChinaProvincesResponse chinaPolylins;
    private static ContourHuangshiResponse contourMars;
    private static RiverResponse riverLevel1;
    private static RiverResponse riverLevel2;
    private static RiverResponse riverLevel3;
    private static LocalStation localStation;
    private static List<StationInfo> stationInfo;
    private static List<VenueDataBean> venueDataBeanList;
    private static List<VenueCenterBean> venueCenterBeanList;
    private static VideoResponse videoResponse;
    private static List<UpdateRecord> updateRecordList;
    private static Map<String, String> weatherCodes;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because the rest of the setup and every data getter may reach
        // the assets through it.
        context = getApplicationContext();
        LitePal.initialize(this);
        new SplashAdWrapper(this);
        // okdownload (the update download) connects through the app's OkHttp client, so it follows
        // the backend setting. One instance a process; under Robolectric each test makes a new
        // application in the same process, and the first instance stays.
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this)
                    .connectionFactory(new DownloadOkHttp3Connection.Factory().setBuilder(RetrofitUtil.client().newBuilder()))
                    .build());
        } catch (IllegalArgumentException alreadySet) {
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Outlines of Hubei's cities. */
    public static synchronized BoundaryData getAutoStationCity() {
        // static synchronized locks the class object, so two threads making the first call parse
        // the file only once; all these getters share that lock, so a long first parse also holds
        // up calls to the others.
        if (autoStationCity == null) {
            autoStationCity = load("data/hubei_city_bound.json", BoundaryData.class);
        }
        return autoStationCity;
    }

    /** Outlines of Hubei's counties. */
    public static synchronized BoundaryData getAutoStationCounty() {
        if (autoStationCounty == null) {
            autoStationCounty = load("data/hubei_county_bound.json", BoundaryData.class);
        }
        return autoStationCounty;
    }

    /** Outlines of the counties of the Yangtze basin. */
    public static synchronized BoundaryData getCjlyCounty() {
        if (cjlyCounty == null) {
            cjlyCounty = load("data/cjly_county_bound.json", BoundaryData.class);
        }
        return cjlyCounty;
    }

    /** Outline of Central China, as [lon, lat] points. */
    public static synchronized BoundaryHzData getHuaZhong() {
        if (huaZhong == null) {
            huaZhong = load("data/huazhong_bound.json", BoundaryHzData.class);
        }
        return huaZhong;
    }

    public static synchronized ChinaProvincesResponse getChinaPolylins() {
        if (chinaPolylins == null) {
            chinaPolylins = load("data/china_provinces.json", ChinaProvincesResponse.class);
        }
        return chinaPolylins;
    }

    public static synchronized ContourHuangshiResponse getContourMars() {
        if (contourMars == null) {
            contourMars = load("data/contour_mars.json", ContourHuangshiResponse.class);
        }
        return contourMars;
    }

    /** The main rivers. */
    public static synchronized RiverResponse getRiverLevel1() {
        if (riverLevel1 == null) {
            riverLevel1 = load("data/river_level1.json", RiverResponse.class);
        }
        return riverLevel1;
    }

    public static synchronized RiverResponse getRiverLevel2() {
        if (riverLevel2 == null) {
            riverLevel2 = load("data/river_level2.json", RiverResponse.class);
        }
        return riverLevel2;
    }

    public static synchronized RiverResponse getRiverLevel3() {
        if (riverLevel3 == null) {
            riverLevel3 = load("data/river_level3.json", RiverResponse.class);
        }
        return riverLevel3;
    }

    /**
     * The areas a river flows through: paths holds one or more asset files, comma-separated, whose
     * features are joined in order.
     */
    public static List<RiverBean.Features> getRiver(String paths) {
        List<RiverBean.Features> features = new ArrayList<>();
        // The string is split on commas without trimming, so "a.json, b.json" asks for " b.json"
        // with its leading space; features are appended file by file, so all of the first file's
        // features come before the second's.
        for (String path : paths.split(",")) {
            RiverBean river = load(path, RiverBean.class);
            // addAll throws a NullPointerException if a file has no features array, since its
            // getFeatures is then null.
            features.addAll(river.getFeatures());
        }
        return features;
    }

    public static synchronized LocalStation getLocalStation() {
        if (localStation == null) {
            localStation = load("data/local_station.json", LocalStation.class);
        }
        return localStation;
    }

    public static synchronized List<StationInfo> getStationInfo() {
        if (stationInfo == null) {
            // The anonymous TypeToken subclass keeps the full List<StationInfo> type past erasure;
            // this is why load takes a Type rather than a Class.
            stationInfo = load("data/station_info.json", new TypeToken<List<StationInfo>>() {
            }.getType());
        }
        return stationInfo;
    }

    public static synchronized List<VenueDataBean> getVenueDataBeanList() {
        if (venueDataBeanList == null) {
            venueDataBeanList = load("data/venue_data.json", new TypeToken<List<VenueDataBean>>() {
            }.getType());
        }
        return venueDataBeanList;
    }

    public static synchronized List<VenueCenterBean> getVenueCenterBeanList() {
        if (venueCenterBeanList == null) {
            venueCenterBeanList = load("data/venue_center.json", new TypeToken<List<VenueCenterBean>>() {
            }.getType());
        }
        return venueCenterBeanList;
    }

    /** The cameras of the live video stations. */
    public static synchronized VideoResponse getVideoResponse() {
        if (videoResponse == null) {
            videoResponse = load("data/video.json", VideoResponse.class);
        }
        return videoResponse;
    }

    /** The release notes, newest first. */
    public static synchronized List<UpdateRecord> getUpdateRecordList() {
        if (updateRecordList == null) {
            updateRecordList = load("data/update_record.json", new TypeToken<List<UpdateRecord>>() {
            }.getType());
        }
        return updateRecordList;
    }

    /** Present-weather codes ("00" to "99") and their names. */
    public static synchronized Map<String, String> getWeatherCodes() {
        if (weatherCodes == null) {
            // Keys are the two-character strings from the file, so a lookup for code 5 must use
            // "05"; "5" finds nothing.
            weatherCodes = load("data/weather_codes.json", new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return weatherCodes;
    }

    /**
     * T is taken from the caller and not checked against type, so a mismatch shows up as a
     * ClassCastException where the result is used. Read errors become IllegalStateException naming
     * the asset; malformed JSON is thrown by Gson as its own unchecked exception and passes
     * through unwrapped. The reader is closed by try-with-resources either way.
     */
    private static <T> T load(String asset, Type type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + asset, e);
        }
    }
}
