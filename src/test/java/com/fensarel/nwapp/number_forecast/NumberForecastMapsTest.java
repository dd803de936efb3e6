package com.fensarel.nwapp.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.angmarch.views.NiceSpinner;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NumberForecastMapsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void modelMapListsTheForecastHoursOfItsModelAndField() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"NCEP_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.024_0.7z\", \"fileurl\": \"files/a.7z\"},"
                + "{\"fgroup\": \"NCEP_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.048_0.7z\", \"fileurl\": \"files/b.7z\"},"
                + "{\"fgroup\": \"GRAPES_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.072_0.7z\", \"fileurl\": \"files/c.7z\"}]}");
        NcepActivity activity = Robolectric.buildActivity(NcepActivity.class).setup().get();
        idle();
        NiceSpinner hours = activity.findViewById(R.id.sp_fhour);
        assertEquals(2, hours.getAdapter().getCount());
        assertEquals("048", hours.getAdapter().getItem(1).toString());
    }

    @Test
    public void modelMapWithoutFieldsSaysSo() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": []}");
        Robolectric.buildActivity(GRAPESActivity.class).setup();
        idle();
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ecmwfMapListsTheForecastHoursOfItsModel() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.012_0.7z\", \"fileurl\": \"files/a.7z\"},"
                + "{\"fgroup\": \"NCEP_GFS\", \"filename\": \"h500.036_0.7z\", \"fileurl\": \"files/b.7z\"}]}");
        ECMWFActivity activity = Robolectric.buildActivity(ECMWFActivity.class).setup().get();
        idle();
        NiceSpinner hours = activity.findViewById(R.id.sp_fhour);
        assertEquals(1, hours.getAdapter().getCount());
        assertEquals("012", hours.getAdapter().getItem(0).toString());
    }

    @Test
    public void gridForecastStartsFromTheNewestIssueTime() throws Exception {
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"2024-03-01 20:00:00\"}");
        GridForecastActivity activity = Robolectric.buildActivity(GridForecastActivity.class).setup().get();
        idle();
        assertEquals("2024-03-01", ((TextView) activity.findViewById(R.id.et_time_value)).getText().toString());
    }

    @Test
    public void gridForecastWithoutIssueTimeSaysSo() throws Exception {
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"\"}");
        Robolectric.buildActivity(GridForecastActivity.class).setup();
        idle();
        assertEquals("获取最新时次数据失败", ShadowToast.getTextOfLatestToast());
    }
}
