/*
 * Declares Retrofit endpoints for grid forecasts, warnings, environment forecasts and a grid
 * contour request. Each method returns an unexecuted Call. Most paths are relative to the base
 * URL, but one annotation holds an absolute address that bypasses it. Coordinates go out as query
 * parameters. hourGrid takes floats while the other grid calls take doubles.
 */
package com.fensarel.nwapp.net.api;

import com.fensarel.nwapp.army.entity.Army3hEntity;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.forecast.HbtForecast;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp.bean.forecast.HourGridMessage;
import com.fensarel.nwapp.bean.forecast.Message;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ForecastService {
    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    @GET("forecast/hourGrid")
    Call<Message> hourGrid(@Query("lat") float latitude, @Query("lon") float longitude);

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    @GET("forecast/dailyGrid")
    Call<MessageDay> dailyGrid(@Query("lat") double latitude, @Query("lon") double longitude);

    /**
     * Uses the same parameters and response type as oneHourWeather, but calls the oneHourGrid
     * path.
     */
    @GET("forecast/oneHourGrid")
    Call<HourGridMessage> hour(@Query("lat") double latitude, @Query("lon") double longitude);

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    @GET("forecast/oneHourWeather")
    Call<HourGridMessage> oneHourWeather(@Query("lat") double latitude, @Query("lon") double longitude);

    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("warnClass") String warnClass,
                                             @Query("warnType") String warnType, @Query("administrateRank") String administrateRank, @Query("addProvinceWarn") boolean show);

    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime, @Query("endTime") String endTime,
                                             @Query("effectArea") String effectArea);

    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("warnClass") String warnClass,
                                             @Query("warnType") String warnType, @Query("administrateRank") String administrateRank);

    /**
     * The converter parses the response into two levels of string-keyed maps ending in forecast
     * lists.
     */
    @GET("forecast/hbtGuide")
    Call<Map<String,Map<String, List<HbtForecast>>>> getEnvironmentForecast(@Query("pubTime") String pubTime, @Query("type")String type);

    @GET("forecast/hbtWrf")
    Call<Map<String,Map<String, List<HbtPattern>>>> getEnvironmentPattern(@Query("pubTime") String pubTime, @Query("type")String type);

    @GET("forecast/hbtWrfCmax")
    Call<List<HbtWrfCmax>> getEnvironmentCmax(@Query("pubTime")String pubTime, @Query("sid") String sid);

    @GET("forecast/hbtWrfCamq")
    Call<List<HbtWrfCamq>> getEnvironmentCamp(@Query("pubTime")String pubTime, @Query("sid") String sid);

    /**
     * The absolute URL in the annotation overrides the base URL. The empty projectname and
     * calltype stay in the query, and iquery is appended after them.
     */
    @GET("http://203.0.113.10:10002/Weather/SWP.aspx?projectname=&calltype=4")
    Call<Army3hEntity> getArmy3hData(@Query("iquery") String iquery);

    /**
     * Content-Type and Accept are fixed here. The caller must already have serialized the JSON
     * into the RequestBody, which is sent as given.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("forecast/forecastData/gridTailorCoutour")
    Call<GridValueResponse> gridTailorCoutour(@Body RequestBody  route);
}
