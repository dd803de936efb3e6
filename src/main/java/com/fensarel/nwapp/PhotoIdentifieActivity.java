/*
 * Shows the weather for the cached location next to a photo, which is compressed, displayed and
 * uploaded for identification, and writes the server's answer into a text view. onCreate binds the
 * views and copies latitude, longitude and province from LocationCache into fields. It then fills
 * the area names and starts asynchronous requests for sunrise and sunset, live conditions, a
 * forecast and the photo upload. Each callback writes only its own views, so the replies may
 * arrive in any order. The province decides whether the forecast panel shows daily data, or hourly
 * data with a flipping list of warnings that have not yet ended.
 */
package com.fensarel.nwapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp.bean.forecast.HourGrid;
import com.fensarel.nwapp.bean.forecast.HourGridMessage;
import com.fensarel.nwapp.bean.forecast.Main;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.bean.forecast.WeatherDay;
import com.fensarel.nwapp.bean.live.CurrentWeather;
import com.fensarel.nwapp.bean.live.Message;
import com.fensarel.nwapp.bean.live.Wind;
import com.fensarel.nwapp.bean.main.SunRiseMsg;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.UserService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ImgNoticeView;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.identified.WeatherView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoIdentifieActivity extends AppCompatActivity {

    private TextView result_tv,city_tv,district_tv,location_tv,temperature_tv,wind_tv,humidity_tv,pressure_tv;
    private ImageView bg_iv,back_iv;
    /**
     * Latest live-weather result; it is replaced on each successful live request and read only
     * inside that callback.
     */
    private CurrentWeather currentWeather;
    /**
     * Coordinates copied from LocationCache in onCreate and passed to every weather and sunrise
     * request.
     */
    private double lat,lon;
    /**
     * Province name from the cached location; requestForecastData uses it to choose between the
     * hourly and the daily forecast.
     */
    private String province;
    private TextView forecast_title_tv,forecast_sunrise_tv,forecast_sunset_tv;
    private WeatherView forecast_weather_view;
    private ConstraintLayout forecast_cl;
    /**
     * Flipping notice view for warnings that have not ended; tapping the notice at position n
     * opens the warning at the same index of the filtered list.
     */
    private ImgNoticeView nv_view;


    private static final String TAG = "PhotoIdentifieActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_identifie);
        initView();
        // The photo path comes from the starting Intent under the key imgTempFilePath and is used
        // only by the upload at the end.
        String filePath = getIntent().getStringExtra("imgTempFilePath");
        // The lat, lon and province fields must be set here, before the request methods below read
        // them.
        FindAreaByLatLon location = LocationCache.getLocation();
        lat = location.getLat();
        lon = location.getLon();
        province = location.getProvince();
        initLocationData();//地区信息
        initSunRiseSunSet();
        requestData();//实况天气信息
        requestForecastData();//请求预报相关数据
        submitPhotoIdentifie(filePath);
    }

    private void requestForecastData() {

        //当为湖北时，请求24小时数据，其他地区，请求7天数据
        if(province!=null && !province.isEmpty()){
            if(province.contains("湖北")){
                forecast_title_tv.setText("24小时预报");
                request24HoursData();
                //请求预警接口
                initWarning();

            }else{
                forecast_title_tv.setText("7天预报");
                request7DaysData();
            }



        }else{
            // With no province known, neither a forecast nor a warning request is made, and the
            // panel is hidden while still taking its space in the layout.
            forecast_cl.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化预警信息
     */
    private void initWarning() {
        // Old notices are cleared first, so a repeated call does not stack entries; if the call
        // fails or returns null, the view stays empty.
        nv_view.removeAllViews();
        // The query window runs from 24 hours ago up to now, with both ends formatted as
        // yyyyMMddHHmmss; the three empty arguments are sent exactly as given.
        long now = new Date().getTime();
        String before = DateUtils.format(DateUtils.addHours(now, -24), "yyyyMMddHHmmss");
        String end = DateUtils.format(now, "yyyyMMddHHmmss");
        RetrofitUtil.getService(ForecastService.class).getWarnData(before,end,"","","")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> result) {
                      if(result!=null){
                          // Holds the warnings that have not yet ended, in the server's order; the
                          // click listener below captures this list.
                          List<MetroWarnReponse> list = new ArrayList<>();
                          String currentTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                          for(int i=0;i<result.size();i++){
                              MetroWarnReponse warn = result.get(i);
                              String ftime = warn.getFtime();
                              // Times are compared as strings, which follows time order only while
                              // ftime uses exactly this zero-padded yyyy-MM-dd HH:mm:ss pattern.
                              // A warning without an end time is left out. A warning ending at the
                              // current second is kept.
                              if (TextUtils.isEmpty(ftime)) {
                                  continue;
                              }
                              int i1 = currentTime.compareTo(ftime);

                              //与当前时间比较, 只保留结束时间不早于当前时间的预警
                              if(i1<=0){
                                  list.add(warn);
                              }

                          }



                          if(list.size()>0){
                              // notices is built in the same order as list, so a notice's position
                              // is also the index of its warning in list.
                              List<String> notices = new ArrayList<>();
                              for(int i=0;i<list.size();i++){
                                  MetroWarnReponse metroWarnReponse = list.get(i);
                                  String warnclass = metroWarnReponse.getWarnclass();
                                  String warntype = metroWarnReponse.getWarntype();
                                  String pid =metroWarnReponse.getPid();


                                  // Each line joins the warning type, the warning class and the
                                  // fixed warning word, then adds a bracketed suffix chosen by
                                  // pid: 81, 82 and 83 each get their own suffix, and any other
                                  // pid, null included, gets none.
                                  notices.add(warntype+warnclass+"预警"+ ("81".equals(pid)?"(省)"
                                    :"82".equals(pid)?"(市)"
                                    :"83".equals(pid)?"(县)":""));

                              }



                              if(notices.size()>0){
                                  nv_view.setVisibility(View.VISIBLE);
                                  nv_view.addNotice(notices);
                                  nv_view.startFlipping();
                                  nv_view.setOnNoticeClickListener(new ImgNoticeView.OnNoticeClickListener() {
                                      @Override
                                      public void onNoticeClick(int position, String text) {
                                          // The whole warning object is passed as an extra, which
                                          // putExtra accepts only for a Serializable or Parcelable
                                          // type.
                                          MetroWarnReponse warnReponse = list.get(position);
                                          Intent intent = new Intent(PhotoIdentifieActivity.this,MapMetroWarnActivity.class);
                                          intent.putExtra("metro",warnReponse);
                                          startActivity(intent);
                                      }
                                  });
                              }
                          }else{
                              // When no warning is still running, flipping stops and the view is
                              // hidden but keeps its layout space.
                              nv_view.stopFlipping();
                              nv_view.removeAllViews();
                              nv_view.setVisibility(View.INVISIBLE);

                          }



                      }
                    }
                });
    }

    private void request24HoursData() {
        // Asks for the hourly grid at the cached coordinates; a null body leaves the forecast view
        // unchanged.
        RetrofitUtil.getService(ForecastService.class).hour(lat,lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage result) {
                if(result!=null){
                    List<HourGrid> list = result.getList();
                    setting24HoursForecastView(list);

                }

            }
        });
    }

    private void request7DaysData() {

        // Asks for the daily grid; a null body is only logged, and the view keeps what it showed
        // before.
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat,lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay result) {
                if(result!=null){
                    List<ForecastDayWeather> list = result.getList();
                    setting7DaysForecastView(list);
                }else{
                    Log.d(TAG, "暂无趋势预报");

                }
            }
        });

    }

    /**
     * Converts daily items into the view's own bean type. Only indices 0 to 7 are read, so at most
     * eight entries are considered, and any entry whose dt, taken as milliseconds, is already past
     * is skipped. A missing day-weather object gives -100 for both codes, and the temperatures
     * become strings. For the date, the text between the first and last hyphen is joined by a
     * slash to the text between the last hyphen and the first space, so a dtstr shaped like
     * yyyy-MM-dd HH:mm:ss becomes MM/dd.
     */
    private void setting7DaysForecastView(List<ForecastDayWeather> list) {
        ArrayList<com.fensarel.nwapp.view.identified.bean.ForecastDayWeather> lst = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(i<=7){
                ForecastDayWeather w = list.get(i);
                long dt = w.getDt();
                if(System.currentTimeMillis()>dt){//只显示未来的预报
                    continue;
                }


                com.fensarel.nwapp.view.identified.bean.ForecastDayWeather weather = new com.fensarel.nwapp.view.identified.bean.ForecastDayWeather();
                WeatherDay weatherDay = w.getWeatherDay();
                com.fensarel.nwapp.view.identified.bean.WeatherDay weatherDay1 = null;
                if(weatherDay!=null){
                    Integer weatherDayCode = weatherDay.getWeatherDayCode();
                    Integer weatherNightCode = weatherDay.getWeatherNightCode();
                    weatherDay1 = new com.fensarel.nwapp.view.identified.bean.WeatherDay(weatherDayCode, weatherNightCode);

                }else{
                    weatherDay1 = new com.fensarel.nwapp.view.identified.bean.WeatherDay(-100,-100);
                }
                weather.setWeatherDay(weatherDay1);
                Main main = w.getMain();//最高最低气温
                com.fensarel.nwapp.view.identified.bean.Main main1 = new com.fensarel.nwapp.view.identified.bean.Main();
                main1.setTemp_max(main.getTemp_max()+"");
                main1.setTemp_min(main.getTemp_min()+"");
                weather.setMain(main1);

                //日期显示为 月/日
                String dtstr = w.getDtstr();
                int firstIndex = dtstr.indexOf("-");
                int lastIndex = dtstr.lastIndexOf("-");
                String showStr= dtstr.substring(firstIndex+1,lastIndex)+"/"+dtstr.substring(lastIndex+1,dtstr.indexOf(" "));
                weather.setDtstr(showStr);

                lst.add(weather);
            }


        }
        //设置翻页数量
        forecast_weather_view.setData(lst,7);
    }

    /**
     * Builds one entry for each hour that has not passed, with no cap on the count, and also
     * stores dt. The hourly temperature goes into temp_max and no minimum is set. A null weather
     * code becomes -100, and the second code is always -100. The label runs from the first space
     * to the last colon, so a dtstr shaped like yyyy-MM-dd HH:mm:ss gives HH:mm with a leading
     * space.
     */
    private void setting24HoursForecastView(List<HourGrid> list) {
        ArrayList<com.fensarel.nwapp.view.identified.bean.ForecastDayWeather> lst = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HourGrid w = list.get(i);
            String dtstr = w.getDtstr();
            if(System.currentTimeMillis()>w.getDt()){//只显示未来的预报
                continue;
            }
            com.fensarel.nwapp.view.identified.bean.ForecastDayWeather weather = new com.fensarel.nwapp.view.identified.bean.ForecastDayWeather();
            weather.setDtstr(dtstr.substring(dtstr.indexOf(" "),dtstr.lastIndexOf(":")));
            weather.setDt(w.getDt());
            com.fensarel.nwapp.view.identified.bean.Main main = new com.fensarel.nwapp.view.identified.bean.Main();
            main.setTemp_max(w.getTemperature());
            weather.setMain(main);
            Integer weatherCode = w.getWeatherCode();
            if(weatherCode==null){
                weatherCode = -100;
            }
            com.fensarel.nwapp.view.identified.bean.WeatherDay weatherDay = new com.fensarel.nwapp.view.identified.bean.WeatherDay(weatherCode,-100);
            weather.setWeatherDay(weatherDay);
            lst.add(weather);


        }
        //设置翻页数量
        forecast_weather_view.setData(lst,24);
    }

    /**
     * Binds every view once, and the back arrow just finishes the activity. onCreate calls this
     * first because every later step writes into these references.
     */
    private void initView() {

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        result_tv = findViewById(R.id.result_tv);
        city_tv = findViewById(R.id.city_tv);
        district_tv = findViewById(R.id.district_tv);
        location_tv = findViewById(R.id.location_tv);
        temperature_tv = findViewById(R.id.temperature_tv);
        wind_tv = findViewById(R.id.wind_tv);
        humidity_tv = findViewById(R.id.humidity_tv);
        pressure_tv = findViewById(R.id.pressure_tv);
        bg_iv = findViewById(R.id.bg_iv);
        forecast_sunrise_tv = findViewById(R.id.forecast_sunrise_tv);
        forecast_sunset_tv = findViewById(R.id.forecast_sunset_tv);
        forecast_weather_view = findViewById(R.id.forecast_weather_view);
        forecast_title_tv = findViewById(R.id.forecast_title_tv);
        forecast_cl = findViewById(R.id.forecast_cl);
        nv_view = findViewById(R.id.nv_view);

    }
    //初始化日出日落时间
    private void initSunRiseSunSet() {
        // Sunrise and sunset are asked for today's date, as yyyy-MM-dd, at the cached coordinates;
        // a null body, result or field leaves the matching label as laid out.
        String now = DateUtils.formatNow("yyyy-MM-dd");
        Services.getMonitorService().getSunRise(lat,lon,now).enqueue(new DefaultCallBack<SunRiseMsg>() {
            @Override
            protected void onSuccess(SunRiseMsg result) {
                if (result == null || result.getResult() == null) {
                    return;
                }
                SunRiseMsg.Result result1 = result.getResult();
                String sunrise = result1.getSunrise();
                String sunset = result1.getSunset();
                if(sunrise!=null){
                    forecast_sunrise_tv.setText(sunrise);
                }
                if(sunset!=null){
                    forecast_sunset_tv.setText(sunset);
                }


            }

            @Override
            protected void onComplete() {

            }
        });
    }

    private void requestData() {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<Message>(this) {
            @Override
            protected void onSuccess(Message result) {
                if (null != result) {
                    currentWeather = result.getResult();
                    result.getDataSource();
                    // Nothing is shown unless the result carries a weather object. Temperature,
                    // humidity and pressure also need main, and the wind text needs its own
                    // object.
                    if (currentWeather.getWeather() != null) {

                        com.fensarel.nwapp.bean.live.Main main = currentWeather.getMain();

                        if (main != null) {
                            float temp = main.getTemperature();
                            // A temperature outside -999 to 9999 is not shown, so the label keeps
                            // its layout text.
                            if (temp <= 9999 && temp >= -999) {
                                temperature_tv.setText("" + temp);
                            }
                        }

                        Wind wind = currentWeather.getWind();
                        if(wind!=null){
                            float windDirection = wind.getDirection();
                            float windSpeed = wind.getSpeed();
                            // Direction and speed are each turned into text by Utils and joined
                            // with no separator.
                            String windDirStr = Utils.getWindDirection(windDirection);
                            //风力等级
                            String windSpeedStr = Utils.windSpeedToLevelStr(windSpeed);
                            wind_tv.setText(windDirStr+windSpeedStr);

                        }

                        if (main != null) {
                            float humidity_f = main.getHumidity();
                            String humidity = humidity_f+"";
                            // A humidity above 99999, or at or below -999, is shown as "-".
                            if(humidity_f > 99999 || humidity_f <= -999){
                                humidity =  "-";
                            }

                            // The fraction is cut off, not rounded: 65.7 turns into the string
                            // "65.7" and then "65".
                            if(humidity.indexOf(".")!=-1){
                                int index = humidity.indexOf(".");
                                humidity = humidity.substring(0,index);
                            }
                            humidity_tv.setText("湿度 "+humidity+"% ");


                            float pressure_f = main.getPressure();

                            String pressure =  pressure_f + "";

                            // Pressure is truncated the same way, with no range check, so 1013.8
                            // is shown as 1013.
                            if(pressure.indexOf(".")!=-1){
                                int index = pressure.indexOf(".");
                                pressure = pressure.substring(0,index);
                            }
                            pressure_tv.setText("气压"+pressure+"hPa");
                        }



                    }
                }
            }

            @Override
            protected void onComplete() {
            }
        });
    }

    /**
     * Reads the cache again instead of the fields; a null city or district leaves that label as
     * laid out.
     */
    private void initLocationData() {

        FindAreaByLatLon location = LocationCache.getLocation();
        if (null != location) {
            String city = location.getCity();
            String district = location.getDistrict();
            if (city != null) {
                city_tv.setText(city);
            }
            if (district != null) {
                district_tv.setText(district);
            }
        }
    }

    //提交照片
    private void submitPhotoIdentifie(String filePath) {
        // Compresses the photo to at most 720 by 1080 pixels as JPEG at quality 80 into the public
        // Pictures directory, shows it as the background and uploads it as form field file along
        // with the stored user name. If the file does not exist, part stays null and the request
        // is sent without a photo. An IOException from compression is only printed, and then no
        // request is sent.
        try {
            File file = new File(filePath);

            RequestBody requestBody = null;
            MultipartBody.Part part = null;
            if(file.exists()){

                //压缩
                File newFile = new Compressor(this)
                        .setMaxWidth(720)
                        .setMaxHeight(1080)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(file);

                Glide.with(this)
                        .load(newFile)
                        .into(bg_iv);
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
                //创建 MultipartBody.Part  后台接收的key
                part = MultipartBody.Part.createFormData("file", newFile.getName(), requestBody);

            }
            String userName = SpUtil.getUserName(PhotoIdentifieActivity.this);
            RetrofitUtil.getService(UserService.class).photoIdentifie(part,userName)
                    .enqueue(new DefaultCallBack<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject result) {
                            if(result!=null){
                                int code = result.getIntValue("code");
                                // Only a JSON code of 200 writes the result string into result_tv;
                                // any other code is logged and the text stays as it was.
                                if(code==200){
                                    String result1 = result.getString("result");
                                    result_tv.setText(result1);
                                    Log.d(TAG, "图像识别返回=" + result.toString());
                                }else{
                                    Log.d(TAG, "图像识别返回错误=" + result.toString());
                                }

                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                        }

                    });


        } catch (IOException e) {
            e.printStackTrace();
        }



    }

}
