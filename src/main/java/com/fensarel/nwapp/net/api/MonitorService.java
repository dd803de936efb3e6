/*
 * Declares the Retrofit endpoint contract for monitoring and live observation data. It covers
 * station and device status, automatic station readings, color maps, lightning, typhoon, water,
 * gridded forecasts, and site verification and inspection uploads. Retrofit builds an
 * implementation from the annotations, substituting path segments and appending query parameters.
 * Callers receive a Call that they execute or enqueue, and the body is parsed into the declared
 * type. The methods share no state. Several reuse one path with different parameter sets or result
 * types, and a few carry absolute URLs that bypass the client's base URL.
 */
package com.fensarel.nwapp.net.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp.army.entity.SpecailElementEntity;
import com.fensarel.nwapp.army.entity.Weather24HDataEntity;
import com.fensarel.nwapp.bean.ApparentTemperature;
import com.fensarel.nwapp.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp.bean.AwsStResponse;
import com.fensarel.nwapp.bean.CompareTempResponse;
import com.fensarel.nwapp.bean.FindArea;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.InspectResponse;
import com.fensarel.nwapp.bean.MonitorElementEntity;
import com.fensarel.nwapp.bean.MonitorSendDetailEntity;
import com.fensarel.nwapp.bean.MonitorSendRecEntity;
import com.fensarel.nwapp.bean.QRLoginResponse;
import com.fensarel.nwapp.bean.RainOverlayResponse;
import com.fensarel.nwapp.bean.StaData;
import com.fensarel.nwapp.bean.Staid;
import com.fensarel.nwapp.bean.StationCoord;
import com.fensarel.nwapp.bean.StationImageResponse;
import com.fensarel.nwapp.bean.StatusCinradDetailResponse;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.bean.StatusWprdDetailResponse;
import com.fensarel.nwapp.bean.TimeRangeResponse;
import com.fensarel.nwapp.bean.UploadSiteVerificationPng;
import com.fensarel.nwapp.bean.live.ColorMapResponse;
import com.fensarel.nwapp.bean.live.HbtData;
import com.fensarel.nwapp.bean.live.HbtExchange;
import com.fensarel.nwapp.bean.live.LatestTyphoonData;
import com.fensarel.nwapp.bean.live.Message;
import com.fensarel.nwapp.bean.live.PrecipitationData;
import com.fensarel.nwapp.bean.live.StPptnR;
import com.fensarel.nwapp.bean.live.StRiverREntity;
import com.fensarel.nwapp.bean.live.SurfComprehResponse;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.bean.live.ThunderAdtdData;
import com.fensarel.nwapp.bean.live.ThunderIntenseData;
import com.fensarel.nwapp.bean.live.ThunderStatisInfo;
import com.fensarel.nwapp.bean.live.ThunderThreeData;
import com.fensarel.nwapp.bean.live.TyphoonData;
import com.fensarel.nwapp.bean.live.WaterData;
import com.fensarel.nwapp.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp.bean.live.WeatherData;
import com.fensarel.nwapp.bean.main.HistoryToday;
import com.fensarel.nwapp.bean.main.SunRiseMsg;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.station.WeatherStaidData;
import com.fensarel.nwapp.live.autostation.AutoStationResponse;
import com.fensarel.nwapp.net.CurrrentApiResult;
import com.fensarel.nwapp.virus.EfDeviceDetailData;
import com.fensarel.nwapp.virus.EfDeviceListData;
import com.fensarel.nwapp.virus.EfDeviceWarnResponse;
import com.fensarel.nwapp.virus.VirusStationData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths resolve against whatever base URL the Retrofit instance is built with. A Call
 * returned by any method can be executed or enqueued only once, so a repeated request needs
 * clone() or a fresh call.
 */
public interface MonitorService {

