/*
 * Shows a daily forecast chart for the latitude and longitude passed in the launching intent's
 * extras. initView reads those extras, and both initData and each swipe refresh call loadData,
 * which enqueues the daily grid request and hands a successful response to loadDailyGridData. That
 * method sets the update time, drops a bad first entry, gives the list to the chart and selects
 * today's entry. The selection listener registered in setListener rewrites the description text
 * and the background. The coordinate fields must be filled by initView before loadData runs.
 */
package com.fensarel.nwapp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.cache.DefaultCity;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WeatherUtils;
import com.fensarel.nwapp.view.WeatherView;

import java.util.List;

public class WeatherActivity extends BaseToolBarActivity {

    /**
     * Read from the intent extras in initView and sent unchanged with every forecast request,
     * including each one started by a swipe refresh.
     */
    private float lat;
    private float lon;
    /**
     * Only used as the first argument of the station label in loadData's success handler.
     */
    private String cityName;

    private static final String TAG = "WeatherActivity";
    SwipeRefreshLayout refreshLayout;
    WeatherView dailyWeather;
    TextView dailyDescTv;
    TextView dailyLocationTv;
    TextView updateTimeTv;
    TextView dailyNoData;

    public WeatherActivity() {
        super(R.layout.activity_weather, R.string.title_activity_weather);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolBarBgColor(Color.TRANSPARENT);
        refreshLayout= (SwipeRefreshLayout) $(R.id.refresh);
        dailyWeather = (WeatherView) $(R.id.chart_daily_weather);
        dailyDescTv = (TextView) $(R.id.tv_daily_desc);
        dailyLocationTv = (TextView)$(R.id.tv_daily_location);
        updateTimeTv = (TextView)$(R.id.tv_update_time);
        dailyNoData  = (TextView)$(R.id.tv_daily_nodata);
        // Starts hidden; loadDailyGridData makes it visible at the start of each load and hides it
        // again only once the chart has data.
        dailyNoData.setVisibility(View.INVISIBLE);
        Bundle bundle =getIntent().getExtras();
        lat =bundle.getFloat("lat");
        lon =bundle.getFloat("lon");
        cityName =bundle.getString("cityName");
        int num = bundle.getInt("num");
        Log.d(TAG,"lat: "+lat+",lon"+lon);
        // When num is 0 the label shows the cached located city name with its longitude and
        // latitude. Otherwise, or when no city is cached, the label is not set here and only a
        // station response fills it.
        if (num==0){
            DefaultCity city = LocationCache.getLocationCity();
            if (city != null) {
                // 显示定位的位置描述
                String desc = city.getCityName();
                dailyLocationTv.setText(String.format(getResources().getString(R.string.location_latlon_desc), desc, lon, lat));
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,android.R.color.holo_orange_light);
        loadData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        //切换选中日期时更新天气描述和背景
        dailyWeather.setOnItemSelectListener(new WeatherView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, ForecastDayWeather item) {
                setWeatherText(item);
                // The description is always updated, but the background only changes when the item
                // carries day weather, since its day code picks the background.
                if (item.getWeatherDay()!=null){
                    Utils.setGSBackgroudByWeatherCode(WeatherActivity.this,item.getWeatherDay().getWeatherDayCode());
                }
            }
        });
    }

    public void setWeatherText(final ForecastDayWeather item) {
        // The day label follows the day interval from now: -1 gives yesterday, 0 gives today, and
        // any other value the weekday name, so an entry two days ahead shows its weekday. Items
        // with day weather get a format with day and night weather texts; items without it get a
        // shorter one with only the date and the min and max temperature.
        long time = item.getDt();
        int intervalDays = DateUtils.calcDaysInterval(System.currentTimeMillis(), time);
        String dateStr = "";
        if (intervalDays == -1) {
            dateStr = "昨天";
        } else if (intervalDays == 0) {
            dateStr = "今天";
        } else {
            dateStr = DateUtils.getDayOfWeek(time);
        }
        if (item.getWeatherDay()!=null){
            int weatherDayCode = item.getWeatherDay().getWeatherDayCode();
            int weatherNightCode = item.getWeatherDay().getWeatherNightCode();

            String dWeatherText = WeatherUtils.cvtWeatherCode2Text(weatherDayCode);
            String nWeatherText = WeatherUtils.cvtWeatherCode2Text(weatherNightCode);

            String dailyDesc = String.format(getResources().getString(R.string.daily_desc), dateStr, dWeatherText, nWeatherText, item.getMain().getTemp_min(), item.getMain().getTemp_max());
            dailyDescTv.setText(dailyDesc);
        }else{
            String dailyDesc = String.format(getResources().getString(R.string.noweather_daily_desc), dateStr, item.getMain().getTemp_min(), item.getMain().getTemp_max());
            dailyDescTv.setText(dailyDesc);
        }
    }

    public void loadData(){
        // The spinner is turned on here and turned off again in onComplete.
        refreshLayout.setRefreshing(true);
        Services.getForecastService().dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay data) {
                String dataSource = data.getDataSource();
                // Only station-sourced data changes the location label; for other sources it keeps
                // whatever initView set.
                if ("station".equals(dataSource)) {
                    /** station    站点数据 */
                    dailyLocationTv.setText(String.format(getResources().getString(R.string.location_station_desc), cityName, data.getName()));
                }
                loadDailyGridData(data);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载
     */
    public void loadDailyGridData(@Nullable MessageDay data) {

        // Shown first so that every early return below, whether for a null response or an empty
        // list, leaves the no-data label visible.
        dailyNoData.setVisibility(View.VISIBLE);
        if (data == null) {
            return;
        }
        String createTime = data.getUpdateTime();
        // The server time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown again with a
        // Chinese date pattern; an empty value leaves the previous update time on screen.
        if (!TextUtils.isEmpty(createTime)) {
            long time = DateUtils.parseLongDate(createTime, "yyyy-MM-dd HH:mm:ss");
            String createTimeStr = DateUtils.format(time, "yyyy年MM月dd日 HH:mm更新");
            updateTimeTv.setText(createTimeStr);
        }

        List<ForecastDayWeather> dataList = data.getList();
        if(dataList==null||dataList.size()==0){
            return;
        }
        //去除最大温度异常数据
        ForecastDayWeather weather = dataList.get(0);
        if (weather.getMain().getTemp_max() > 99 || weather.getMain().getTemp_min() > 99) {
            dataList.remove(0);
        }
        // Removing the only entry leaves nothing to chart, so the no-data label stays.
        if (dataList.size() == 0) {
            return;
        }
        dailyWeather.setData(dataList);

        // Selects the first entry dated today. If none is, for example when the list starts
        // tomorrow, index stays 0 and the first entry is selected.
        int index = 0;
        for (int i = 0; i < dataList.size(); i ++) {
            ForecastDayWeather item = dataList.get(i);
            int intervalDays = DateUtils.calcDaysInterval(System.currentTimeMillis(), item.getDt());
            if (intervalDays == 0) {
                index = i;
                break;
            }
        }

        dailyWeather.selectItem(index);
        dailyNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
