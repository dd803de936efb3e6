/*
 * Declares Retrofit HTTP endpoints for weather imagery and data: radar, satellite and live picture
 * lists, numerical forecast images, grid values, station observations, colour maps, forecast times
 * and an auth token. Each method returns an unexecuted Call, which the caller must execute or
 * enqueue. Retrofit builds each request from the relative path plus the client's base URL, and it
 * adds each @Query argument to the query string, leaving out any that are null. Methods with an
 * absolute path, or with a URL passed through @Url, ignore the base URL. Several paths are shared
 * by overloads that differ only in which query parameters they send. The methods share no state
 * and need no call order.
 */
package com.fensarel.nwapp.net.api;

import com.fensarel.nwapp.bean.TokenBean;
import com.fensarel.nwapp.bean.TokenResponse;
import com.fensarel.nwapp.bean.WindCwpResponse;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.base.Result;
import com.fensarel.nwapp.bean.live.ArtProductResponse;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.bean.live.LivePeriodData;
import com.fensarel.nwapp.bean.live.LivePictureResponse;
import com.fensarel.nwapp.bean.live.TrafficData;
import com.fensarel.nwapp.bean.live.TrafficPeriodData;
import com.fensarel.nwapp.bean.numberForecast.EcmwfResponse;
import com.fensarel.nwapp.bean.numberForecast.ForecastFhourBean;
import com.fensarel.nwapp.bean.numberForecast.ForecastNewDataBean;
import com.fensarel.nwapp.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.numberForecast.HeightAirData;
import com.fensarel.nwapp.bean.numberForecast.HeightAirResponse;
import com.fensarel.nwapp.bean.numberForecast.HeightLineResponse;
import com.fensarel.nwapp.bean.observestation.AerosolResultData;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.observestation.StaLiveDataFilter;
import com.fensarel.nwapp.bean.tile.NumForecastResponse;
import com.fensarel.nwapp.bean.tile.RadarResponse;
import com.fensarel.nwapp.bean.tile.RadarResponseNew;
import com.fensarel.nwapp.bean.tile.SateResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

///服务（列表）
public interface TileService {
    // 列表服务
    //获取雷达切片列表  /tile/radar/getimg
    @GET("tile/radar/getimg?element=CR&page=0&size=10")
    Call<PageResult<RadarResponse>> listRadar(@Query("datetime") String datetime, @Query("region") String region);

    //获取雷达图片列表  /tile/radar/getRadarImage
    @GET("tile/radar/getRadarImage")
    Call<PageResult<RadarResponse>> listRadarImage(@Query("element") String element, @Query("region") String region, @Query("page") int page, @Query("size") int size, @Query("angle") String angle);


    /**
     * Paged query on tile/sate/img; page and size are primitive ints, so they are always sent,
     * while a null sateName or channel is left out of the query.
     */
    @GET("tile/sate/img")
    Call<PageResult<SateResponse>> listSate(@Query("page") int page, @Query("size") int size, @Query("sateName") String sateName, @Query("channel") String channel);


    /**
     * Shares its path with galleryImage below; this variant sends page and size, while
     * galleryImage sends only type and element and leaves paging to the server's defaults.
     */
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> livePictureImage(@Query("type") String type, @Query("element") String element, @Query("page") int page, @Query("size") int size);

    //---------------------日常天气图----陆专------
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> galleryImage(@Query("type") String type, @Query("element") String element);


    /**
     * Returns a PageResult list of forecast images for type and element; singleImage below hits a
     * different path and returns one unwrapped NumForecastResponse chosen by fhour and filetime.
     */
    @GET("tile/numforecast/img")
    Call<PageResult<NumForecastResponse>> numberForecast(@Query("type") String type, @Query("element") String element, @Query("page") int page, @Query("size") int size);

    //-----------预测产品单图-----陆专-------
    @GET("tile/numforecast/singleImage")
    Call<NumForecastResponse> singleImage(@Query("type") String type, @Query("element") String element, @Query("fhour") String fhour, @Query("filetime") String filetime);


