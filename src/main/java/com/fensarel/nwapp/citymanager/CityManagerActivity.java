/*
 * Lists the saved cities from WeatherDBOperate in a RecyclerView and lets the user pick, remove or
 * add one. Picking stores the city in LocationCache and finishes with a result code. Removing
 * reloads the list from the database and, if the removed city was the cached default, moves the
 * default to the first remaining city. Adding chains two network calls: findByAreaName returns
 * polygons, and their bounding-box centre is passed to currentWeatherByLatLon. The reply is then
 * saved, and the new city is picked as if it had been tapped. The adapter reads the `cities`
 * field, so replacing that list must be followed by notifyDataSetChanged.
 */
package com.fensarel.nwapp.citymanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FindArea;
import com.fensarel.nwapp.bean.live.CurrentWeather;
import com.fensarel.nwapp.bean.live.Message;
import com.fensarel.nwapp.cache.DefaultCity;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;

import java.util.List;

/**
 * 城市管理: the saved cities (CityManageNew rows through WeatherDBOperate). Tapping a city makes it
 * the default city and returns to the home screen, which rebuilds its pages: RESULT_OK for a saved
 * city, 10 for the "自动定位" entry. A city is added by name: its area is looked up, its current
 * weather fetched at the area's centre, and it is saved and shown. Removing one also asks the home
 * screen to rebuild.
 */
public class CityManagerActivity extends BaseToolBarActivity {

    /** The result for the located city, which the home screen shows under its located name. */
    public static final int RESULT_LOCATION = 10;
    /**
     * Name of the auto-location row. Picking a row with this name returns RESULT_LOCATION instead
     * of RESULT_OK, and the adapter shows it after the located city's name.
     */
    private static final String LOCATION_NAME = "自动定位";

    private EditText etCity;
    /**
     * Loaded in initView and reloaded after a removal. The adapter reads this field on each bind
     * and count, so it must hold the current rows before notifyDataSetChanged is called.
     */
    private List<CityManageNew> cities;
    private RecyclerView.Adapter<CityHolder> adapter;

