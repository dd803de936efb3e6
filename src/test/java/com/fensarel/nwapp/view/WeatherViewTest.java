/*
 * Feeds WeatherView three forecast days parsed by Gson, then checks that both selectItem and a tap
 * report the position, together with the matching day, to the select listener.
 */
package com.fensarel.nwapp.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

    @Test
    public void selectingOrTappingAColumnReportsThatDay() {
        List<ForecastDayWeather> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each day's dt is one day (86400000 ms) later than the one before, with highs of 20
            // to 22 and lows of 10 to 12.
            days.add(new Gson().fromJson("{\"dt\":" + (1700000000000L + i * 86400000L)
                    + ",\"main\":{\"temp_max\":" + (20 + i) + ",\"temp_min\":" + (10 + i) + "}}", ForecastDayWeather.class));
        }
        WeatherView view = new WeatherView(RuntimeEnvironment.getApplication());
        List<Integer> selected = new ArrayList<>();
        view.setOnItemSelectListener((position, item) -> {
            // The item handed to the listener must equal the day at that position.
            assertEquals(days.get(position), item);
            selected.add(position);
        });
        view.setData(days);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);

        view.selectItem(0);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at x 250, in the last third of the 300-pixel width, is expected to
        // select position 2.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 50, 0));

        assertEquals(List.of(0, 2), selected);
    }
}