    //军用航空气象业务分析图   /tile/jyh/img
    @GET("tile/jyh/img")
    Call<PageResult<RadarResponse>> getArmyAnalysis(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    /**
     * 根据时间查询当天生成的图片
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImg(@Query("datetime") String datetime);

    /**
     * 根据时间查询当天生成的图片
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type, @Query("element") String element, @Query("datetime") String datetime);

    /**
     * 根据时间查询当天生成的图片
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type, @Query("element") String element, @Query("datetime") String datetime, @Query("page") int page, @Query("size") int size);


    /**
     * 海上预报产品
     */
    @GET("current/weatherMap/initPage")
    Call<Result<PageResult<RadarResponseNew>>> weatherMapInit(@Query("fgroup") String fgroup, @Query("ftype") String ftype, @Query("page") int page, @Query("size") int size, @Query("dateTime") String dateTime);


    /**
     * cwp风数据
     */
    @GET("tile/wind/cwpData")
    Call<WindCwpResponse> getWindCwp(@Query("time") String time);

    //高空图数据  ----海上
    @GET("current/weatherMap/init")
    Call<HeightAirResponse> highAirData(@Query("datetime") String dateTime, @Query("fgroup") String fgroup, @Query("ftype") String ftype);


    //气象数据流分页查询
    @GET("current/weatherMap/numforecast")
    Call<EcmwfResponse> weatherMap(@Query("datetime") String datetime, @Query("fgroup") String fgroup, @Query("ftype") String ftype);


    /**
     * 获取网格预报数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("current/weatherMap/gridTailor")
    Call<GridValueResponse> gridTailor(@Body RequestBody body);

    //空-海的 风  ---- 海上

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("current/weatherMap/gridTailor")
    Call<GridValueResponse> gridWhTailor(@Body RequestBody body);

    /**
     * 获取网格预报数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("forecast/forecastData/gridTailor")
    Call<GridValueResponse> forecastDataTailor(@Body RequestBody body);

    /**
     * 1小时滚动预报网格值
     */
    @GET("forecast/allOneHourGrid")
    Call<GridForecastDialogResponse> allOneHourGrid(@Query("forecastTime") String forecastTime, @Query("lat") double lat, @Query("lon") double lon);

    //人工产品初始化数据
    @GET("current/artProduct/init")
    Call<ArtProductResponse> artProduct(@Query("type") String type, @Query("element") String element, @Query("filetime") String filetime);

    //近地面氧气等气溶胶数据
    @GET("current/live/aerosol")
    Call<AerosolResultData> getAerosol(@Query("dateTime") String dateTime);

    //CTD等多层数据
    @GET("current/live/trafficData")
    Call<TrafficData> getTrafficData(@Query("areaType") String areaType, @Query("dataType") String dataType, @Query("hourType") String hourType, @Query("dateTime") String dateTime);

    //CTD等多层数据 具体的某一个ctd站点
    @GET("current/live/trafficPeriodData")
    Call<TrafficPeriodData> getTrafficDetailData(@Query("sid") String sid, @Query("dataType") String dataType, @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);
    /**
     * 查询实况CTD单一放 数据/离子  登录前数据
     */
    @GET("current/live/staLiveData")
    Call<StaLiveData> getAnion(@Query("areaType") String areaType, @Query("dataType") String dataType, @Query("dateTime") String dateTime, @Query("element") String element);

    /**
     * 查询实况CTD单一放 数据/离子  登录后数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("http://203.0.113.10:8763/nwcurrent/live/staLiveData")
    Call<StaLiveData> getAnion(@HeaderMap Map<String, String> header,
                               @Query("areaType") String areaType, @Query("dataType") String dataType,
                               @Query("dateTime") String dateTime, @Query("element") String element);

    /**
     * 查询实况数据筛选
     */
    @GET("current/live/staLiveData_filter")
    Call<StaLiveDataFilter> staLiveDataFilter(@Query("areaType") String areaType, @Query("dataType") String dataType, @Query("dateTime") String dateTime, @Query("element") String element);

    /**
     * 查询实况CTD时间段数据/离子  「登录前数据」
     */
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid, @Query("dataType") String dataType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Second of three overloads on this path. It adds an element query to the four-argument form.
     * The third overload sends the same query through an absolute URL together with a
     * caller-supplied header map, so it does not use the base URL.
     */
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid, @Query("dataType") String dataType, @Query("startTime") String startTime, @Query("endTime") String endTime,@Query("element") String element);
    /**
     * 查询实况CTD时间段数据/离子  「登录后数据」
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("http://203.0.113.10:8763/nwcurrent/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@HeaderMap Map<String, String> header, @Query("staid") String staid, @Query("dataType") String dataType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * 插值数据查询接口页面
     */

    @GET("current/colorMap/getRzColorMap")
    Call<ColorMapResponse> getRzColorMap(@Query("areaType") String areaType, @Query("dataType") String dataType, @Query("dateTime") String dateTime, @Query("element") String element);

    /**
     * 获取时效接口
     */
    @GET("forecast/forecastData/getNewestForecastTime")
    Call<ForecastNewDataBean> getNewestForecastTime(@Query("element") String element, @Query("intervaltime") String intervaltime);

    /**
     * Takes the same element and intervaltime parameters as getNewestForecastTime above, plus
     * qbHour, forecastTime and validtime; all five are Strings, so any left null are dropped from
     * the query rather than sent empty.
     */
    @GET("forecast/forecastData/getGridFilePath")
    Call<ForecastFhourBean> getGridFilePath(@Query("element") String element,
                                            @Query("qbHour") String qbHour,
                                            @Query("forecastTime") String forecastTime,
                                            @Query("intervaltime") String intervaltime,
                                            @Query("validtime") String validtime);

    /**
     * 高空数据
     */
    @GET
    Call<HeightAirData> getUpperAirData(@Url String url);

    /**
     * 高度拟合线
     */
    @GET
    Call<HeightLineResponse> getUpperAirHeightLineData(@Url String url);

    /**
     * 雷达切片列表
     */
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("radarModel") String radarModel, @Query("element") String element,
                                              @Query("height") String height, @Query("region") String region,
                                              @Query("page") int page, @Query("size") int size);

    /**
     * Both this overload and the radarModel one above take six arguments, and Java tells them
     * apart only by the position of the two ints. Here they come fourth and fifth, followed by
     * angle; there they come last, after four Strings, so argument order picks the endpoint form.
     */
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element, @Query("height") String height,
                                              @Query("region") String region, @Query("page") int page, @Query("size") int size, @Query("angle") String angle);

    /**
     * Five-argument form of the same path, sending neither radarModel nor angle; with the
     * overloads above and the two-argument listRadar, there are four listRadar methods, and only
     * the two-argument one targets tile/radar/getimg with fixed element, page and size.
     */
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element, @Query("height") String height,
                                              @Query("region") String region, @Query("page") int page, @Query("size") int size);

    // 获取token
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("http://203.0.113.10:8763/auth/auth")
    Call<TokenResponse> getToken(@Body TokenBean tokenBean);
}