    public CityManagerActivity() {
        super(R.layout.citymanager_activity_city_manager, R.string.title_activity_city_manager);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etCity = $(R.id.et_city);
        RecyclerView rvCity = $(R.id.rv_city);
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        // Loaded before the adapter is set, so getItemCount has rows at the first layout;
        // getItemCount also treats a null list as empty.
        cities = WeatherDBOperate.getInstance().loadCityManages();
        adapter = new CityAdapter();
        rvCity.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_add) {
            // Trimmed, so " 武汉 " and "武汉" are looked up the same way, and an all-space entry gets
            // the empty-name toast instead of a request.
            String name = etCity.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入城市名称");
            } else {
                addCity(name);
            }
        }
    }

    private void pick(CityManageNew city) {
        // LocationCache holds the default city that the home screen moves to; the result code
        // tells it whether that is the located entry or a saved city.
        LocationCache.put(city);
        setResult(LOCATION_NAME.equals(city.getCityName()) ? RESULT_LOCATION : RESULT_OK);
        finish();
    }

    private void remove(CityManageNew city) {
        WeatherDBOperate.getInstance().deleteCityManage(city);
        // Reloaded from the database rather than removed from the list in place, so the rows match
        // what was actually deleted.
        cities = WeatherDBOperate.getInstance().loadCityManages();
        adapter.notifyDataSetChanged();
        // The removed city must not stay the default the home screen moves to.
        CityManageNew defaultCity = LocationCache.getCityManager();
        // Acts only when other cities remain, so removing the last city leaves the cached default
        // as it is. Cities are compared by name, since rows are built by name.
        if (defaultCity != null && TextUtils.equals(defaultCity.getCityName(), city.getCityName()) && !cities.isEmpty()) {
            LocationCache.put(cities.get(0));
        }
        // Set although the activity stays open, so a later Back still tells the home screen to
        // rebuild.
        setResult(RESULT_OK);
    }

    private void addCity(final String name) {
        Services.getMonitorService().findByAreaName(name).enqueue(new DefaultCallBack<FindArea>() {
            @Override
            protected void onSuccess(FindArea area) {
                // Only the first feature is used. A reply with no area, no features or an empty
                // feature list counts as not found, the same as a geometry with no points.
                double[] centre = area == null || area.getFeatures() == null || area.getFeatures().isEmpty()
                        ? null : centre(area.getFeatures().get(0).getGeometry());
                if (centre == null) {
                    showToast("未找到该城市");
                } else {
                    addWeather(name, centre[0], centre[1]);
                }
            }
        });
    }

    /**
     * The centre of the area's bounding box, as {lat, lon}; the coordinates are [lon, lat] pairs.
     */
    private static double[] centre(FindArea.Geometry geometry) {
        if (geometry == null || geometry.getCoordinates() == null) {
            return null;
        }
        // The bounds start inverted, so the first point sets both ends. If no point is seen,
        // minLat stays 90 > maxLat -90 and null is returned. Example: points [114,30] and [116,31]
        // give lon 114..116 and lat 30..31, so the centre is {30.5, 115}.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (List<List<List<Double>>> polygon : geometry.getCoordinates()) {
            for (List<List<Double>> ring : polygon) {
                for (List<Double> point : ring) {
                    minLon = Math.min(minLon, point.get(0));
                    maxLon = Math.max(maxLon, point.get(0));
                    minLat = Math.min(minLat, point.get(1));
                    maxLat = Math.max(maxLat, point.get(1));
                }
            }
        }
        return minLat > maxLat ? null : new double[]{(minLat + maxLat) / 2, (minLon + maxLon) / 2};
    }

    /**
     * Saves the city with its current weather, filled as the home screen fills the located city.
     */
    private void addWeather(final String name, final double lat, final double lon) {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<Message>() {
            @Override
            protected void onSuccess(Message result) {
                CityManageNew city = new CityManageNew();
                city.setCityName(name);
                city.setLocationCity(name);
                city.setLat(lat);
                city.setLon(lon);
                // Placeholders stay when the reply is missing, its msg is not "ok", or it lacks
                // main or weather parts; the city is saved in every case.
                city.setTemp("--℃");
                city.setWeatherType("暂无");
                city.setWeatherCode("暂无");
                CurrentWeather weather = result != null && "ok".equals(result.getMsg()) ? result.getResult() : null;
                if (weather != null) {
                    if (weather.getMain() != null) {
                        city.setTemp(weather.getMain().getTemperature() + "℃");
                    }
                    if (weather.getWeather() != null) {
                        city.setWeatherType(weather.getWeather().getWeatherMsg());
                        city.setWeatherCode(String.valueOf(weather.getWeather().getWeatherCode()));
                    }
                    // True only when the reported province contains 湖北; false when local or
                    // province is missing.
                    city.setHubei(weather.getLocal() != null && weather.getLocal().getProvince() != null
                            && weather.getLocal().getProvince().contains("湖北"));
                }
                // Saved and then picked, so the new city becomes the default and the activity
                // finishes; it is not added to `cities`, since the screen closes.
                WeatherDBOperate.getInstance().saveCityManage(city);
                etCity.setText("");
                pick(city);
            }
        });
    }

    class CityAdapter extends RecyclerView.Adapter<CityHolder> {
        @NonNull
        @Override
        public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.citymanager_item_city, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CityHolder holder, int position) {
            final CityManageNew city = cities.get(position);
            String name = city.getCityName();
            DefaultCity located = LocationCache.getLocationCity();
            // Only the auto-location row with a known located city gets the combined label, e.g.
            // "武汉（自动定位）"; otherwise the stored name shows.
            if (LOCATION_NAME.equals(name) && located != null) {
                name = located.getCityName() + "（" + LOCATION_NAME + "）";
            }
            holder.tvName.setText(name);
            holder.tvWeather.setText(city.getWeatherType() + " " + city.getTemp());
            // Listeners are set on each bind because holders are recycled and must act on the city
            // now at this position.
            holder.itemView.setOnClickListener(v -> pick(city));
            holder.tvDelete.setOnClickListener(v -> remove(city));
        }

        @Override
        public int getItemCount() {
            return cities == null ? 0 : cities.size();
        }
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvWeather, tvDelete;

        CityHolder(View item) {
            super(item);
            tvName = item.findViewById(R.id.tv_city_name);
            tvWeather = item.findViewById(R.id.tv_weather);
            tvDelete = item.findViewById(R.id.tv_delete);
        }
    }
}