    /**
     * The four statusMonitor methods hit the same path. They differ only in which query parameters
     * they add and which class the body is parsed into, so the caller picks the parse target by
     * picking the method.
     */
    @GET("current/statusMonitor/{type}")
    Call<StatusMonitorResponse> getStatusMonitor(@Path("type") String type);

    @GET("current/statusMonitor/{type}")
    Call<StatusWprdDetailResponse> getStatusWprdDetail(@Path("type") String type, @Query("radarId") String radarId, @Query("time") String time);

    /**
     * This has the same path and the same three parameters as getStatusWprdDetail, but the body is
     * read as StatusCinradDetailResponse.
     */
    @GET("current/statusMonitor/{type}")
    Call<StatusCinradDetailResponse> getStatusMonitorDetail(@Path("type") String type, @Query("radarId") String radarId, @Query("time") String time);

    /**
     * This takes the same radarId and time query as the detail methods, but the body is parsed
     * back into StatusMonitorResponse.
     */
    @GET("current/statusMonitor/{type}")
    Call<StatusMonitorResponse> getStatusMonitorMore(@Path("type") String type, @Query("radarId") String radarId, @Query("time") String time);

    /**
     * Both values go out as plain query strings, so any time formatting is left to the caller.
     */
    @GET("bzmvs/stationInfo/findStaDataByStationNumAndTime")
    public Call<StaData> findStaDataByStationNumAndTime(@Query("stationNum") String stationNum, @Query("time") String time);


    /**
     * The coordinates are boxed Float, so Retrofit leaves a null lat or lon out of the URL rather
     * than sending it. The primitive double coordinates used by other methods are always present.
     */
    @GET("current/weather")
    Call<Message> getCurrentWeather(@Query("lat") Float lat, @Query("lon") Float lon);

    /**
     * The Java parameter paramTime is sent under the query key time.
     */
    @GET("current/weatherHistoryToday")
    Call<HistoryToday> getWeatherHistoryToday(@Query("lat") Float lat, @Query("lon") Float lon, @Query("time") String paramTime);

    /**
     * The time is a primitive long, written into the query as its decimal digits. It cannot be
     * null, so every request carries it.
     */
    @GET("current/comprehensive/byTime")
    Call<SurfComprehResponse> getComprehData(@Query("adminCode") String adminCode, @Query("time") long time);

