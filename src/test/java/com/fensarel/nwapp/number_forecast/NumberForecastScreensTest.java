/*
 * Robolectric tests drive the numerical forecast galleries, the geological warning screen and the
 * upper-air and surface chart screens against a local backend. Each test fills the backend with
 * JSON and PNG answers before it builds the activity. setUp starts a fresh Backend for every test
 * and tearDown stops it, so the backend setting points at that test's server only while the test
 * runs. Network answers arrive off the main thread, so the tests advance the main looper with
 * idle, Backend.await or stepUntil before they check dialogs, toasts, view text, fragments or map
 * overlays.
 */
package com.fensarel.nwapp.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.angmarch.views.NiceSpinner;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.testing.MapTap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NumberForecastScreensTest {
    /**
     * Created fresh for each test; put writes the answers that the screens fetch into its data
     * folder.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // This must run before any activity is built, because it redirects the backend setting
        // that the network layer reads.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Restores the earlier backend property, so a later test does not reach this test's
        // stopped server.
        backend.stop();
    }

    /**
     * Runs the queued main-looper tasks twenty times with 50 ms pauses, about one second in all,
     * so answers from background calls can post back and be handled. Unlike Backend.await, it
     * checks no condition and never fails.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void galleryLoadsTheFirstIssueTimeOfItsModel() throws Exception {
        // There are two records of different model types. The test only expects the loading dialog
        // and its message, which shows that the activity's first issue time began loading.
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"NCEP\", \"element\": \"RAIN24_0\", \"dtStr\": \"2024-03-01 08:00:00\", \"fhour\": \"24\", \"imageUrl\": \"x.png\"},"
                + "{\"type\": \"SHANGHAI\", \"element\": \"RAIN24_0\", \"dtStr\": \"2024-03-02 08:00:00\", \"fhour\": \"24\", \"imageUrl\": \"y.png\"}]}");
        Robolectric.buildActivity(NumberForecastNCEPActivity.class).setup();
        idle();
        // The latest dialog is the loading dialog, and its message is read through the shadow.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertEquals("数据加载中...", shadowOf(loading).getMessage().toString());
    }

    @Test
    public void galleryClosesItsLoadingDialogWhenAnImageIsMissing() throws Exception {
        // No file is put for the relative image URL, so the image fetch fails.
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"NCEP\", \"element\": \"RAIN24_0\", \"dtStr\": \"2024-03-01 08:00:00\", \"fhour\": \"24\", \"imageUrl\": \"x.png\"}]}");
        Robolectric.buildActivity(NumberForecastNCEPActivity.class).setup();
        idle();
        // On failure the screen must show the toast and also dismiss the loading dialog. A dialog
        // left showing would fail the second assertion.
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ecmwfGalleryMovesItsTitleToTheNextForecastHour() throws Exception {
        // Encodes a real 2x2 PNG, so the image answer decodes as a bitmap.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Put under the path part of the imageUrl that both records below use.
        backend.put("tile/ec.png", png.toByteArray());
        // Both records share one run time and differ only in the zero-padded forecast hour, 024
        // and 048.
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"ecmwf\", \"element\": \"height_500\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"024\", \"imageUrl\": \"http://203.0.113.10:8082/tile/ec.png\"},"
                + "{\"type\": \"ecmwf\", \"element\": \"height_500\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"048\", \"imageUrl\": \"http://203.0.113.10:8082/tile/ec.png\"}]}");
        NumberForecastECMWFActivity activity = Robolectric.buildActivity(NumberForecastECMWFActivity.class).setup().get();
        // Waits until a dialog has appeared and has then been dismissed, which means the first
        // image has loaded, so that the next click acts on loaded records.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Steps from the 024 record to the 048 record. The title shows the run time plus 48 hours,
        // two days later at the same hour.
        activity.findViewById(R.id.iv_forecast_next).performClick();
        // a run of another year than the device's, shown in portrait
        assertEquals("欧洲粗网格(height_500)\n2020年03月03日08时", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void ecmwfFineGalleryMovesTheTimeOfAFieldToTheNextForecastHour() throws Exception {
        // Encodes a real 2x2 PNG, so the image answer decodes as a bitmap.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Put under the path part of the imageUrl that both records below use.
        backend.put("tile/hr.png", png.toByteArray());
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"ECMWF_HR\", \"element\": \"height_500\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"024\", \"imageUrl\": \"http://203.0.113.10:8082/tile/hr.png\"},"
                + "{\"type\": \"ECMWF_HR\", \"element\": \"height_500\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"048\", \"imageUrl\": \"http://203.0.113.10:8082/tile/hr.png\"}]}");
        NumberForecastECMWFHRActivity activity = Robolectric.buildActivity(NumberForecastECMWFHRActivity.class).setup().get();
        // a tab of a field (not rain), picked by the user
        android.widget.RadioButton field = new android.widget.RadioButton(activity);
        // The text and the tag both carry the element name, and the expected title shows that name
        // in parentheses.
        field.setText("height_500");
        field.setTag("height_500");
        ((android.widget.RadioGroup) activity.findViewById(R.id.ecmwf_tab)).addView(field);
        // The button is checked only after it joins the group, so the group sees the change and
        // selects this field.
        field.setChecked(true);
        // Waits for the loading dialog to be shown and then dismissed before stepping.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Steps from hour 024 to hour 048. For this field the title shows a single time, the run
        // time plus 48 hours.
        activity.findViewById(R.id.iv_forecast_next).performClick();
        // a run of another year than the device's
        assertEquals("欧洲细网格(height_500)\n2020年03月03日08时", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void ncepGalleryMovesItsRainWindowToTheNextForecastHour() throws Exception {
        // Encodes a real 2x2 PNG, so the image answer decodes as a bitmap.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.put("tile/nc.png", png.toByteArray());
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"NCEP\", \"element\": \"RAIN24_0\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"024\", \"imageUrl\": \"http://203.0.113.10:8082/tile/nc.png\"},"
                + "{\"type\": \"NCEP\", \"element\": \"RAIN24_0\", \"dtStr\": \"2020-03-01 08:00:00\", \"fhour\": \"048\", \"imageUrl\": \"http://203.0.113.10:8082/tile/nc.png\"}]}");
        NumberForecastNCEPActivity activity = Robolectric.buildActivity(NumberForecastNCEPActivity.class).setup().get();
        // Waits for the loading dialog to be shown and then dismissed before stepping.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // For the 24-hour rain element the title shows a window instead of one time. After the
        // step to hour 048, the window ends 48 hours after the run time and starts 24 hours before
        // that end, so it covers run time +24 h to +48 h.
        activity.findViewById(R.id.iv_forecast_next).performClick();
        // a run of another year than the device's
        assertEquals("NCEP模式(RAIN24_0)\n2020年03月02日08时 - 2020年03月03日08时", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void japanGalleryIgnoresAForecastHourPickedBeforeItsImagesLoaded() throws Exception {
        // One record only, and no file is put for its image, so the gallery ends up with no loaded
        // images.
        backend.put("api/tile/numforecast/img.json", "{\"content\": ["
                + "{\"type\": \"JAPAN_HR\", \"element\": \"RAIN24_0\", \"dtStr\": \"2024-03-01 08:00:00\", \"fhour\": \"24\", \"imageUrl\": \"x.png\"}]}");
        NumberForecastJAPANHRActivity activity = Robolectric.buildActivity(NumberForecastJAPANHRActivity.class).setup().get();
        idle();
        // Clicking the hour label opens the list popup of forecast hours.
        activity.findViewById(R.id.tv_time_divider).performClick();
        // Picks the first entry of the latest popup. With no images loaded, the pick must leave
        // the label at the record's hour, 24.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        assertEquals("24", ((TextView) activity.findViewById(R.id.tv_time_divider)).getText().toString());
    }

    @Test
    public void galleryWithoutRecordsSaysSo() throws Exception {
        // An empty content list, so there is no record to show.
        backend.put("api/tile/numforecast/img.json", "{\"content\": []}");
        Robolectric.buildActivity(NumberForecastEastActivity.class).setup();
        idle();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void geoWarnShowsTheNewestProductAsPdf() throws Exception {
        // Two products from the same catalog, each with its own PDF url.
        backend.put("api/serviceproduct/product.json", "{\"data\": {\"content\": ["
                + "{\"catalog\": \"省级指导产品\", \"name\": \"地质灾害\", \"nametime\": \"3月1日\", \"url\": \"a.pdf\"},"
                + "{\"catalog\": \"省级指导产品\", \"name\": \"山洪\", \"nametime\": \"3月2日\", \"url\": \"b.pdf\"}]}}");
        // The name and title extras choose which product the screen looks for.
        Intent intent = new Intent().putExtra("name", "地质灾害").putExtra("title", "地质灾害");
        NewGeoWarnActivity activity = Robolectric.buildActivity(NewGeoWarnActivity.class, intent).setup().get();
        idle();
        // The matching product's url must reach a PdfFragment in the container as its path
        // argument.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(shown instanceof PdfFragment);
        assertEquals("a.pdf", shown.getArguments().getString("path"));
    }

    @Test
    public void geoWarnDownloadWithoutProductsSaysSo() throws Exception {
        // No product answer is put, so the screen has no product to download.
        NewGeoWarnActivity activity = Robolectric.buildActivity(NewGeoWarnActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tv_download).performClick();
        assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upperAirChartTitlesItsLevelAndOpensItsGallery() throws Exception {
        // datetime is in epoch milliseconds. The filetype manual_hgt_500 leads to the 500hPa
        // suffix checked below, and no file is put for the fileurl.
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"datetime\": 1709251200000,"
                + " \"filetype\": \"manual_hgt_500\", \"fileurl\": \"files/none.json\"}}");
        HighAirActivity activity = Robolectric.buildActivity(HighAirActivity.class).setup().get();
        idle();
        TextView presLine = activity.findViewById(R.id.tv_pres_line);
        // Only the prefix and the suffix are checked. The middle of the title is left unchecked.
        assertTrue(presLine.getText().toString(), presLine.getText().toString().startsWith("高空等高-"));
        assertTrue(presLine.getText().toString().endsWith("(主观分析:500hPa)"));
        // Tapping the chart image must start the high-air forecast gallery. getNextStartedActivity
        // reads that intent without launching the activity.
        activity.findViewById(R.id.iv_pic).performClick();
        assertEquals(NumberForecastHighActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects the map overlays that are markers carrying a String object, which the tests count
     * as station plots. Other markers and overlays are skipped.
     */
    private static java.util.List<com.amap.api.maps.model.Marker> stationPlots(AMap map) {
        java.util.List<com.amap.api.maps.model.Marker> plots = new java.util.ArrayList<>();
        for (Object o : map.getOverlays()) {
            if (o instanceof com.amap.api.maps.model.Marker && ((com.amap.api.maps.model.Marker) o).getObject() instanceof String) {
                plots.add((com.amap.api.maps.model.Marker) o);
            }
        }
        return plots;
    }

    @Test
    public void upperAirElementTogglesRebuildEachStationPlotOnceOnTheMainThread() throws Exception {
        StringBuilder records = new StringBuilder();
        // Builds 40 station records joined by ';'. The longitude rises by 0.5 from 100 and the
        // station number is 57000+i, so i = 2 gives '101.0 30.5 5800 -12 3 270 8 -15 57002 2 -1'.
        for (int i = 0; i < 40; i++) {
            records.append(i == 0 ? "" : ";").append(100 + i * 0.5).append(" 30.5 5800 -12 3 270 8 -15 ").append(57000 + i).append(" 2 -1");
        }
        // The init answer lists a single plot_500 file record under $one, pointing at
        // files/plot.json, which is put under api/ below.
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"$one\": ["
                + "{\"ftype\": \"plot_500\", \"datetime\": 1709251200000, \"filetype\": \"plot_500\", \"fileurl\": \"files/plot.json\"}]}}");
        backend.put("api/files/plot.json", "{\"data\": {\"feature\": {\"data\": \"" + records + "\"}}}");
        HighAirActivity activity = Robolectric.buildActivity(HighAirActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        // Waits until all 40 plots are on the map before toggling.
        Backend.await(() -> stationPlots(map).size() == 40);
        // Flips each of the three element boxes once, and each flip rebuilds the plots.
        for (int id : new int[] {R.id.cb_temp, R.id.cb_td, R.id.cb_wind}) {
            CheckBox box = activity.findViewById(id);
            box.setChecked(!box.isChecked());
        }
        // the main looper does not run here, so the plots must be complete already and stay as they are
        java.util.List<com.amap.api.maps.model.Marker> rebuilt = stationPlots(map);
        // The 300 ms pause gives background work time to finish. Equal lists before and after mean
        // that no plot was added or removed later.
        Thread.sleep(300);
        assertEquals(rebuilt, stationPlots(map));
        // Three rebuilds must still leave exactly one visible plot per station, with no duplicates
        // and none hidden.
        assertEquals(40, rebuilt.size());
        assertTrue(rebuilt.stream().allMatch(com.amap.api.maps.model.Marker::isVisible));
    }

    /** Runs the main looper one task at a time, each after every request has been answered, until done or nothing is left. */
    private static void stepUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 tasks, which bounds the loop if done never holds. Unlike Backend.await,
        // it does not fail at the end.
        for (int i = 0; i < 200; i++) {
            // Waits until the app's OkHttp dispatcher has no running call, so each task runs only
            // after every in-flight answer has arrived and queued its callback.
            while (com.fensarel.nwapp.net.RetrofitUtil.client().dispatcher().runningCallsCount() > 0) {
                Thread.sleep(10);
            }
            // Stops when the condition holds or when the looper has nothing queued.
            if (done.getAsBoolean() || shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            // Running one task at a time lets the test act between two callbacks.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void upperAirLinesFollowALevelChosenBeforeTheEarlierLinesArrived() throws Exception {
        // All seven records share one run time, parsed with the app's own date helper.
        long time = com.fensarel.nwapp.util.DateUtils.parseLongDate("2024-03-01 08", "yyyy-MM-dd HH");
        StringBuilder records = new StringBuilder();
        // ftype.substring(4) drops the first four characters. plot_700 becomes files/_700.json,
        // which is never put, while hgt_700 and tmp_700 both become files/700.json.
        for (String ftype : new String[] {"plot_500", "plot_700", "plot_850", "hgt_700", "hgt_850", "tmp_700", "tmp_850"}) {
            records.append(records.length() == 0 ? "" : ",").append("{\"ftype\": \"").append(ftype).append("\", \"datetime\": ").append(time)
                    .append(", \"filetype\": \"").append(ftype).append("\", \"fileurl\": \"files/").append(ftype.substring(4)).append(".json\"}");
        }
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"$one\": [" + records + "]}}");
        // The first point of each 700 line lies at latitude 30 and of each 850 line at latitude
        // 40, so a visible polyline's first latitude tells which level it came from.
        backend.put("api/files/700.json", "{\"features\": [{\"properties\": {\"markerNo\": \"1\"}, \"geometry\": {\"coordinates\": [[110, 30], [111, 31]]}}]}");
        backend.put("api/files/850.json", "{\"features\": [{\"properties\": {\"markerNo\": \"1\"}, \"geometry\": {\"coordinates\": [[110, 40], [111, 41]]}}]}");
        HighAirActivity activity = Robolectric.buildActivity(HighAirActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        TextView plotNation = activity.findViewById(R.id.tv_plot_nation);
        // Drains the looper, so the initial 500 hPa load finishes before the boxes are checked.
        stepUntil(() -> false);
        ((CheckBox) activity.findViewById(R.id.cb_hight_line)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_temp_line)).setChecked(true);
        // 500 -> 700; its plot answers and asks for the 700 lines; then 850 before those lines arrive
        activity.findViewById(R.id.iv_down).performClick();
        // Runs tasks only until the label reads 700hPa, so the callbacks for the 700 lines are
        // still pending.
        stepUntil(() -> plotNation.getText().toString().contains("700hPa"));
        activity.findViewById(R.id.iv_down).performClick();
        // Drains everything, including the late 700 line answers.
        stepUntil(() -> false);
        java.util.List<Double> shown = new java.util.ArrayList<>();
        for (Object o : map.getOverlays()) {
            if (o instanceof com.amap.api.maps.model.Polyline && ((com.amap.api.maps.model.Polyline) o).isVisible()) {
                shown.add(((com.amap.api.maps.model.Polyline) o).getOptions().getPoints().get(0).latitude);
            }
        }
        // Exactly two visible lines, height and temperature, both at 850. A late 700 line at
        // latitude 30 would show up in this list.
        assertEquals(java.util.Arrays.asList(40.0, 40.0), shown);
    }

    @Test
    public void surfaceChartTitlesItsPressureField() throws Exception {
        // prmsl_national should title the chart as a surface pressure field, and no file is put
        // for the fileurl.
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"datetime\": 1709251200000,"
                + " \"filetype\": \"prmsl_national\", \"fileurl\": \"files/none.json\"}}");
        SurfaceActivity activity = Robolectric.buildActivity(SurfaceActivity.class).setup().get();
        idle();
        TextView presLine = activity.findViewById(R.id.tv_pres_line);
        // Only the prefix of the title is checked.
        assertTrue(presLine.getText().toString(), presLine.getText().toString().startsWith("地面等压-"));
    }

    @Test
    public void tappedSurfaceStationShowsItsObservation() throws Exception {
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"$one\": ["
                + "{\"ftype\": \"plot_national\", \"datetime\": 1709251200000, \"filetype\": \"plot_national\", \"fileurl\": \"files/plot.json\"}]}}");
        // One station record of 19 space-separated values. The last value, 57494, is the station
        // number the info window is expected to show.
        backend.put("api/files/plot.json", "{\"data\": {\"feature\": {\"data\":"
                + " \"106.78 32.48 8 270 4 1016.2 -1.2 0 0 0.5 3 600 5.1 10 0 12.3 -2.1 1.5 57494\"}}}");
        // visible() makes the window visible, so the touch events from MapTap reach the map view.
        SurfaceActivity activity = Robolectric.buildActivity(SurfaceActivity.class).setup().visible().get();
        MapView mapView = activity.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        Backend.await(() -> !map.getMapScreenMarkers().isEmpty());
        // Taps the screen point of the only station marker, which should open its info window.
        MapTap.tap(mapView, map.getMapScreenMarkers().get(0).getPosition());
        assertNotNull(map.getInfoWindowMarker());
        // tv_sid is looked up inside the map view, where the info window content sits.
        assertEquals("57494", ((TextView) mapView.findViewById(R.id.tv_sid)).getText().toString());
    }

    @Test
    public void surfaceElementToggleKeepsOnePlotPerStation() throws Exception {
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"$one\": ["
                + "{\"ftype\": \"plot_national\", \"datetime\": 1709251200000, \"filetype\": \"plot_national\", \"fileurl\": \"files/plot.json\"}]}}");
        backend.put("api/files/plot.json", "{\"data\": {\"feature\": {\"data\":"
                + " \"106.78 32.48 8 270 4 1016.2 -1.2 0 0 0.5 3 600 5.1 10 0 12.3 -2.1 1.5 57494\"}}}");
        SurfaceActivity activity = Robolectric.buildActivity(SurfaceActivity.class).setup().visible().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        Backend.await(() -> !map.getMapScreenMarkers().isEmpty());
        CheckBox t24 = activity.findViewById(R.id.cb_t24);
        // Flipping the box rebuilds the plots.
        t24.setChecked(!t24.isChecked());
        idle();
        // After the rebuild there is still only one marker for the one station.
        assertEquals(1, map.getMapScreenMarkers().size());
    }

    @Test
    public void surfaceStationPointBoxHidesThePlots() throws Exception {
        backend.put("api/current/weatherMap/init.json", "{\"result\": {\"$one\": ["
                + "{\"ftype\": \"plot_national\", \"datetime\": 1709251200000, \"filetype\": \"plot_national\", \"fileurl\": \"files/plot.json\"}]}}");
        backend.put("api/files/plot.json", "{\"data\": {\"feature\": {\"data\":"
                + " \"106.78 32.48 8 270 4 1016.2 -1.2 0 0 0.5 3 600 5.1 10 0 12.3 -2.1 1.5 57494\"}}}");
        SurfaceActivity activity = Robolectric.buildActivity(SurfaceActivity.class).setup().visible().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        Backend.await(() -> !map.getMapScreenMarkers().isEmpty());
        ((CheckBox) activity.findViewById(R.id.cb_point)).setChecked(false);
        idle();
        // Unchecking the point box must leave no station marker on screen.
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }
}
