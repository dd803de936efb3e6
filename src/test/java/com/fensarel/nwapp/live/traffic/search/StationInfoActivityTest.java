/*
 * Opens the station info screen with a station id and a time range in its extras, against a canned
 * backend answer. It polls until the tabs appear, then checks the toolbar title, the labels of the
 * hour and minute tabs, and the rows of the hour table. The answer carries two hour rows with
 * epoch-millisecond times, one of them holding a 999999 rain value, and a single minute row.
 */
package com.fensarel.nwapp.live.traffic.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bin.david.form.core.SmartTable;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.station.StaDataTableBean;
import com.fensarel.nwapp.testing.Backend;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationInfoActivityTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheStationsHourAndMinuteRecordsInTabs() throws Exception {
        // The row whose pre1H is 999999 is still listed, so the hour table must hold both rows.
        // The title joins the name and the id as name(id).
        backend.put("api/current/auto/getStaidAllData.json", "{\"staInfoEntity\":{\"sid\":\"57494\",\"name\":\"武汉\"},"
                + "\"staData\":[{\"datetime\":1765843200000,\"pre1H\":1.5,\"temperature\":8.2},"
                + "{\"datetime\":1765846800000,\"pre1H\":999999,\"temperature\":8.9}],"
                + "\"staMinuteData\":[{\"datetime\":1765843260000,\"pre\":0.1}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationInfoActivity.class)
                .putExtra("staid", "57494")
                .putExtra("starttime", "2025-12-16 00:00:00")
                .putExtra("endtime", "2025-12-16 01:00:00");
        StationInfoActivity activity = Robolectric.buildActivity(StationInfoActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_station_info);
        // Polls for up to 500 rounds of 10 ms, idling the main looper each time, because the tabs
        // are added only after the background request returns. On timeout the assertions below
        // fail.
        for (int i = 0; i < 500 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("武汉(57494)", activity.getToolBarTitle().toString());
        assertEquals("小时数据", tabs.getTabAt(0).getText().toString());
        assertEquals("1分钟数据", tabs.getTabAt(1).getText().toString());
        SmartTable<?> hourTable = activity.findViewById(R.id.table_station_info);
        assertEquals(2, hourTable.getTableData().getT().size());
        // The table rows hold text, so the temperature 8.2 from the answer reads back as the
        // string "8.2".
        assertEquals("8.2", ((StaDataTableBean) hourTable.getTableData().getT().get(0)).getTemperature());
    }
}
