/*
 * Robolectric tests of MainFragment hosted in a plain FragmentActivity, with a Backend stub
 * serving the current, apparent-temperature, comparison, hourly, daily, sunrise/sunset and history
 * replies. They check how served values are formatted, where sunrise and sunset rows go among the
 * hours, the switch to the daily list, the layout outside Hubei, saving the history card as a
 * picture and opening WeatherActivity.
 */
package com.fensarel.nwapp;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.MyCollectionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private Backend backend;
    private FragmentActivity host;
    private MainFragment page;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Current weather: temperature 4.1, humidity 80.6, pre1h 0.25 and wind direction 0 at
        // speed 3.5, whose formatted forms the first test checks.
        backend.put("api/current/weatherGrid.json", "{\"dataSource\":\"grid\",\"msg\":\"ok\",\"result\":{\"dtstr\":\"2026-12-16 08:00:00\","
                + "\"main\":{\"temperature\":4.1,\"humidity\":80.6},\"rain\":{\"pre1h\":0.25},\"weather\":{\"weatherCode\":\"1\",\"weatherMsg\":\"多云\"},"
                + "\"wind\":{\"direction\":0,\"speed\":3.5},\"coord\":{\"lat\":30.6,\"lon\":114.05},\"local\":{\"province\":\"湖北省\"}}}");
        backend.put("api/current/apparentTemperature/getApparentTemperature.json", "{\"result\":{\"at\":\"3.26\"}}");
        backend.put("api/current/CompareYestodayweather.json", "{\"data\":\"比昨天高2℃\"}");
        backend.put("api/current/getSunRiseSunSet.json", "{\"result\":{\"sunrise\":\"06:30\",\"sunset\":\"23:59\"}}");
        // Three hourly slots with sunrise 06:30 and sunset 23:59 among them; the daily reply below
        // has two days, and its 05:00:00 updateTime becomes the daily update label.
        backend.put("api/forecast/oneHourGrid.json", "{\"updateTime\":\"2026-12-16 08:00:00\",\"list\":["
                + "{\"hour\":\"06\",\"temperature\":\"3.6\",\"weatherCode\":1},{\"hour\":\"07\",\"temperature\":\"4\",\"weatherCode\":0},"
                + "{\"hour\":\"23\",\"temperature\":\"1\",\"weatherCode\":0}]}");
        backend.put("api/forecast/dailyGrid.json", "{\"updateTime\":\"2026-12-16 05:00:00\",\"list\":["
                + "{\"dt\":1797206400000,\"main\":{\"temp_min\":-0.3,\"temp_max\":9},\"weatherDay\":{\"weatherDayCode\":1,\"weatherNightCode\":0}},"
                + "{\"dt\":1797292800000,\"main\":{\"temp_min\":2,\"temp_max\":10}}]}");
        backend.put("api/current/weatherHistoryToday.json", "{\"staInfoEntity\":{\"sid\":\"57494\",\"name\":\"武汉站\",\"city\":\"武汉市\"},"
                + "\"staHistoryTodayEntity\":{\"datetime\":\"2026-12-16\",\"preDay\":1.5}}");
        backend.put("api/forecast/dailyMsg", "1954年的今天武汉降雪");
        // A plain FragmentActivity hosts the fragment, so none of MainActivity's own code runs.
        host = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void open(boolean hubei) {
        // Latitude, longitude, city name and the Hubei flag go to newInstance; commitNow attaches
        // the fragment at once so getView is ready for the tests.
        page = MainFragment.newInstance(30.6, 114.05, "武汉", hubei, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private RecyclerView forecast() {
        return page.getView().findViewById(R.id.rv_weather);
    }

    @Test
    public void cityPageShowsTheServedWeatherWithSunriseAndSunsetInTheHours() throws Exception {
        open(true);
        // Waits for the list, the apparent-temperature line and the history text, which come from
        // separate requests.
        await(() -> forecast().getAdapter() != null && text(R.id.tv_weather).startsWith("体感") && text(R.id.tv_history_weather).contains("降雪"));
        // Worked values: apparent 3.26 shows as 3.3, humidity 80.6 as 80, pre1h 0.25 as 0.3,
        // direction 0 with speed 3.5 as 北风3级, and dtstr 08:00:00 as 08时00分.
        assertEquals("4.1℃", text(R.id.tv_temperature));
        assertEquals("体感3.3°", text(R.id.tv_weather));
        assertEquals("湿度 80% ", text(R.id.tv_hum_desc));
        assertEquals("降水 0.3mm", text(R.id.tv_pre_desc));
        assertEquals("北风3级", text(R.id.tv_wind_desc));
        assertEquals("比昨天高2℃", text(R.id.tv_temp_compare));
        assertEquals("08时00分更新", text(R.id.tv_publish_time));
        // now (the 06 slot), the sunrise after it, 07, 23 and the sunset after it
        RecyclerView.Adapter<?> hours = forecast().getAdapter();
        assertEquals(5, hours.getItemCount());
        // Row 1 is the sunrise row: its time column shows 06:30 and its temperature column the
        // word 日出.
        RecyclerView.ViewHolder first = hours.createViewHolder(forecast(), 0);
        ((RecyclerView.Adapter) hours).bindViewHolder(first, 1);
        assertEquals("06:30", ((TextView) first.itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("日出", ((TextView) first.itemView.findViewById(R.id.tv_temp)).getText().toString());

        // The click sits inside await and is repeated until the list has switched to the two daily
        // rows.
        await(() -> page.getView().findViewById(R.id.rl_day_forecast).performClick() && forecast().getAdapter().getItemCount() == 2);
        assertEquals("05:00更新", text(R.id.tv_hour_update_time));
    }

    @Test
    public void aDayWithoutSunriseStillMarksTheSunsetInTheHours() throws Exception {
        // Without a sunrise the list has four rows, 06, 07, 23 and the sunset, so the sunset sits
        // last at position 3.
        backend.put("api/current/getSunRiseSunSet.json", "{\"result\":{\"sunset\":\"23:59\"}}");
        open(true);
        await(() -> forecast().getAdapter() != null && forecast().getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder last = forecast().getAdapter().createViewHolder(forecast(), 0);
        ((RecyclerView.Adapter) forecast().getAdapter()).bindViewHolder(last, 3);
        assertEquals("23:59", ((TextView) last.itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("日落", ((TextView) last.itemView.findViewById(R.id.tv_temp)).getText().toString());
    }

    @Test
    public void aSunriseReplyWithoutAResultStillShowsTheHours() throws Exception {
        // An empty object carries no result; the fragment must still install MyHourAdapter for the
        // hours.
        backend.put("api/current/getSunRiseSunSet.json", "{}");
        open(true);
        await(() -> forecast().getAdapter() instanceof MainFragment.MyHourAdapter);
    }

    @Test
    public void outsideHubeiOnlyTheTrendForecastShows() throws Exception {
        // Outside Hubei the hourly block is hidden and the list holds the two daily rows from
        // dailyGrid.
        open(false);
        await(() -> forecast().getAdapter() != null);
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_hour_forecast).getVisibility());
        assertEquals(2, forecast().getAdapter().getItemCount());
    }

    @Test
    public void historyTodayIsCollectedAsAPictureAndTheTenDayLinkOpensTheChart() throws Exception {
        open(true);
        await(() -> text(R.id.tv_history_weather).contains("降雪"));
        // Deleted and its folder created first, so a non-empty file afterwards comes from this
        // tap.
        File saved = new File(MyCollectionUtil.filePath, "历史上的今天.png");
        saved.delete();
        saved.getParentFile().mkdirs();
        page.getView().findViewById(R.id.tv_history_weather).performClick();
        // The history text opens a popup whose collection row writes the picture.
        shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_collection).performClick();
        assertTrue(saved.length() > 0);

        page.getView().findViewById(R.id.ll_forecast10day).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
        // Latitude travels as a float extra, 30.6 as given to newInstance, together with the city
        // name.
        assertEquals(30.6f, next.getFloatExtra("lat", 0), 0);
        assertEquals("武汉", next.getStringExtra("cityName"));
    }
}