    /**
     * This and getSurfDataByCode share one path. This one scopes by areaType. The ByCode version
     * swaps that key for adminCode and keeps the other four parameters in the same order.
     */
    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                  @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime);

    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfDataByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                        @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime);

    /**
     * The coordinates are doubles. With the default string conversion a whole value such as 40 is
     * written as 40.0, and 39.9 stays 39.9.
     */
    @GET("current/getSunRiseSunSet")
    Call<SunRiseMsg> getSunRise(@Query("lat") double latitude, @Query("lon") double longitude, @Query("time") String time);

    /**
     * The ncov and plain mixture paths take identical parameter lists and return the same
     * VirusStationData type. The path alone decides which data set is requested.
     */
    @GET("current/auto/mixture/ncov")
    Call<VirusStationData> getVirusLiveData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                            @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                                     @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * The mixture ByCode variants put adminCode first and still send areaType. The getSingleData
     * ByCode methods instead replace areaType with adminCode.
     */
    @GET("current/auto/mixture/ncov")
    Call<VirusStationData> getVirusLiveDataByCode(@Query("adminCode") String adminCode, @Query("areaType") String areaType, @Query("elementType") String elementType,
                                                  @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveDataByCode(@Query("adminCode") String adminCode, @Query("areaType") String areaType, @Query("elementType") String elementType,
                                                           @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * The parameter order here is areaType, stationType, elementType. getSurfData uses areaType,
     * elementType, stationType. Swapping two String arguments still compiles, so positional calls
     * must follow this declaration exactly.
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeData(@Query("areaType") String areaType, @Query("stationType") String stationType,
                                            @Query("elementType") String elementType, @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("current/auto/getAnyTimeData/ncov")
    Call<WeatherAnyTimeData> getAnyTimeVirusData(@Query("areaType") String areaType, @Query("stationType") String stationType,
                                                 @Query("elementType") String elementType, @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * adminCode replaces areaType, and stationType and elementType keep the any-time order rather
     * than the getSingleData order.
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeDataByCode(@Query("adminCode") String adminCode, @Query("stationType") String stationType,
                                                  @Query("elementType") String elementType, @Query("hourType") String hourType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * The map values are raw ArrayList, so the declaration gives list elements no type. Callers
     * handle each element as Object and convert it themselves.
     */
    @GET("current/getCityStaid")
    Call<Map<String, ArrayList>> getCityStaid();

    /**
     * This is queried by a single staid. endTime is declared last, after hourType, whereas the
     * any-time methods put endTime after startTime.
     */
    @GET("current/auto/getPeriodTimeData")
    Call<SurfDataBean> getPeriodTimeData(@Query("elementType") String elementType, @Query("staid") String staid,
                                         @Query("startTime") String startTime, @Query("hourType") String hourType, @Query("endTime") String endTime);

    /**
     * This is the ncov counterpart of getSurfData, with the same five parameters in the same order
     * and the same WeatherData result.
     */
    @GET("current/auto/getSingleData/ncov")
    Call<WeatherData> getVirusData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                   @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime);

    @GET("current/auto/getSingleData/ncov")
    Call<WeatherData> getVirusDataByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                         @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime);

    /**
     * The any-time color map calls mirror the any-time auto data calls but take no hourType. Only
     * startTime and endTime define the span.
     */
    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                              @Query("stationType") String stationType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMapByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                                    @Query("stationType") String stationType, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Callers pass the time second to last and the element method last.
     */
    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMap(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                             @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod);

    /**
     * The Java parameter is named adminCode but is sent under the key adminCode2Json, and the path
     * ends in getSingleData2Json. It is not interchangeable with getSingleColorMapByCode, despite
     * the identical Java signature.
     */
    @GET("current/colorMap/getSingleData2Json")
    Call<ColorMapResponse> getSingle2ColorMapByCode(@Query("adminCode2Json") String adminCode, @Query("elementType") String elementType,
                                                    @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod);

    /**
     * This keeps the same six-argument order as getSingleColorMap, with adminCode in place of
     * areaType.
     */
    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMapByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                                   @Query("stationType") String stationType, @Query("hourType") String hourType, @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod);

    @GET("current/water/getWaterWarnData")
    Call<WaterData> getWaterWarnData(@Query("time") String time);

    /**
     * Lightning density is read into ColorMapResponse, the same result type as the colorMap
     * endpoints, so the same handling can consume it.
     */
    @GET("current/thunder/loadDensityMap")
    Call<ColorMapResponse> loadDensityMap(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("province") String province);

    /**
     * Two overloads share this name but call different paths, and both parse into
     * ThunderThreeData. This one sends hour and province. The three-argument form sends a start
     * and end to timeRange. Argument count alone decides the endpoint, so adding or dropping an
     * argument silently changes the server path.
     */
    @GET("current/thunder/getThreeThunderHourData")
    public Call<ThunderThreeData> getThreeThunderHourData(@Query("hour") String hour, @Query("province") String province);

    /**
     * The keys are lower-case starttime and endtime, unlike the camelCase startTime used by the
     * auto and colorMap methods. The server sees exactly these names.
     */
    @GET("current/thunder/timeRange")
    public Call<ThunderThreeData> getThreeThunderHourData(@Query("starttime") String starttime, @Query("endtime") String endtime, @Query("province") String province);

    @GET("current/thunder/getTwoThunderHourData")
    public Call<ThunderAdtdData> getTwoThunderHourData(@Query("hour") String hour, @Query("province") String province);

    /**
     * The body is a JSON object parsed into a map from string keys to TyphoonData, not a single
     * TyphoonData.
     */
    @GET("current/typhoon/getTyphoonById")
    Call<Map<String, TyphoonData>> getTyphoonById(@Query("id") String id);

    /**
     * getEfDeviceData has three overloads on three paths. With no arguments it reads index and
     * returns EfDeviceListData. One hour string reads indexWarn, and a start and end pair reads
     * hisWarn; both return EfDeviceWarnResponse.
     */
    @GET("current/efdevice/index")
    Call<EfDeviceListData> getEfDeviceData();

    @GET("current/efdevice/indexWarn")
    Call<EfDeviceWarnResponse> getEfDeviceData(@Query("hour") String hour);

    /**
     * The Java names are camelCase, but the keys sent are starttime and endtime.
     */
    @GET("current/efdevice/hisWarn")
    Call<EfDeviceWarnResponse> getEfDeviceData(@Query("starttime") String startTime, @Query("endtime") String endTime);

    /**
     * The table, tdli and tdli/stastical calls take the same staid, starttime and endtime triple.
     * They differ only in path and result type.
     */
    @GET("current/efdevice/table")
    Call<EfDeviceDetailData> getEfDeviceDetail(@Query("staid") String staid, @Query("starttime") String starttime, @Query("endtime") String endtime);

    @GET("current/efdevice/tdli")
    Call<ThunderIntenseData> getEfDeviceTdliDetail(@Query("staid") String staid, @Query("starttime") String starttime, @Query("endtime") String endtime);

    @GET("current/efdevice/tdli/stastical")
    Call<ThunderStatisInfo> getStastical(@Query("staid") String staid, @Query("starttime") String starttime, @Query("endtime") String endtime);

    /**
     * This returns the same ThunderStatisInfo type as getStastical but is scoped by province
     * instead of staid.
     */
    @GET("current/thunder/statisInfo")
    Call<ThunderStatisInfo> getStatisInfo(@Query("starttime") String starttime, @Query("endtime") String endtime, @Query("province") String province);

    /**
     * The query key dateTime is filled from the Java parameter datetime, and type is passed
     * through as given.
     */
    @GET("current/hbtExchange/getSingleData")
    Call<HbtData> getEnvironmentData(@Query("dateTime") String datetime, @Query("type")  String type);

    /**
     * The JSON array body becomes a list of HbtExchange, one per element, so an empty array yields
     * an empty list.
     */
    @GET("current/hbtExchange/getPeriodData")
    Call<List<HbtExchange>> getHbPeriodData(@Query("sid") String sid, @Query("startDateTime") String startDateTime, @Query("endDateTime")  String endDateTime, @Query("type") String type);

    /**
     * The RequestBody is sent as built by the caller, who chooses its media type. No Content-Type
     * header annotation applies here, unlike the JSON save and inspection calls.
     */
    @POST("current/weatherMap/gridTailor")
    Call<GridValueResponse> getWhRucTailorData(@Body RequestBody requestBody);

    /**
     * The result is a fastjson JSONObject rather than a bean, so callers read fields by key. The
     * converter in use must be able to produce that type.
     */
    @GET("current/weatherMap/numforecast")
    Call<JSONObject> getWhRucData(@Query("fgroup") String fgroup, @Query("datetime") String datetime, @Query("ftype") String ftype);

    /**
     * The Java parameter type is sent as ftype, the same key getWhRucData uses. The time range
     * arrives wrapped in CurrrentApiResult.
     */
    @GET("current/weatherMap/numforecastTime")
    Call<CurrrentApiResult<TimeRangeResponse>> getWhRucDataTimeRange(@Query("fgroup") String fgroup, @Query("ftype") String type);

    /**
     * The annotation holds a full URL, so Retrofit ignores the base URL for this call. iquery is
     * appended after the query parameters fixed in that URL.
     */
    @GET("http://203.0.113.1:10003/Weather/NWP.aspx?projectname=&calltype=4")
    Call<List<Weather24HDataEntity>> get24hWeatherData(@Query("iquery") String iquery);

    /**
     * The interface name and format are fixed in the path's query. The four arguments are appended
     * after them, with timeRange passed through as a single string.
     */
    @GET("current/cimiss/outnet?cinterface=getSurfEleByTimeRangeAndStaID&dataFormat=json")
    Call<AutoStationPreSumResponse> getMinuteTempDetail(@Query("elements") String elements, @Query("dataCode") String dataCode, @Query("staIds") String staIds, @Query("timeRange") String timeRange);


    /**
     * This absolute URL fixes the interface, data code, element list and format. Only staIds and
     * timeRange vary per call.
     */
    @GET("http://203.0.113.2:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataCode=SURF_CHN_PRE_MIN&elements=Datetime,PRE,Q_PRE&dataFormat=json")
    Call<AutoStationPreSumResponse> getPreSumDetail(@Query("staIds") String staIds, @Query("timeRange") String timeRange);

    /**
     * This uses the same absolute endpoint as getPreSumDetail, but the caller supplies elements
     * and dataCode instead of having them fixed.
     */
    @GET("http://203.0.113.2:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataFormat=json")
    Call<AutoStationPreSumResponse> getTempDetail(@Query("elements") String elements, @Query("dataCode") String dataCode, @Query("staIds") String staIds, @Query("timeRange") String timeRange);

    /**
     * This is the relative-path counterpart of getPreSumDetail. Its fixed query is the same except
     * that the interface name goes under cinterface instead of interfaceId.
     */
    @GET("current/cimiss/outnet?cinterface=getSurfEleByTimeRangeAndStaID&dataCode=SURF_CHN_PRE_MIN&elements=Datetime,PRE,Q_PRE&dataFormat=json")
    Call<AutoStationPreSumResponse> getMinutePreSumDetail(@Query("staIds") String staIds, @Query("timeRange") String timeRange);


    /**
     * The relative outnet methods send the interface name as cinterface. The absolute-URL versions
     * send it as interfaceId, although the Java parameter is called interfaceId in both.
     */
    @GET("current/cimiss/outnet?dataFormat=json")
    Call<AutoStationResponse> getOneMuniteDataPreData(@Query("cinterface") String interfaceId, @Query("dataCode") String dataCode, @Query("elements") String elements, @Query("times") String times, @Query("staIds") String staIds);

    /**
     * The sum variant adds statEles and sends timeRange where the data variant sends times. staIds
     * comes last in both.
     */
    @GET("current/cimiss/outnet?dataFormat=json")
    Call<AutoStationResponse> getOneMuniteSumPreData(@Query("cinterface") String interfaceId, @Query("dataCode") String dataCode, @Query("elements") String elements, @Query("statEles") String statEles, @Query("timeRange") String timeRange, @Query("staIds") String staIds);

    /**
     * This takes the same five parameters, in the same order, as getOneMuniteDataPreData, sent to
     * the absolute endpoint.
     */
    @GET("http://203.0.113.2:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteDataPreData(@Query("interfaceId") String interfaceId, @Query("dataCode") String dataCode, @Query("elements") String elements, @Query("times") String times, @Query("staIds") String staIds);

    /**
     * This is the six-parameter sum variant for the absolute endpoint, in the same order as
     * getOneMuniteSumPreData.
     */
    @GET("http://203.0.113.2:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteSumPreData(@Query("interfaceId") String interfaceId, @Query("dataCode") String dataCode, @Query("elements") String elements, @Query("statEles") String statEles, @Query("timeRange") String timeRange, @Query("staIds") String staIds);


    /**
     * The coordinates are primitive doubles, so both are always sent.
     */
    @GET("current/CompareYestodayweather")
    Call<CompareTempResponse> compareYestodayweather(@Query("lat") double lat, @Query("lon") double lon);

    @GET("current/typhoon/getLatestData")
    Call<List<LatestTyphoonData>> getLatestTyphoon();

    /**
     * The keys are sid, stime and etime, unlike the startTime and endTime keys of the auto
     * methods. getPrecipitationByStartAndEnd uses the same three keys.
     */
    @GET("current/water/getPeriodData")
    Call<List<StRiverREntity>> getPeriodData(@Query("sid") String sid, @Query("stime") String stime, @Query("etime") String etime);

    /**
     * This and the next method carry full URLs, so the base URL plays no part. Only the query
     * arguments are appended.
     */
    @GET("http://203.0.113.3:8082/api/current/water/getPrecipitationByTime")
    Call<PrecipitationData> getPrecipitationData(@Query("time") String time);
    // 降雨和水位曲线
    @GET("http://203.0.113.3:8082/api/current/water/getPrecipitationByStartAndEnd")
    Call<List<StPptnR>> getPrecipitationByStartAndEnd(@Query("sid") String sid, @Query("stime") String stime, @Query("etime") String etime);

    /**
     * A .json path is read as a fastjson JSONArray, so callers walk the elements by index and key
     * without a bean.
     */
    @GET("video/convertVideo.json")
    Call<JSONArray> getLiveVideoStationsInfo();

    /**
     * The Java parameter name is sent under the key stationName.
     */
    @GET("tile/vedio/show")
    Call<JSONObject> getLiveVideoUrlByName(@Query("stationName") String name);

    @GET("current/getStaid")
    Call<List<Staid>> getStaid();

    @GET("current/areaGeo/findByAreaName")
    Call<FindArea> findByAreaName(@Query("areaName") String areaName);

    /**
     * The coordinates are Strings, so the caller controls their exact text, and a null is omitted
     * from the query.
     */
    @GET("current/areaGeo/findByLatAndLon")
    Call<FindAreaByLatLon> findByLatAndLon(@Query("lat") String latitude, @Query("lon") String longitude);

    @GET("customer/permission/permissionTree")
    Call<JSONObject> permissionTree();

    /**
     * Like getLiveVideoStationsInfo, this reads a .json path into a raw JSONArray.
     */
    @GET("web/live_station.json")
    Call<JSONArray> liveStation();
    /**
     * The coordinates are boxed Float, so a null value drops that key, as with getCurrentWeather.
     */
    @GET("bzmvs/stationInfo/findStationByCoordinate")
    Call<StationCoord> findStationByCoordinate(@Query("lat") Float lat, @Query("lon") Float lon, @Query("area") String area);

    @GET("current/auto/getStaidAllData")
    Call<WeatherStaidData> getStaidData(@Query("staid") String staid, @Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("current/jyh/info")
    Call<SpecailElementEntity> getSpecailElements();

    /**
     * isHourData is a String, so the caller supplies its exact text rather than a boolean.
     */
    @GET("current/jyh/getData")
    Call<SpecailElementDataEntity> getSpecialData(@Query("datetime") String datetime, @Query("element") String element, @Query("staid") String staid, @Query("isHourData") String isHourData);

    @GET("current/transmission/info")
    Call<MonitorElementEntity> getTransmissionMonitorElement();

    /**
     * The element is sent as datatypec and sid as code, whereas getTransmissionTable sends the
     * same sid under the key sid. time is a primitive long and is always present.
     */
    @GET("current/transmission/sendRec")
    Call<MonitorSendRecEntity> getTransmissionMonitorSendRec(@Query("time") long time, @Query("datatypec") String element, @Query("code") String sid);

    @GET("current/transmission/table")
    Call<MonitorSendDetailEntity> getTransmissionTable(@Query("time") long time, @Query("datatypec") String element, @Query("sid") String sid);

    /**
     * 向后台请求体感温度
     */
    @GET("current/apparentTemperature/getApparentTemperature")
    Call<ApparentTemperature> getApparentTemperature(@Query("lat") String lat, @Query("lon") String lon);

    /**
     * 当前经纬度信息
     */
    @GET("current/weatherGrid")
    Call<Message> currentWeatherByLatLon(@Query("lat") double latitude, @Query("lon") double longitude);


    /**
     * Two overloads share this path. This one adds a text part named sId, and the next sends the
     * file part alone. A MultipartBody.Part takes no name in the annotation, so the file part must
     * carry its own form name.
     */
    @Multipart
    @POST("bzmvs/siteVerification/uploadSiteVerificationPng")
    Call<UploadSiteVerificationPng> uploadSiteVerificationPng(@Part MultipartBody.Part file, @Part("sId") RequestBody id);

    @Multipart
    @POST("bzmvs/siteVerification/uploadSiteVerificationPng")
    Call<UploadSiteVerificationPng> uploadSiteVerificationPng(@Part MultipartBody.Part file);

    /**
     * This is a POST whose only data is the id query parameter, so the id travels in the URL
     * rather than in a body.
     */
    @POST("bzmvs/stationInspection/deletePng")
    Call<UploadSiteVerificationPng> deletePng(@Query("id") String id);

    /**
     * The header fixes the media type as JSON. Retrofit applies this header's type to the body
     * instead of the one the RequestBody was created with.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("bzmvs/siteVerification/saveSiteVerificationInfo")
    Call<GridValueResponse> saveSiteVerificationInfo(@Body RequestBody body);

    /**
     * All five filters are query parameters, so a null argument is dropped from the URL and that
     * filter goes unsent.
     */
    @GET("bzmvs/siteVerification/getSiteVerificationInfo")
    Call<InspectResponse> getSiteVerificationInfo(@Query("stationNum") String stationNum,@Query("startTime") String startTime,@Query("endTime") String endTime,@Query("instrumentNum") String instrumentNum,@Query("phoneNum") String phoneNum);

    /**
     * This uses the same JSON header pattern as saveSiteVerificationInfo, with the body built by
     * the caller and the reply read as QRLoginResponse.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("customer/ythQrcodeLogin/sendQrcodeLoginInfo")
    Call<QRLoginResponse> sendQrcodeLoginInfo(@Body RequestBody body);

    /**
     * GridValueResponse is shared here with the grid tailor and site verification save calls, so
     * one result type covers three different endpoints.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("bzmvs/stationInspection/siteInspection")
    Call<GridValueResponse> siteInspection(@Body RequestBody body);

    /**
     * These overloads mirror uploadSiteVerificationPng on the inspection path: with or without a
     * text part named sId.
     */
    @Multipart
    @POST("bzmvs/stationInspection/uploadPng")
    Call<UploadSiteVerificationPng> stationInspectionUploadPng(@Part MultipartBody.Part file, @Part("sId") RequestBody id);

    @Multipart
    @POST("bzmvs/stationInspection/uploadPng")
    Call<UploadSiteVerificationPng> stationInspectionUploadPng(@Part MultipartBody.Part file);

    /**
     * The Java parameter time is sent under the key fileTime, and stationNum is sent last.
     */
    @GET("tile/aws_st/showStation")
    Call<StationImageResponse> aws_stImage(@Query("fileType") String fileType, @Query("fileTime") String time,@Query("stationNum") String stationNum);

    /**
     * The path is relative and begins with api, so it is appended under the base URL like the
     * other relative paths.
     */
    @GET("api/tile/aws_st/query")
    Call<AwsStResponse> aws_stQuery(@Query("fileTime") String time);

    /**
     * getRainOverlayAnyTime and getRainOverlay hit the same path and differ only in the extra
     * endtime key sent here.
     */
    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlayAnyTime(@Query("areaPlan")String areaPlan,@Query("type")String type,@Query("time")String time,@Query("endtime")String endtime);

    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlay(@Query("areaPlan")String areaPlan,@Query("type")String type,@Query("time")String time);

}
