/*
 * Robolectric tests of MainActivity against a local Backend stub: each test registers reply bodies
 * by path, opens the activity through a controller and waits with await for results that arrive
 * asynchronously. They cover the located city becoming the first page, a failed area lookup,
 * stopping location updates on destroy, rebuilding pages after the city manager returns, the
 * weather video and typhoon notice, the warning ticker, login-gated entries, the permission menu
 * grid and the update download. The controller and backend fields are shared by each test and its
 * @Before and @After, so teardown closes the activity before stopping the server.
 */
package com.fensarel.nwapp;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.CityManagerActivity;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.event.LoginEvent;
import com.fensarel.nwapp.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp.forecast.PubServiceActivity;
import com.fensarel.nwapp.live.autostation.AutoStationActivity;
import com.fensarel.nwapp.live.traffic.RadarActivityNew;
import com.fensarel.nwapp.live.traffic.SatelliteProductActivity;
import com.fensarel.nwapp.live.traffic.TyphoonActivity;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.user.UserCenterActivity;
import com.fensarel.nwapp.user.login.LoginActivity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.SpUtil;
import com.liulishuo.okdownload.OkDownload;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh before each test and stopped after it; tests add their reply bodies before
     * calling open, since the activity sends requests as it starts.
     */
    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Default version-check reply with versionNum 1;
        // aNewerVersionIsOfferedAndDownloadedFromTheBackend replaces it with 99999 to bring up the
        // UpdateDialog.
        backend.put("api/customer/appVersion/findNewestFile.json", "{\"versionNum\":1}");
    }

    @After
    public void stopBackend() {
        // Pause, stop and destroy run in that order and before backend.stop, so the activity ends
        // its work, such as its location request, while the server is still up.
        if (controller != null) controller.pause().stop().destroy();
        backend.stop();
    }

    private MainActivity open() {
        // setup drives the activity through create, start, resume and visible, so its first data
        // requests go out inside this call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return home = controller.get();
    }

    /**
     * Clicks the view and returns the class name of the next started activity, or null if none;
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the previous one.
     */
    private String started(View tapped) {
        tapped.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Finds a row in the most recently shown PopupWindow, which is how the rows of the live and
     * special-service menus are reached.
     */
    private View popupRow(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void theLocatedCityBecomesThePageShowingTheServedWeather() throws Exception {
        // Area reply for the fix; the address shown joins city and district, 武汉市 + 洪山区 = 武汉市洪山区.
        backend.put("api/current/areaGeo/findByLatAndLon.json", "{\"province\":\"湖北省\",\"city\":\"武汉市\",\"district\":\"洪山区\"}");
        backend.put("api/current/weatherGrid.json", "{\"msg\":\"ok\",\"dataSource\":\"grid\",\"result\":{\"dtstr\":\"2026-12-16 08:00:00\","
                + "\"main\":{\"temperature\":4.1,\"humidity\":80},\"weather\":{\"weatherCode\":\"7\",\"weatherMsg\":\"小雨\"},"
                + "\"coord\":{\"lat\":30.5,\"lon\":114.4},\"local\":{\"province\":\"湖北省\"}}}");
        backend.put("api/forecast/oneHourWeather.json", "{\"list\":[{\"weatherCode\":7}]}");
        // Sunrise 06:30 falls just after the 06 slot and sunset 23:59 just after the 23 slot, so
        // each is inserted right behind its slot in the hour list.
        backend.put("api/forecast/oneHourGrid.json", "{\"list\":[{\"hour\":\"06\",\"temperature\":\"3\",\"weatherCode\":1},{\"hour\":\"23\",\"temperature\":\"1\",\"weatherCode\":0}]}");
        backend.put("api/current/getSunRiseSunSet.json", "{\"result\":{\"sunrise\":\"06:30\",\"sunset\":\"23:59\"}}");
        // Permission and an enabled GPS provider must be in place before open, because the
        // activity asks for location as it starts; the fix itself is only simulated afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);

        // Waits for exactly one page and for that page's temperature view to exist and read 4.1℃,
        // the main.temperature of the weatherGrid reply.
        await(() -> ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount() == 1
                && home.findViewById(R.id.tv_temperature) != null
                && "4.1℃".equals(((TextView) home.findViewById(R.id.tv_temperature)).getText().toString()));
        assertEquals("武汉市洪山区", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        // The located place is stored as the first saved city under the name 自动定位, marked as in
        // Hubei and carrying the fix's latitude.
        CityManageNew located = WeatherDBOperate.getInstance().loadCityManages().get(0);
        assertEquals("自动定位", located.getCityName());
        assertTrue(located.isHubei());
        assertEquals(30.5, located.getLat(), 1e-4);
        // the rebuilt page loads once: now, sunrise, 23 and sunset, no second sunrise or sunset
        RecyclerView hours = home.findViewById(R.id.rv_weather);
        await(() -> hours.getAdapter() != null && hours.getAdapter().getItemCount() >= 4);
        // The pause and the looper idle give any second load time to arrive and run, so a
        // duplicated sunrise or sunset row would raise the count above 4.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, hours.getAdapter().getItemCount());
        // the Hubei page's one-hour weather (rain) sets the background video
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.weather_rain,
                shadowOf((VideoView) home.findViewById(R.id.main_video_view)).getVideoURIString());
    }

    @Test
    public void aFailedAreaLookupEndsTheRefreshWithAToast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        SwipeRefreshLayout refresh = home.findViewById(R.id.swiperefreshlayout);
        // Turned on by hand so the final assertion shows that the failure path turns it off.
        refresh.setRefreshing(true);
        backend.stop(); // no network
        // The fix arrives only after the backend is stopped, so the area lookup it triggers cannot
        // reach the server.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        await(() -> "网络异常,刷新数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void closingTheHomeScreenStopsItsLocationFetch() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        // Opening registers exactly one GPS request with the location manager, and destroying must
        // remove it.
        assertEquals(1, shadowOf(system).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.pause().stop().destroy();
        // Cleared so @After does not pause, stop and destroy the already destroyed activity a
        // second time.
        controller = null;
        assertTrue(shadowOf(system).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void returningFromTheCityManagerWithNoCityYetKeepsTheHomeScreen() {
        for (String name : new String[]{"武汉", "黄石"}) {
            CityManageNew city = new CityManageNew();
            city.setCityName(name);
            WeatherDBOperate.getInstance().saveCityManage(city);
        }
        // nothing picked and no place located yet
        LocationCache.put((CityManageNew) null);
        // The casts choose which LocationCache.put overload receives null.
        LocationCache.put((FindAreaByLatLon) null);
        open();
        home.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult manager = shadowOf(home).getNextStartedActivityForResult();
        // RESULT_OK with no data and nothing cached: the pager must keep the two saved cities
        // rather than drop or rebuild to fewer.
        shadowOf(home).receiveResult(manager.intent, Activity.RESULT_OK, null);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void aSavedCityPlaysItsWeatherVideoAndAnnouncesARecentTyphoon() throws Exception {
        CityManageNew city = new CityManageNew();
        city.setCityName("长沙");
        // The weather code is stored as the text 7.0 and must still select the rain video.
        city.setWeatherCode("7.0");
        WeatherDBOperate.getInstance().saveCityManage(city);
        // maxTime is the current time in the reply's own format, so the typhoon counts as recent;
        // minTime 00:00:00 is shown as 08时, eight hours later, and the id TC05 as 第05号.
        String recent = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss") + ".0";
        backend.put("api/current/typhoon/getLatestData.json", "[{\"id\":\"TC05\",\"name\":\"派比安\",\"minTime\":\"2026-12-15 00:00:00.0\",\"maxTime\":\"" + recent + "\"}]");
        open();
        // rain (codes 3-12): the raw video whose number public.xml pins
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.weather_rain,
                shadowOf((VideoView) home.findViewById(R.id.main_video_view)).getVideoURIString());
        // The emergency bar becomes visible only after the typhoon reply has been handled, so the
        // test waits for it before reading the notice.
        await(() -> home.findViewById(R.id.ll_emergency).getVisibility() == View.VISIBLE);
        View notice = ((android.view.ViewGroup) home.findViewById(R.id.tv_notice)).getChildAt(0);
        assertEquals("台风通知: 第05号台风\"派比安\"生成(2026年12月15日08时)", ((TextView) notice).getText().toString());
        assertEquals(TyphoonActivity.class.getName(), started(notice));
    }

    @Test
    public void returningFromTheCityManagerRebuildsThePagesOnThePickedCity() {
        for (String name : new String[]{"武汉", "黄石"}) {
            CityManageNew city = new CityManageNew();
            city.setCityName(name);
            WeatherDBOperate.getInstance().saveCityManage(city);
        }
        open();
        home.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult manager = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), manager.intent.getComponent().getClassName());
        // Puts the second saved city, 黄石, into LocationCache as the manager's pick; the result
        // then moves the pager to index 1 and the address to that name.
        LocationCache.put(WeatherDBOperate.getInstance().loadCityManages().get(1));
        shadowOf(home).receiveResult(manager.intent, Activity.RESULT_OK, null);
        ViewPager pages = home.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("黄石", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void theWarningTickerListsWarningsStillInForceAndOpensTheTappedOne() throws Exception {
        // ftime 2000-01-01 has passed and 2999-01-01 has not, so only the 暴雨 warning stays on the
        // ticker.
        backend.put("api/warn/getWarnData.json", "[{\"warntype\":\"大风\",\"warnclass\":\"蓝色\",\"pid\":\"83\",\"ftime\":\"2000-01-01 00:00:00\"},"
                + "{\"warntype\":\"暴雨\",\"warnclass\":\"黄色\",\"pid\":\"81\",\"ftime\":\"2999-01-01 00:00:00\"}]");
        open();
        await(() -> home.findViewById(R.id.nv_view).getVisibility() == View.VISIBLE);
        android.view.ViewGroup ticker = home.findViewById(R.id.nv_view);
        assertEquals(1, ticker.getChildCount());
        // Tapping the one row must hand that warning to MapMetroWarnActivity as the Serializable
        // extra "metro".
        ticker.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MapMetroWarnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("暴雨", ((MetroWarnReponse) next.getSerializableExtra("metro")).getWarntype());
    }

    @Test
    public void aWarningWithoutAnEndTimeIsLeftOffTheTicker() throws Exception {
        // The 雷电 warning has no ftime; it is dropped although it is otherwise like the kept one.
        backend.put("api/warn/getWarnData.json", "[{\"warntype\":\"雷电\",\"warnclass\":\"黄色\",\"pid\":\"82\"},"
                + "{\"warntype\":\"暴雨\",\"warnclass\":\"黄色\",\"pid\":\"81\",\"ftime\":\"2999-01-01 00:00:00\"}]");
        open();
        await(() -> home.findViewById(R.id.nv_view).getVisibility() == View.VISIBLE);
        assertEquals(1, ((android.view.ViewGroup) home.findViewById(R.id.nv_view)).getChildCount());
    }

    @Test
    public void homeEntriesAskForALoginFirstAndThenOpenTheirScreens() {
        open();
        // Logged out, both the radar entry and the personal entry lead to LoginActivity instead of
        // their own screens.
        assertEquals(LoginActivity.class.getName(), started(home.findViewById(R.id.ll_main_radar)));
        assertEquals(LoginActivity.class.getName(), started(home.findViewById(R.id.iv_my)));

        // A LoginEvent(true) on the default EventBus switches the same entries to their own
        // screens without reopening the activity.
        EventBus.getDefault().post(new LoginEvent(true));
        assertEquals(RadarActivityNew.class.getName(), started(home.findViewById(R.id.ll_main_radar)));
        assertEquals(UserCenterActivity.class.getName(), started(home.findViewById(R.id.iv_my)));
        // The live and special-service entries open popups; popupRow reads the newest popup, so
        // the valley-guide row is tapped before the satellite-product row is looked up.
        home.findViewById(R.id.ll_main_live).performClick();
        assertEquals(AutoStationActivity.class.getName(), started(popupRow(R.id.ll_auto_station)));
        home.findViewById(R.id.ll_main_special_service).performClick();
        popupRow(R.id.ll_valley_guide).performClick();
        assertEquals(SatelliteProductActivity.class.getName(), started(popupRow(R.id.ll_sate_product)));
    }

    @Test
    public void aLoggedInUsersPermissionTreeBecomesTheMenuGrid() throws Exception {
        // Two top-level entries, the first with one child, give two grid items; the tree is also
        // stored and read back through SpUtil.getMenu.
        backend.put("api/customer/permission/permissionTree.json", "{\"resultData\":[{\"name\":\"决策服务\",\"permissionEntities\":"
                + "[{\"name\":\"重大气象信息专报\",\"apiCatalog\":\"重大气象信息专报\"}]},{\"name\":\"雷达外推\"}]}");
        // The login flag goes in before open so the activity starts in the logged-in state and
        // asks for the permission tree.
        SpUtil.setIsLogin(app);
        open();
        RecyclerView grid = home.findViewById(R.id.rv_menu);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals("重大气象信息专报", SpUtil.getMenu(app).getResultData().get(0).getPermissionEntities().get(0).getName());
        // Creates and binds item 0 directly instead of relying on laid-out children, then taps its
        // main view.
        RecyclerView.ViewHolder item = grid.getAdapter().createViewHolder(grid, 0);
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(item, 0);
        assertEquals(PubServiceActivity.class.getName(), started(item.itemView.findViewById(R.id.main)));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheBackend() throws Exception {
        // The high versionNum brings up the UpdateDialog under the tag "tag"; the APK path is
        // answered with 20000 zero bytes.
        backend.put("api/customer/appVersion/findNewestFile.json", "{\"versionNum\":99999,\"updateContent\":\"修复\",\"pathUrl\":\"http://203.0.113.10:8082/app/nw.apk\"}");
        backend.put("app/nw.apk", new byte[20000]);
        open();
        // Waits until the dialog fragment is added and has its view, since its button and progress
        // text are read below.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("tag") != null
                && home.getSupportFragmentManager().findFragmentByTag("tag").getView() != null);
        UpdateDialog dialog = (UpdateDialog) home.getSupportFragmentManager().findFragmentByTag("tag");
        ShadowStatFs.registerStats(home.getExternalFilesDir("welcome"), 100, 100, 100); // free space for the download
        TextView progress = dialog.getView().findViewById(R.id.tv_progress);
        dialog.getView().findViewById(R.id.submit).performClick();
        // the progress counts the bytes received against the size in the first answer's Content-Range
        await(() -> dialog.progressBar.getProgress() == 100);
        assertEquals("100%", progress.getText().toString());
        // the task ends here (a completed download closes the dialog), or is stopped, so no callback reaches a later test
        for (int i = 0; i < 150 && dialog.isAdded(); i++) {
            // Each of at most 150 rounds idles the main looper and sleeps 20 ms, about 3 seconds
            // in all, while the dialog stays added.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        OkDownload.with().downloadDispatcher().cancelAll();
    }
}
