/*
 * Checks the station search screen against canned backend answers. Typing a name must list the
 * matching station, and picking it must start the station info screen with the station's id and an
 * end time shifted back eight hours. In city mode, the start-time dialog must confirm without a
 * city having been chosen. The station list loads in the background, so the typing is repeated
 * while the main looper is idled, until the suggestions show.
 */
package com.fensarel.nwapp.live.traffic.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class StationSearchActivityTest {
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
    public void aStationFoundByNameOpensItsInfoForTheRangeInUtc() throws Exception {
        backend.put("api/current/getStaid.json", "[{\"sid\":\"57461\",\"name\":\"宜昌\"},{\"sid\":\"57494\",\"name\":\"武汉\"}]");
        // The city list gets an empty object, so that request also has an answer.
        backend.put("api/current/getCityStaid.json", "{}");
        StationSearchActivity activity = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        AutoCompleteTextView station = activity.findViewById(R.id.atv_station_no);
        ListView suggestions = activity.findViewById(R.id.lv_search_city);
        // the station list arrives in the background; typing before it has come finds nothing
        for (int i = 0; i < 500 && suggestions.getVisibility() != View.VISIBLE; i++) {
            station.setText("武汉");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Of the two stations, only the name typed matches, and the suggestion joins the id and
        // the name with a comma.
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("57494,武汉", suggestions.getAdapter().getItem(0));

        // A null view and an id of 0 are enough for the list's item listener.
        suggestions.performItemClick(null, 0, 0);

        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("57494", info.getStringExtra("staid"));
        // The end time on screen must come back eight hours earlier with seconds added: 2025-12-16
        // 10:00 on screen gives 2025-12-16 02:00:00 in the extra.
        DateTimeFormatter form = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String end = ((EditText) activity.findViewById(R.id.et_endtime)).getText().toString();
        assertEquals(LocalDateTime.parse(end, form).minusHours(8).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                info.getStringExtra("endtime"));
    }

    /**
     * No backend answer is put in this test. After switching to city mode, the start dialog is
     * found by its tag and confirmed unchanged; the field must keep its text, and the test must
     * not throw.
     */
    @Test
    public void aStartTimeCanBeChosenInCityModeBeforeACityIsPicked() throws Exception {
        StationSearchActivity activity = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        ((android.widget.RadioButton) activity.findViewById(R.id.rb_city_station)).setChecked(true);
        EditText start = activity.findViewById(R.id.et_starttime);
        String before = start.getText().toString();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoStationTimeDialog dialog = (AutoStationTimeDialog) activity.getSupportFragmentManager().findFragmentByTag("starttimeDialog");
        dialog.getView().findViewById(R.id.confirm_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, start.getText().toString());
    }
}
