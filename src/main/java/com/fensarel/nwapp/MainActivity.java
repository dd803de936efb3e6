/*
 * Drives the app's home screen: one weather page per stored city in a swipeable pager over a
 * looping background video, two scrolling notice strips (one for warnings, one for emergency or
 * typhoon notices), and a menu grid built from the user's stored permission tree. Menu taps go
 * through extracted, which either opens a screen, sending users who are not logged in to
 * LoginActivity first, or fills a bottom popup whose items route back into extracted. A location
 * reading is turned into an area by the server and saved as the auto-located city, and resetData
 * then rebuilds the pages from the local city store. The city list, the fragment list and the page
 * dots must keep the same length and order, because page selection indexes all three by position.
 * Startup also asks the server for a newer build, downloads it on request and starts the installer
 * only after a completed download whose package name and signatures match the installed app.
 */
package com.fensarel.nwapp;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fensarel.nwapp.army.ArmyAnalysisActivity;
import com.fensarel.nwapp.army.ArmyIntroduceActivity;
import com.fensarel.nwapp.army.ImportantActivityActivity;
import com.fensarel.nwapp.army.RaceActivity;
import com.fensarel.nwapp.army.WeatherIdentifiActivity;
import com.fensarel.nwapp.base.BaseActivity;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.bean.UpDateResponse;
import com.fensarel.nwapp.bean.live.CurrentWeather;
import com.fensarel.nwapp.bean.live.LatestTyphoonData;
import com.fensarel.nwapp.bean.live.Message;
import com.fensarel.nwapp.bean.product.EmergencyBean;
import com.fensarel.nwapp.cache.DefaultCity;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.citymanager.AppGlobal;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.CityManagerActivity;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.contact.WeatherContactActivity;
import com.fensarel.nwapp.contact.WeatherContactDemonActivity;
import com.fensarel.nwapp.contact.WeatherContactLiveActivity;
import com.fensarel.nwapp.event.LoginEvent;
import com.fensarel.nwapp.event.LogoutEvent;
import com.fensarel.nwapp.event.ReloadVideoEvent;
import com.fensarel.nwapp.forecast.CjlyMetroForecastActivity;
import com.fensarel.nwapp.forecast.EnvironmentForecastActivity;
import com.fensarel.nwapp.forecast.EnvironmentPatternActivity;
import com.fensarel.nwapp.forecast.FileManualActivity;
import com.fensarel.nwapp.forecast.FileStandardActivity;
import com.fensarel.nwapp.forecast.LiveSpecialActivity;
import com.fensarel.nwapp.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp.forecast.MeteoDecisionActivity;
import com.fensarel.nwapp.forecast.MeteoPublicActivity;
import com.fensarel.nwapp.forecast.OfflineWeatherServiceActivity;
import com.fensarel.nwapp.forecast.ProfessionalMeteoActivity;
import com.fensarel.nwapp.forecast.ProvinceGuideActivity;
import com.fensarel.nwapp.forecast.PubDataAnalysActivity;
import com.fensarel.nwapp.forecast.PubElectricActivity;
import com.fensarel.nwapp.forecast.PubEnvironmentActivity;
import com.fensarel.nwapp.forecast.PubFarmActivity;
import com.fensarel.nwapp.forecast.PubHumanShadowActivity;
import com.fensarel.nwapp.forecast.PubSensorActivity;
import com.fensarel.nwapp.forecast.PubServiceActivity;
import com.fensarel.nwapp.forecast.PubTrafficActivity;
import com.fensarel.nwapp.forecast.PubTravelActivity;
import com.fensarel.nwapp.forecast.PubVirusActivity;
import com.fensarel.nwapp.forecast.PubWatershedActivity;
import com.fensarel.nwapp.forecast.QualityReportActivity;
import com.fensarel.nwapp.forecast.SpecialMeteoActivity;
import com.fensarel.nwapp.forecast.UrgentResponseActivity;
import com.fensarel.nwapp.forecast.ValleyGuideActivity;
import com.fensarel.nwapp.forecast.ValleyGuideMetroActivity;
import com.fensarel.nwapp.forecast.ValleyGuideServiceActivity;
import com.fensarel.nwapp.forecast.WeatherAnalyseActivity;
import com.fensarel.nwapp.forecast.WeatherChangeActivity;
import com.fensarel.nwapp.forecast.WeatherForecastActivity;
import com.fensarel.nwapp.forecast.WeatherMetroForecastActivity;
import com.fensarel.nwapp.forecast.WeatherMonitorActivity;
import com.fensarel.nwapp.live.analyse.ArtProductActivity;
import com.fensarel.nwapp.live.analyse.CMPASActivity;
import com.fensarel.nwapp.live.analyse.WhRucActivity;
import com.fensarel.nwapp.live.autostation.AutoStationActivity;
import com.fensarel.nwapp.live.traffic.AtmosphereActivity;
import com.fensarel.nwapp.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp.live.traffic.FarmActivityNew;
import com.fensarel.nwapp.live.traffic.LightningActivity;
import com.fensarel.nwapp.live.traffic.NewWaterWarnActivity;
import com.fensarel.nwapp.live.traffic.RadarActivity;
import com.fensarel.nwapp.live.traffic.RadarActivityNew;
import com.fensarel.nwapp.live.traffic.RadiationActivity;
import com.fensarel.nwapp.live.traffic.SatelliteActivity;
import com.fensarel.nwapp.live.traffic.SatelliteProductActivity;
import com.fensarel.nwapp.live.traffic.SunlightActivity;
import com.fensarel.nwapp.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp.live.traffic.TyphoonActivity;
import com.fensarel.nwapp.live.traffic.WPRActivity;
import com.fensarel.nwapp.monitor.LiveVideoStationActivity;
import com.fensarel.nwapp.monitor.SmartObserveActivity;
import com.fensarel.nwapp.monitor.StatusMonitorActivity;
import com.fensarel.nwapp.monitor.TransmissionMonitorActivity;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.DocumentService;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.UserService;
import com.fensarel.nwapp.number_forecast.ECMWFActivity;
import com.fensarel.nwapp.number_forecast.ECMWFHRActivity;
import com.fensarel.nwapp.number_forecast.EastActivity;
import com.fensarel.nwapp.number_forecast.GRAPES3KMActivity;
import com.fensarel.nwapp.number_forecast.GRAPES9KMActivity;
import com.fensarel.nwapp.number_forecast.GRAPESActivity;
import com.fensarel.nwapp.number_forecast.GridForecastActivity;
import com.fensarel.nwapp.number_forecast.HighAirActivity;
import com.fensarel.nwapp.number_forecast.JapanActivity;
import com.fensarel.nwapp.number_forecast.NcepActivity;
import com.fensarel.nwapp.number_forecast.NewGeoWarnActivity;
import com.fensarel.nwapp.number_forecast.SurfaceActivity;
import com.fensarel.nwapp.order.OrderActivity;
import com.fensarel.nwapp.user.UserCenterActivity;
import com.fensarel.nwapp.user.login.LoginActivity;
import com.fensarel.nwapp.user.message.MessageEvent;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.ImgNoticeView;
import com.fensarel.nwapp.util.ImgUtil;
import com.fensarel.nwapp.util.SamplePresenter;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.TextNoticeView;
import com.fensarel.nwapp.view.CustomVideoView;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the LocationListener that receives positions and as the SampleView of a presenter; of
 * the SampleView methods, getText returns null and the rest only log. It overrides the superclass
 * hooks initView, initData and setListener. initData and setListener use views and the location
 * manager that initView sets up, so initView has to run before them.
 */
public class MainActivity extends BaseActivity implements LocationListener, SamplePresenter.SampleView {

    /**
     * Request code for the city manager screen. onActivityResult compares against it to decide
     * whether to rebuild the pages when that screen returns.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 0x01;
    private ImageView ivMy, rich_scan;
    private RecyclerView rv_menu;
    private ViewPager vp;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvAddress;
    private ImageView ivPosition;
    private CustomVideoView videoView;
    /**
     * Cities in the order the local store returns them. Entry i, page i and dot i describe the
     * same city. initData, resetData and every page change reload this list from WeatherDBOperate,
     * so it mirrors the store and is not the source of truth.
     */
    private List<CityManageNew> mCityManageList;
    /**
     * Fragments backing the pager adapter, built in step with mCityManageList. resetData clears
     * and refills this same list object before putting a new adapter over it.
     */
    private List<MainFragment> fragmentList;
    private MainFragmentAdapter myPagerAdapter;
    private ImgNoticeView nvView;
    private TextNoticeView tvNotice;
    /**
     * llPointsContainer holds one dot per city, child i matching page i. Page selection calls
     * getChildAt(i) for every stored city, so it must hold at least as many children as the store
     * has cities. llEmergency is the strip that the emergency and typhoon requests show or hide.
     */
    private LinearLayout llPointsContainer, llEmergency;
    private LocationManager locationManager;
    /**
     * Sheet behavior of the most recently built popup. Every popup build reassigns it, and the
     * arrow click handlers read the field rather than a local, so they always act on the latest
     * sheet.
     */
    private BottomSheetBehavior behavior;
    /**
     * Popup for the content that the breaking cases of extracted place in mainPopView. Its two
     * dismiss handlers read this field, so they close whichever popup the shared code showed last.
     */
    private PopupWindow mainLivePop;
    private RelativeLayout rlRoot;
    /**
     * Content for the next shared popup. Each breaking case of extracted replaces it, and the
     * shared code after the switch then reads it.
     */
    View mainPopView = null;
    private int screenHeight;
    private int screenHeightNoVirtual;
    /**
     * Real screen height minus the height without virtual keys, for example 2340 - 2214 = 126
     * pixels. It is 0 when both helpers report the same height.
     */
    private int virtualKeyHeight;
    /**
     * Screen height left outside the root layout at click time, for example 2340 - 2200 = 140
     * pixels. Each popup's layout listener compares the popup's laid-out height with it.
     */
    private int popHeight;
    /**
     * Read from SpUtil in initView and replaced by each LoginEvent. Every login-gated case of
     * extracted reads it at click time, so a login made elsewhere takes effect on the next tap.
     */
    private boolean isLogin;
    private ImageView ivMengban;

    public MainActivity() {
        super(R.layout.main_activity_main, false);
    }

    @Override
    protected void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        // From Lollipop on, content is laid out behind the status bar, and the bar is made fully
        // transparent (alpha 0), so the video background shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(0x00000000);
        }
        // Pairs with the unregister in onDestroy. The subscribers below use views and fields that
        // this method assigns, so events should only arrive after this setup.
        EventBus.getDefault().register(this);
        ivMy = (ImageView) $(R.id.iv_my);
        rich_scan = (ImageView) $(R.id.rich_scan);
        rv_menu = (RecyclerView) $(R.id.rv_menu);
        ivMengban = (ImageView) $(R.id.mengban);
        badgeView = $(R.id.badge_view);
        tvAddress = (TextView) $(R.id.tv_address);
        ivPosition = (ImageView) $(R.id.iv_position);
        videoView = (CustomVideoView) $(R.id.main_video_view);
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swiperefreshlayout);
        vp = (ViewPager) $(R.id.vp);
        rlRoot = (RelativeLayout) $(R.id.rl_root);
        llPointsContainer = (LinearLayout) $(R.id.ll_points_container);
        nvView = findViewById(R.id.nv_view);
        tvNotice = findViewById(R.id.tv_notice);
        llEmergency = findViewById(R.id.ll_emergency);

        // nvView is assigned just above. This call needs it at once, because it clears the view
        // before its asynchronous request is sent.
        getNoticeWarnData();
        isLogin = SpUtil.isLogin(this);
        // The overlay is shown until the first tap on it. That tap hides it and records in SpUtil
        // that it was seen, so later launches skip it.
        if (!SpUtil.isMengban(this)) {
            ivMengban.setVisibility(View.VISIBLE);
            ivMengban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivMengban.setVisibility(View.GONE);
                    SpUtil.setMengban(MainActivity.this);
                }
            });
        }
        // Builds the grid from the menu stored by an earlier session, so tiles appear before the
        // network answers. With nothing stored, the grid has no adapter until the tree below
        // arrives.
        setMenu();
        // The user's permission tree is the menu: the grid here and the product screens' categories.
        if (isLogin) {
            Services.getMonitorService().permissionTree().enqueue(new DefaultCallBack<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject tree) {
                    // Only a non-null tree replaces the stored menu and triggers a second setMenu.
                    // When the request fails, this code does nothing further and the grid keeps
                    // the stored menu.
                    if (tree != null) {
                        SpUtil.setMenu(MainActivity.this, tree.toJSONString());
                        setMenu();
                    }
                }
            });
        }
        // Runs the version check each time this screen is created; the download and install path
        // is inside update.
        update();
        // Ties the manager to this activity so it can show permission and settings prompts, and
        // reports back through this class's LocationListener methods. onDestroy releases it.
        locationManager = new LocationManager.Builder(getApplicationContext())
                .configuration(getLocationConfiguration())
                .activity(this)
                .notify(this)
                .build();

        // Asks for a single position now. The swipe-to-refresh handler calls get() again for later
        // positions, and each one arrives in onLocationChanged.
        locationManager.get();

        // Top padding equals the status bar height, which keeps the location row visible below the
        // transparent bar.
        findViewById(R.id.rl_location).setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Asks for one position rather than continuous updates and requires fine location permission.
     * Play Services is tried first, without prompting the user to install it, with a 5-second wait
     * and a fallback to the platform providers. The platform providers use a 5-minute time
     * interval, an acceptable accuracy of 5.0, a 5-minute acceptable period, and a 5-second wait
     * for each provider type configured. Each figure is written as seconds or minutes times 1000
     * milliseconds, for example 5 * 60 * 1000 = 300000.
     */
    public LocationConfiguration getLocationConfiguration() {
        return new LocationConfiguration.Builder()
                .keepTracking(false)
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage("Gimme the permission!")
                        .requiredPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                        .build())
                .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
                        .fallbackToDefault(true)
                        .askForGooglePlayServices(false)
                        .askForSettingsApi(true)
                        .failOnSettingsApiSuspended(false)
                        .ignoreLastKnowLocation(false)
                        .setWaitPeriod(5 * 1000L)
                        .build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .requiredTimeInterval(5 * 60 * 1000)
                        .requiredDistanceInterval(0)
                        .acceptableAccuracy(5.0f)
                        .acceptableTimePeriod(5 * 60 * 1000)
                        .gpsMessage("Turn on GPS?")
                        .setWaitPeriod(2, 5 * 1000L)
                        .setWaitPeriod(3, 5 * 1000L)
                        .build())
                .build();
    }

    /**
     * State for polling the platform DownloadManager, read by runnable and getBytesAndStatus. The
     * update flow below tracks its download through its own listener instead.
     */
    private long downloadId;
    private DownloadManager downloadManager;

    /**
     * Asks the server for the newest build under a fixed label. It offers the build only when the
     * build's version number is greater than this install's versionCode: with an install at 41, a
     * server value of 42 shows the dialog, while a server value of 41 does not. Confirming starts
     * the download, and the dialog then shows percentage progress. A completed file is handed to
     * the installer only after hasInstalledAppSignature accepts it.
     */
    private void update() {
        Call<UpDateResponse> call = RetrofitUtil.getService(UserService.class).findNewestFile("专业版");
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(final UpDateResponse result) {
                if (result != null && getversioncode() < result.getVersionNum()) {
                    UpdateDialog updateDialog = new UpdateDialog();
                    updateDialog.setContent(result.getUpdateContent());
                    updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // Every download uses the same path in the app-specific "welcome"
                            // files folder, so any earlier nw.apk is deleted first and the task
                            // writes a fresh file. This folder needs no storage permission and is
                            // removed when the app is uninstalled.
                            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(), "nw.apk");
                            if (file.exists()) {
                                file.delete();
                            }
                            // Splits the transfer across three connections. fetchProgress
                            // therefore receives byte increments from several blocks and sums them
                            // into one counter.
                            DownloadTask task = new DownloadTask.Builder(result.getPathUrl(), file)
                                    .setConnectionCount(3)// http请求线程数量
                                    .build();
                            task.enqueue(new DownloadListener() {
                                @Override
                                public void taskStart(DownloadTask downloadTask) {
                                    Log.e("test", "taskStart");
                                }

                                @Override
                                public void connectTrialStart(DownloadTask downloadTask, Map<String, List<String>> map) {
                                    Log.e("test", "connectTrialStart");
                                }

                                @Override
                                public void connectTrialEnd(DownloadTask downloadTask, int i, Map<String, List<String>> map) {
                                    // This expects a Content-Range header of the form "bytes
                                    // 0-0/10485760" and takes the part after the slash as the
                                    // total, here 10485760. If the header is missing, the total is
                                    // taken from the breakpoint info later. Integer.parseInt limits
                                    // the total to int range.
                                    List<String> range = map.get("Content-Range");
                                    if (range != null && !range.isEmpty()) {
                                        String str = range.get(0);
                                        String s[] = str.split("/");
                                        totalLeng = Integer.parseInt(s[1]);
                                    }
                                    Log.e("test", "connectTrialEnd" + totalLeng);
                                }

                                @Override
                                public void downloadFromBeginning(DownloadTask downloadTask, BreakpointInfo breakpointInfo, ResumeFailedCause resumeFailedCause) {
                                    Log.e("test", "downloadFromBeginning");
                                    if (totalLeng <= 0) {
                                        totalLeng = breakpointInfo.getTotalLength();
                                    }
                                }

                                @Override
                                public void downloadFromBreakpoint(DownloadTask downloadTask, BreakpointInfo breakpointInfo) {
                                    Log.e("test", "downloadFromBreakpoint");
                                }

                                @Override
                                public void connectStart(DownloadTask downloadTask, int i, Map<String, List<String>> map) {
                                    Log.e("test", "connectStart");
                                }

                                @Override
                                public void connectEnd(DownloadTask downloadTask, int i, int i1, Map<String, List<String>> map) {
                                    Log.e("test", "connectEnd");
                                }

                                @Override
                                public void fetchStart(DownloadTask downloadTask, int blockIndex, long l1) {
                                    Log.e("test", "fetchStart   contentLength" + l1);
                                }

                                @Override
                                public void fetchProgress(DownloadTask downloadTask, int i, long l) {
                                    // Adds each block's increment to the shared running total and
                                    // turns it into a percent with integer math: 5242880 * 100 /
                                    // 10485760 = 50. The multiplication happens on the long before
                                    // the division, so small increments are not lost to
                                    // truncation.
                                    currentLength += l;
                                    int pro = (int) (currentLength * 100 / totalLeng);
                                    Log.e("test", currentLength * 100 + "   " + totalLeng + "   " + pro);
                                    // The progress bar is updated through runOnUiThread, which
                                    // keeps the view change on the main thread whichever thread
                                    // delivers this callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog.setProgressBar(pro);
                                        }
                                    });
                                    Log.e("test", "getSetPreAllocateLength" + downloadTask.getSetPreAllocateLength());
                                    Log.e("test", "getFlushBufferSize" + downloadTask.getFlushBufferSize());
                                    Log.e("test", "getSyncBufferSize" + downloadTask.getSyncBufferSize());
                                    Log.e("test", "getReadBufferSize" + downloadTask.getReadBufferSize());
                                    Log.e("test", "fetchProgress   blockIndex:" + i + "   increaseBytes" + l + "   currentLength" + currentLength);
                                }

                                @Override
                                public void fetchEnd(DownloadTask downloadTask, int i, long l) {
                                    Log.e("test", "fetchEnd");
                                }

                                @Override
                                public void taskEnd(DownloadTask downloadTask, EndCause endCause, Exception e) {
                                    Log.e("test", "taskEnd" + file + "   " + endCause);
                                    // Only a COMPLETED end is acted on. For other causes, such as
                                    // an error or a cancel, this callback only logs.
                                    if (endCause == EndCause.COMPLETED) {
                                        updateDialog.setProgressBar(100);
                                        updateDialog.dismiss();
                                        // The downloaded package has to pass the signature check
                                        // before the installer starts. A file that fails is
                                        // deleted and a toast reports the failed check, so the
                                        // next attempt downloads again from scratch.
                                        if (hasInstalledAppSignature(file)) {
                                            Intent intent = installIntent(MainActivity.this, file);
                                            startActivity(intent);
                                        } else {
                                            file.delete();
                                            showToast("更新包校验失败");
                                        }
                                    }
                                }
                            });
                        }
                    });
                    updateDialog.show(getSupportFragmentManager(), "tag");
                }
            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable t) {
                super.onFail(call, t);
            }
        });
    }

    /**
     * Returns true only when the archive can be parsed, declares this app's own package name, and
     * carries a non-empty signature list equal, as a set, to the installed package's list. Set
     * comparison ignores order and duplicates, so an archive with [A, B] matches an install with
     * [B, A], while [A] against [A, B] fails. An unparsable archive, a different package name or a
     * failed lookup returns false.
     */
    private boolean hasInstalledAppSignature(File apk) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Signature equality compares the encoded certificate bytes. Both arrays are wrapped
            // in HashSets so that only membership counts.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a view intent for the APK MIME type. From Nougat on, a file URI cannot be handed to
     * another app, so the file is shared through this app's FileProvider and the installer gets
     * temporary read access. Older versions pass the plain file URI. NEW_TASK lets the intent
     * start even from a non-activity context.
     */
    private Intent installIntent(Context context, File file) {
        Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
        installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      //加此句才能安装
        installAPKIntent.addCategory(Intent.CATEGORY_DEFAULT);
        file.exists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Log.e("test", "" + getPackageManager().canRequestPackageInstalls());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            installAPKIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installAPKIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return installAPKIntent;
    }

    /**
     * Scans the providers declared for this package and returns the authority of the first one
     * whose class is the androidx FileProvider and whose authority ends with "fileprovider". If no
     * provider matches, or the package lookup fails, it returns null.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providerInfo = packageInfo.providers;
            for (ProviderInfo info : providerInfo) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", info.name);
                Log.e("test", info.authority);
                // Both conditions must hold. Another provider class with a similar authority, or a
                // FileProvider with a different suffix, is passed over.
                if (FileProvider.class.getName().equals(info.name) && info.authority.endsWith("fileprovider")) {
                    return info.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Counters shared by the download listener: totalLeng is the expected size and currentLength
     * the bytes received so far across all blocks. They are fields because the anonymous listener
     * methods have to update them across separate callbacks, which local variables cannot do.
     */
    long totalLeng = 0, currentLength = 0;

    Handler handler = new Handler();
    /**
     * Polls the platform download whose id is downloadId. While the status is pending or running,
     * it posts itself again 500 ms later. On success it stops polling and installs the file that
     * DownloadManager reports. Any other status ends the polling without action.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // 每隔500毫秒查询一次下载任务状态
            int[] bytesAndStatus = getBytesAndStatus(downloadId);
            Log.e("test", bytesAndStatus.toString());

            // Slot 2 holds the status. If the query found no row, it keeps its initial 0, which
            // matches no case here, so polling stops.
            switch (bytesAndStatus[2]) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    handler.postDelayed(this, 500);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.e("test", "STATUS_SUCCESSFUL");
                    handler.removeCallbacks(this);
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    installAPK(uri);
                    break;
            }
        }
    };

    /**
     * Walks the download's rows and, for every column whose name ends in _data or _uri, returns
     * true at the first non-null value, closing the cursor before it returns. If no such value is
     * found in any row, it returns false.
     */
    private boolean checkDownloadProgress(DownloadManager d, Long id) {
        Cursor c = d.query(new DownloadManager.Query().setFilterById(id));
        while (c.moveToNext()) {
            int col_count = c.getColumnCount();

            for (int i = 0; i < col_count; i++) {
                String col_name = c.getColumnName(i);
                // 以_data或_uri结尾的列保存下载路径
                if (col_name.endsWith("_data")
                        || col_name.endsWith("_uri")) {

                    String col_value = c.getString(i);
                    String str = col_name + " : " + col_value;
                    if (col_value != null) {
                        c.close();
                        return true;
                    } else {
                        Log.e("test", str);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads this install's integer versionCode from the package manager; update compares it with
     * the server's version number.
     */
    private int getversioncode() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packInfo.versionCode;
    }

    /**
     * Rebuilds the grid, three items per row, from the menu last stored by SpUtil. With nothing
     * stored, a new layout manager is still set but no adapter is, so the grid keeps any adapter
     * it already had.
     */
    private void setMenu() {
        PermissionBean menu = SpUtil.getMenu(this);
        rv_menu.setLayoutManager(new GridLayoutManager(this, 3));
        MenuAdapter adapter = null;
        if (menu != null)
            adapter = new MenuAdapter(menu);
        if (adapter != null)
            rv_menu.setAdapter(adapter);
    }

    @Override
    public void onProcessTypeChanged(int i) {
        Log.e("test", "onProcessTypeChanged");
    }

    /**
     * Turns the fix into an area via the server. It stores the area as the app-wide location and
     * in LocationCache, then rebuilds the pages. If the body is null or the request fails the
     * refresh ends with a toast.
     */
    @Override
    public void onLocationChanged(final Location location) {
        Log.e("test", "onLocationChanged" + location.getLatitude() + "   " + location.getLongitude());
        Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon("" + location.getLatitude(), "" + location.getLongitude());
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                FindAreaByLatLon findAreaByLatLon = response.body();
                if (findAreaByLatLon != null) {
                    // Stamps the area with the device's own coordinates, narrowed to float. The
                    // weather request in addPosition then queries the device position, whatever
                    // coordinates the response carried.
                    findAreaByLatLon.setLat((float) location.getLatitude());
                    findAreaByLatLon.setLon((float) location.getLongitude());
                    // Switches AppGlobal out of city-forecast mode and gives it the area.
                    // LocationCache.put stores it for the getLocationCity lookups that later fill
                    // the address bar.
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(findAreaByLatLon);
                    LocationCache.put(findAreaByLatLon);

                    // A reading resolved while page 0 is showing rebuilds the pages and returns to
                    // page 0. On any other page, addPosition instead reselects the page whose city
                    // name matches the address bar.
                    if (vp.getCurrentItem() == 0)
                        addPosition(findAreaByLatLon, 0);
                    else
                        addPosition(findAreaByLatLon, -1);
                } else {
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                showToast("网络异常,刷新数据失败");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches current weather at the area's coordinates. When the reply's msg is "ok", it saves an
     * auto-located city entry to WeatherDBOperate with temperature, weather text and code, using
     * "--℃" and the "暂无" placeholder for missing parts. It then requests emergency notices for a
     * Hubei entry or typhoon notices otherwise, rebuilds the pages with resetData, and chooses the
     * page. Index 0 jumps to page 0 and shows the location city's name; any other index reselects
     * the page named like the address bar. A null area does nothing.
     */
    private void addPosition(FindAreaByLatLon findAreaByLatLon, final int index) {
        if (findAreaByLatLon != null) {
            RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(findAreaByLatLon.getLat(), findAreaByLatLon.getLon()).enqueue(new DefaultCallBack<Message>() {
                @Override
                protected void onSuccess(Message result) {
                    CityManageNew currentCityManage = new CityManageNew();
                    // With any other msg the save is skipped, and the Hubei branch below reads
                    // isHubei from an entry that was never filled in.
                    if ("ok".equals(result.getMsg())) {
                        CurrentWeather currentWeather = result.getResult();
                        currentCityManage.setCityName("自动定位");

                        if (currentWeather.getMain() != null) {
                            // The temperature is stored as text with the ℃ suffix, so a
                            // temperature of 23.5 becomes "23.5℃".
                            currentCityManage.setTemp(String.valueOf(currentWeather.getMain().getTemperature()) + "℃");
                        } else {
                            currentCityManage.setTemp("--℃");
                        }
                        if (currentWeather.getWeather() != null) {
                            currentCityManage.setWeatherType(currentWeather.getWeather().getWeatherMsg());
                            // The code is stored as text. If the value carries a fraction, such as
                            // 7.0, it is saved as "7.0". This is why the readers in initData and
                            // the page listeners cut at the last dot before parsing.
                            currentCityManage.setWeatherCode(String.valueOf(currentWeather.getWeather().getWeatherCode()));
                        } else {
                            currentCityManage.setWeatherType("暂无");
                            currentCityManage.setWeatherCode("暂无");
                        }
                        currentCityManage.setLat(findAreaByLatLon.getLat());
                        currentCityManage.setLon(findAreaByLatLon.getLon());
                        // The page listeners check for this fixed label and, when they find it,
                        // show the cached location's real name in the address bar instead.
                        currentCityManage.setLocationCity("自动定位");
                        // The province match is a substring test, so any province text containing
                        // "湖北" counts. The flag then chooses the emergency request over the
                        // typhoon request for this page.
                        if (currentWeather.getLocal().getProvince().indexOf("湖北") != -1) {
                            currentCityManage.setHubei(true);
                        } else {
                            currentCityManage.setHubei(false);
                        }
                        WeatherDBOperate.getInstance().saveCityManage(currentCityManage);
                    }
                    // The notice request is chosen per entry here, and the page listeners make the
                    // same choice again whenever the user swipes.
                    if (currentCityManage.isHubei()) {
                        getEmergencyData();
                    } else {
                        requestLastestTyphoonOnlyNew();
                    }
                    if (index == 0) {
                        resetData();
                        DefaultCity locationCity = LocationCache.getLocationCity();
                        if (locationCity != null && !TextUtils.isEmpty(locationCity.getCityName())) {
                            tvAddress.setText(locationCity.getCityName());
                            vp.setCurrentItem(0);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        resetData();
                        String currentAddress = tvAddress.getText().toString();
                        // The search does not stop at the first hit, so when names repeat, the
                        // last matching page is selected. With no match, the pager stays on
                        // whatever page resetData left current.
                        for (int i = 0; i < mCityManageList.size(); i++) {
                            if (currentAddress.equals(mCityManageList.get(i).getCityName()))
                                vp.setCurrentItem(i);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                protected void onFail(Call<Message> call, Throwable t) {
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Failed readings are only logged. A spinner started by a pull-to-refresh is cleared later by
     * onStop, not here.
     */
    @Override
    public void onLocationFailed(int i) {
        Log.e("test", "onLocationFailed:" + i);
    }

    @Override
    public void onPermissionGranted(boolean b) {
        Log.e("test", "onPermissionGranted");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.e("test", "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.e("test", "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.e("test", "onProviderDisabled");
    }

    @Override
    public String getText() {
        Log.e("test", "getText");
        return null;
    }

    @Override
    public void setText(String s) {
        Log.e("test", "setText");
    }

    @Override
    public void updateProgress(String s) {
        Log.e("test", "updateProgress");
    }

    @Override
    public void dismissProgress() {
        Log.e("test", "dismissProgress");
    }

    /**
     * Loads the stored cities and sets the background video from the first city's weather code. It
     * then builds one fragment and one dot per city and attaches the pager. Its page listener
     * rereads the store on each selection to recolor the dots, reset the background and the
     * address text, and choose the emergency or typhoon request for that city. Finally, if a
     * location is cached, the address bar takes its name and the pager goes to page 0.
     */
    @Override
    protected void initData() {
        super.initData();
        // The video starts as soon as it is prepared and loops. Each setWeatherBackground call
        // sets a new URI, which prepares the video again, so playback restarts through this
        // listener.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        mCityManageList = new ArrayList<>();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        // Starts at "0", so that with no stored cities the background still resolves to the code-0
        // resource in setWeatherBackground.
        String weatherCode = "0";
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManageNew firstCity = mCityManageList.get(0);
            weatherCode = firstCity.getWeatherCode();
            if (firstCity.isHubei()) {
                getEmergencyData();
            } else {
                requestLastestTyphoonOnlyNew();
            }
        }
        // Normalizes the stored code before parsing: empty text and the "暂无" and "null"
        // placeholders become 0, and a decimal form loses its fraction. For example, "7.0" is cut
        // at its last dot to "7", which parses to 7 and lands in the 3-12 group of
        // setWeatherBackground.
        if (TextUtils.isEmpty(weatherCode) || "暂无".endsWith(weatherCode) || "null".endsWith(weatherCode)) {
            weatherCode = "0";
        } else if (weatherCode.contains(".")) {
            weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
        }
        setWeatherBackground(Integer.parseInt(weatherCode));
        fragmentList = new ArrayList<>();
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "initData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);

            // Each fragment receives its position i along with the city data, so the fragment
            // order has to stay aligned with the city list.
            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, hubei, i));

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout params take margins in pixels, so the 15-pixel gap between dots is not scaled
            // for screen density.
            layoutParams.rightMargin = 15;
            imageView.setLayoutParams(layoutParams);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(imageView);
        }
        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(myPagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Rereads the store on every selection instead of trusting the list built earlier, so
            // entries updated elsewhere, such as the auto-located city, show their current weather
            // code and name.
            @Override
            public void onPageSelected(final int position) {
                //切換天氣背景
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                // Calls getChildAt(i) for each stored city. If the store has gained cities since
                // the dots were built, the extra indexes have no dot.
                for (int i = 0; i < mCityManageList.size(); i++) {
                    if (i == position) {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);

                        CityManageNew cityManageNew = mCityManageList.get(i);
                        String weatherCode = cityManageNew.getWeatherCode();
                        if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
                            weatherCode = "0";
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        }

                        // An entry with the auto-location label shows the cached location's name,
                        // or a prompt to refresh when nothing is cached. Any other entry shows its
                        // own name.
                        if (cityManageNew == null || TextUtils.equals(cityManageNew.getCityName(), "自动定位")) {
                            DefaultCity locationCacheCity = LocationCache.getLocationCity();
                            if (locationCacheCity != null) {
                                String currentCity = locationCacheCity.getCityName();
                                tvAddress.setText(currentCity);
                            } else {
                                tvAddress.setText("定位失败,请刷新再试");
                            }
                        } else {
                            String currentCity = cityManageNew.getCityName();
                            tvAddress.setText(currentCity);
                        }
                        if (cityManageNew.isHubei()) {
                            getEmergencyData();
                        } else {
                            requestLastestTyphoonOnlyNew();
                        }
                    } else {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Applies only when a location is cached; otherwise the address bar keeps whatever it held
        // until a position arrives or a page is selected.
        DefaultCity locationCity = LocationCache.getLocationCity();
        if (locationCity != null) {
            String currentAddress1 = locationCity.getCityName();
            tvAddress.setText(currentAddress1);
            vp.setCurrentItem(0);
        }
        checkPhone(MainActivity.this);
    }

    /**
     * 用能处理该地址的应用打开 URL，没有时提示下载浏览器
     */
    public void openWebpage(String url) {
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            Log.e(TAG, "onConfigurationChanged: " + componentName);
            Log.e(TAG, "onConfigurationChanged: " + componentName.getClassName());
            Log.e(TAG, "onConfigurationChanged: " + componentName.getPackageName());
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    private static final String TAG = "MainActivity";

    private static final int REQUEST_CODE_SCAN = 0x02;

    /**
     * Starts the installer for a content URI from DownloadManager. From Nougat on, the intent
     * grants read access to that URI; before that, it starts in a new task instead. setFlags
     * replaces any earlier flags, so each branch carries only its single flag.
     */
    private void installAPK(Uri uri) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent1);
        } else {
            Intent intent3 = new Intent("android.intent.action.VIEW");
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent3.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent3);
        }
    }

    /**
     * Returns {bytes so far, total bytes, status} for one DownloadManager id. The cursor is closed
     * in finally on every path, including when the query throws.
     */
    public int[] getBytesAndStatus(long downloadId) {
        // These starting values are what callers see when no row matches or the query fails: -1
        // for both sizes and 0 for the status.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                //已经下载的字节数
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //总需下载的字节数
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //状态所在的列索引
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.e("test", bytesAndStatus[0] + "   " + bytesAndStatus[1] + "   " + bytesAndStatus[2]);
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        showMsgBadge();
    }

    /**
     * Handles two sources in turn. The scan parser returns a result only for its own request code,
     * so a city manager return reaches the superclass and then the branch below. For a scan, the
     * toast shows either the cancel notice or the scanned value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫描二维码
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "扫描成功，条码值: " + result.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


        //地址管理返回
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            if (resultCode == RESULT_OK) {
                resetData();
                DefaultCity defaultCity = LocationCache.getDefaultCity();
                if (defaultCity != null) {
                    String currentCity = defaultCity.getCityName();
                    tvAddress.setText(currentCity);
                    // Uses the same last-match-wins name search as addPosition. When no page has
                    // the default city's name, the address bar changes but the page does not.
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (currentCity.equals(mCityManageList.get(i).getCityName()))
                            vp.setCurrentItem(i);
                    }
                }
            } else if (resultCode == CityManagerActivity.RESULT_LOCATION) {
                resetData();
                DefaultCity locationCacheCity = LocationCache.getLocationCity();
                String currentCity = locationCacheCity.getCityName();
                tvAddress.setText(currentCity);
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        Log.e("test", "setListener");
        ivMy.setOnClickListener(this);
        rich_scan.setOnClickListener(this);
        ivPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "onClick");
                toCityManager();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCityManager();
            }
        });
        $(R.id.ll_main_live).setOnClickListener(this);
        $(R.id.ll_main_weather_img).setOnClickListener(this);
        $(R.id.ll_main_metro_forecast).setOnClickListener(this);
        $(R.id.ll_main_value_forecast).setOnClickListener(this);
        $(R.id.ll_main_exchange).setOnClickListener(this);
        $(R.id.ll_main_forecast_service).setOnClickListener(this);
        $(R.id.ll_main_radar).setOnClickListener(this);
        $(R.id.ll_main_weather_contact).setOnClickListener(this);
        $(R.id.ll_main_manage).setOnClickListener(this);
        $(R.id.ll_main_pub_service).setOnClickListener(this);
        $(R.id.ll_main_monitor).setOnClickListener(this);
        $(R.id.ll_main_special_service).setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // The refresh work starts 2 seconds after the gesture. It requests the emergency notices
        // and asks the location manager for a new position, and that position's path through
        // onLocationChanged and addPosition is what ends the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler is created on the main thread, so the posted work runs there and can
                // touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEmergencyData();
                        initLocation();
                        locationManager.get();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Rebuilds the pages from the store. It clears the city list, the fragment list and the dots,
     * refills them with one entry per stored city, and puts a new adapter over the refilled
     * fragment list. It also registers a page listener that behaves like the one in initData. The
     * spinner turns on at the start and off at the end.
     */
    private void resetData() {
        swipeRefreshLayout.setRefreshing(true);
        mCityManageList.clear();
        // The fragment list is cleared and refilled in place rather than replaced, so the same
        // list object backs both the old adapter, which is notified below, and the new one.
        fragmentList.clear();
        llPointsContainer.removeAllViews();

        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();

        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);

            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, hubei, i));

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 15;
            imageView.setLayoutParams(layoutParams);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(imageView);
        }
        myPagerAdapter.notifyDataSetChanged();

        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(myPagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                //切換天氣背景
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                for (int i = 0; i < mCityManageList.size(); i++) {
                    if (i == position) {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);

                        CityManageNew cityManageNew = mCityManageList.get(i);
                        String weatherCode = cityManageNew.getWeatherCode();
                        if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
                            weatherCode = "0";
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        }

                        if (cityManageNew == null || TextUtils.equals(cityManageNew.getCityName(), "自动定位")) {
                            DefaultCity locationCacheCity = LocationCache.getLocationCity();
                            if (locationCacheCity != null) {
                                String currentCity = locationCacheCity.getCityName();
                                tvAddress.setText(currentCity);
                            } else {
                                tvAddress.setText("定位失败,请刷新再试");
                            }
                        } else {
                            String currentCity = cityManageNew.getCityName();
                            tvAddress.setText(currentCity);
                        }
                        if (cityManageNew.isHubei()) {
                            getEmergencyData();
                        } else {
                            requestLastestTyphoonOnlyNew();
                        }
                    } else {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Ends the spinner that this method turned on at its start. addPosition turns it off again
        // after its own follow-up work.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void checkPhone(Context context) {
    }

    private View badgeView;

    public void showMsgBadge() {
    }

    /**
     * Every click registered with this class as its listener, including items inside the popups,
     * is routed into extracted by view id.
     */
    @Override
    public void onClick(View v) {
        extracted(v.getId());
    }

    /**
     * Dispatches a view id in three ways. Cases that return open a screen, or LoginActivity when
     * the user is not logged in. Cases that break place a layout in mainPopView and register this
     * class on its items, so the shared code after the switch shows it as a bottom popup and item
     * taps come back here. Three cases build, show and return their own popup. An id without a
     * case also reaches the shared popup code, so every id wired to this listener needs a case.
     */
    private void extracted(int id) {
        switch (id) {
            // This is the login gate. isLogin, as last set by initView or a LoginEvent, decides
            // between LoginActivity and the target screen. The same shape repeats in every direct
            // case below.
            case R.id.iv_my:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, UserCenterActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.rich_scan:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QRScannerActivity.class);
                    startActivity(intent);
                }
                return;
            // Every item registered on this layout has its own returning case below, so a tap
            // opens a screen rather than another popup.
            case R.id.ll_main_manage:  //业务管理
                mainPopView = View.inflate(this, R.layout.main_live_manage_pop, null);
                mainPopView.findViewById(R.id.ll_urgent_response).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_file_standard).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_quality_report).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_offline_service).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_polling).setOnClickListener(this);
                break;
            case R.id.ll_main_metro_forecast://气候预测
                mainPopView = View.inflate(this, R.layout.main_live_value_forecast_pop, null);
                mainPopView.findViewById(R.id.ll_weather_monitor).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_weather_metro_forecast).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_metro_analyse).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_weather_change).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_weather_background).setOnClickListener(this);
                break;
            case R.id.ll_main_weather_img:         //天气分析
                mainPopView = View.inflate(this, R.layout.main_live_weather_img_pop, null);
                mainPopView.findViewById(R.id.ll_numforecast_height).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_surface).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_grid_air).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_ECMWF).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_ECMWF_HR).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_JAPAN_HR).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_east).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_ncep).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_gfs).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_gfs_9km).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_numforecast_gfs_3km).setOnClickListener(this);
                mainPopView.findViewById(R.id.main_pop_wh_ruc_ll).setOnClickListener(this);
                break;
            case R.id.ll_main_pub_service:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubServiceActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_main_monitor:
                mainPopView = View.inflate(this, R.layout.main_live_monitor_pop, null);
                mainPopView.findViewById(R.id.ll_staute_monitor).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_transfer_monitor).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_order).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_quality_monitoring).setOnClickListener(this);
                break;
            case R.id.ll_main_value_forecast:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherForecastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_main_weather_contact:    //天气会商
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherContactActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_main_forecast_service:  //预警
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MapMetroWarnActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_main_radar:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RadarActivityNew.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_meteo_public:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MeteoPublicActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_meteo_geo:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NewGeoWarnActivity.class);
                    // NewGeoWarnActivity serves two entries. This one and ll_meteo_mountain differ
                    // only in the title and name extras they pass.
                    intent.putExtra("title", "地质灾害");
                    intent.putExtra("name", "24h地质灾害气象风险预警文字产品");
                    startActivity(intent);
                }
                return;
            // Opens the same warning map as the ll_main_forecast_service tile.
            case R.id.ll_meteo_calamity:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MapMetroWarnActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_meteo_mountain:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NewGeoWarnActivity.class);
                    intent.putExtra("title", "山洪风险");
                    intent.putExtra("name", "24h山洪气象风险预警文字产品");
                    startActivity(intent);
                }
                return;
            case R.id.ll_meteo_decision:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MeteoDecisionActivity.class);
                    startActivity(intent);
                }
                return;
            // The model entries from here on each map one id of the weather-analysis popup to one
            // screen. Which popup layout holds an id decides where that entry appears.
            case R.id.ll_numforecast_ECMWF:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ECMWFActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_gfs:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GRAPESActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_gfs_9km:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GRAPES9KMActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_gfs_3km:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GRAPES3KMActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_east:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_ncep:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NcepActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_ECMWF_HR:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ECMWFHRActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_surface:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SurfaceActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_grid_air:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GridForecastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_height:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HighAirActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_numforecast_JAPAN_HR:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, JapanActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_province_guide:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProvinceGuideActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_professional_meteo:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProfessionalMeteoActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_important_activity:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ImportantActivityActivity.class);
                    startActivity(intent);
                }
                return;
            // ll_valley_guide in this layout leads to the inline valley-guide case, which opens a
            // second bottom popup on top of this one.
            case R.id.ll_main_special_service:
                mainPopView = View.inflate(this, R.layout.main_live_pub_special_pop, null);
                mainPopView.findViewById(R.id.ll_pub_electric).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_traffic).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_travel).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_environment).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_farm).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_sensor).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_human_shadow).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_pub_watershed).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_valley_guide).setOnClickListener(this);
                break;
            case R.id.ll_polling:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PollingActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_forcast_introduce:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ValleyGuideActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_virus_news:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubVirusActivity.class);
                    startActivity(intent);
                }
                return;
            // A tap on this item does nothing. The case exists so that the id returns instead of
            // falling into the shared popup code.
            case R.id.ll_virus_live:
                return;
            case R.id.ll_weather_change:  //天气转换与影响
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherChangeActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_metro_analyse: //气候背景分析
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherAnalyseActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_weather_identification:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherIdentifiActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_weather_background:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, FileManualActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_main_exchange:
                mainPopView = View.inflate(this, R.layout.main_live_video_pop, null);
                mainPopView.findViewById(R.id.ll_live_video_station).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_smart_observe).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_location_service).setOnClickListener(this);
                break;
            case R.id.ll_smart_observe:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SmartObserveActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_live_video_station:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LiveVideoStationActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_special_meteo:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SpecialMeteoActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_location_service:  //位置服务
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PhotoActivity.class);
                    startActivity(intent);
                }
                return;
            // This popup id opens WeatherContactDemonActivity, while the home tile
            // ll_main_weather_contact opens WeatherContactActivity.
            case R.id.ll_weather_contact:  //天气会商
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherContactDemonActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_weather_contact_live:  //视频会商
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherContactLiveActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_weather_metro_forecast:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherMetroForecastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.main_pop_wh_ruc_ll:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WhRucActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_cmpas:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CMPASActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_urgent_response:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, UrgentResponseActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_valley_guide_weather:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ValleyGuideMetroActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_valley_guide_metro:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CjlyMetroForecastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_valley_guide_service:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ValleyGuideServiceActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_live_special:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LiveSpecialActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_sate_product:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SatelliteProductActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_quality_report:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QualityReportActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_file_standard:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, FileStandardActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_order:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OrderActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_offline_service:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OfflineWeatherServiceActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_environment_forecast:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EnvironmentForecastActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_environment_pattern:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EnvironmentPatternActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_transfer_monitor:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TransmissionMonitorActivity.class);  // 传输监控
                    startActivity(intent);
                }
                return;
            case R.id.ll_staute_monitor:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, StatusMonitorActivity.class);  //状态监控
                    startActivity(intent);
                }
                return;
            case R.id.ll_quality_monitoring:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QualityMonitoringActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_weather_monitor:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeatherMonitorActivity.class);
                    startActivity(intent);
                }
                return;
            // All fifteen items registered here have their own returning cases, so each opens a
            // screen directly.
            case R.id.ll_main_live: //实况监测
                mainPopView = View.inflate(this, R.layout.main_live_pop, null);
                mainPopView.findViewById(R.id.ll_auto_station).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_radar).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_satallite).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_traffic_station).setOnClickListener(this);  //流量站
                mainPopView.findViewById(R.id.ll_atmosphere).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_radiation).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_sunlight).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_thunder).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_wpr).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_typhoon).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_farm).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_cmpas).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_water_warn).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_art_product).setOnClickListener(this);
                mainPopView.findViewById(R.id.ll_environment).setOnClickListener(this);
                break;
            case R.id.ll_radar:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RadarActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_radiation:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RadiationActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_satallite:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SatelliteActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_sunlight:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SunlightActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_thunder:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LightningActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_traffic_station:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TrafficStationActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_typhoon:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TyphoonActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_wpr:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WPRActivity.class);
                    startActivity(intent);
                }
                return;
            // Opens the same lightning screen as ll_thunder, plus an "area" extra.
            // ll_auto_station_valley likewise adds "area", together with an isTianTai flag.
            case R.id.ll_thunder_valley:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LightningActivity.class);
                    intent.putExtra("area", "area");
                    startActivity(intent);
                }
                return;
            case R.id.ll_auto_station:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AutoStationActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_auto_station_valley:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AutoStationActivity.class);
                    intent.putExtra("area", "area");
                    intent.putExtra("isTianTai", true);
                    startActivity(intent);
                }
                return;
            case R.id.ll_water_warn:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NewWaterWarnActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_environment: //环境
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EnvironmentActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_farm:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, FarmActivityNew.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_travel:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubTravelActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_environment:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubEnvironmentActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_sensor:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubSensorActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_watershed:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubWatershedActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_traffic:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubTrafficActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_electric:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubElectricActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_pub_farm:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubFarmActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_human_shadow:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubHumanShadowActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_data_analys:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PubDataAnalysActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_atmosphere:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AtmosphereActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_race:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RaceActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_army_analysis:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ArmyAnalysisActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.ll_army_introduce:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ArmyIntroduceActivity.class);
                    startActivity(intent);
                }
                return;
            // Like ll_virus_live, this case returns so that the army popup's item does nothing on
            // tap.
            case R.id.ll_army_live:
                return;
            case R.id.ll_art_product:
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ArtProductActivity.class);
                    startActivity(intent);
                }
                return;
            // Builds its popup inline instead of through mainPopView. The popup is held in a local
            // variable, so this case's dismiss handlers close only this popup and mainLivePop is
            // left untouched.
            case R.id.ll_main_army_part: {
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // behavior is read before this case reassigns it, so this collapses the sheet of
                // the previously built popup if that sheet is expanded.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                View popView = View.inflate(this, R.layout.main_live_army_pop, null);
                popView.findViewById(R.id.ll_army_live).setOnClickListener(this);
                popView.findViewById(R.id.ll_army_introduce).setOnClickListener(this);
                popView.findViewById(R.id.ll_important_activity).setOnClickListener(this);
                popView.findViewById(R.id.ll_race).setOnClickListener(this);
                popView.findViewById(R.id.ll_army_analysis).setOnClickListener(this);

                // The root is measured now, before the popup shows. Only the height is used, to
                // derive popHeight; the width is only logged.
                int width = rlRoot.getWidth();
                int height = rlRoot.getHeight();

                Log.d(TAG, "width: " + width);
                Log.d(TAG, "height: " + height);

                // MATCH_PARENT on both axes with focusable set to true, so the popup covers the
                // window and takes touches and the back key.
                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                RelativeLayout relativeLayout = popView.findViewById(R.id.rl_main_live_root);
                LinearLayout linearLayout = popView.findViewById(R.id.ll_table);  //弹窗的内容
                final ImageView ivArrowTag = popView.findViewById(R.id.iv_arrow_tag);
                final ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                // Both screen heights are read again on every click, so a rotation or a
                // navigation-bar change between taps is picked up.
                screenHeight = DisplayUtil.getRealScreenHeight(this);
                int screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
                this.screenHeightNoVirtual = screenHeightNoVirtual;
                virtualKeyHeight = screenHeight - screenHeightNoVirtual;
                Log.d(TAG, "onClick: screenHeight: " + screenHeight);
                Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
                Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);

                this.popHeight = screenHeight - height;
                Log.d(TAG, "onClick: popHeight: " + this.popHeight);

                // from() needs rl_main_live_root to carry a BottomSheetBehavior in its layout
                // params. Any popup layout used here must declare one.
                behavior = BottomSheetBehavior.from(relativeLayout);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                // The arrow toggles between the two states. Any state other than collapsed,
                // including dragging or settling, counts as expanded, so a tap collapses it.
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });

                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 先要移除globalLayout监听，避免重复回调
                        relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // The sheet's height is read after its first layout pass, which is the
                        // first point at which it is known.
                        int height = relativeLayout.getHeight();

                        Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);

                        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                        Log.d(TAG, "onClick:onGlobalLayout popHeight: " + MainActivity.this.popHeight);

                        // A sheet shorter than popHeight, such as 120 against 140, has its table
                        // stretched to 140 pixels and both arrows hidden, since it has nothing to
                        // expand into. A sheet of 140 or more keeps its arrows for toggling.
                        if (height < MainActivity.this.popHeight) {
                            params.height = MainActivity.this.popHeight;
                            linearLayout.setLayoutParams(params);
                            ivArrow.setVisibility(View.GONE);
                            ivArrowTag.setVisibility(View.GONE);
                        } else {
                            ivArrow.setVisibility(View.VISIBLE);
                            ivArrowTag.setVisibility(View.VISIBLE);
                        }
                    }
                });

                int peekHeight = 0;

                //判断是否有虚拟按键
                if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
                    peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                } else {
                    if (virtualKeyHeight > 0) {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
                    } else {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                    }
                }
                Log.d(TAG, "onClick: peekHeight:" + peekHeight);

                // cl_dismiss and ll_dismiss both close this popup. Both ids must exist in every
                // popup layout used this way, because their listeners are set without a null
                // check.
                popupWindow.setAnimationStyle(R.style.AnimBottomRight);
                popView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // BOTTOM gravity with zero offsets anchors the popup to the bottom of the window
                // that holds the refresh layout.
                popupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                return;
            }
            // Follows the same steps as the army case, using the virus layout.
            case R.id.ll_main_virus: {
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // Inflating with a null parent and attachToRoot set to false gives the same result
                // as View.inflate with a null root.
                View popView = LayoutInflater.from(this).inflate(R.layout.main_live_virus_pop, null, false);
                popView.findViewById(R.id.ll_virus_news).setOnClickListener(this);
                popView.findViewById(R.id.ll_data_analys).setOnClickListener(this);
                popView.findViewById(R.id.ll_virus_live).setOnClickListener(this);

                int width = rlRoot.getWidth();
                int height = rlRoot.getHeight();

                Log.d(TAG, "width: " + width);
                Log.d(TAG, "height: " + height);

                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                RelativeLayout relativeLayout = popView.findViewById(R.id.rl_main_live_root);
                LinearLayout linearLayout = popView.findViewById(R.id.ll_table);  //弹窗的内容
                final ImageView ivArrowTag = popView.findViewById(R.id.iv_arrow_tag);
                final ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                screenHeight = DisplayUtil.getRealScreenHeight(this);
                int screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
                this.screenHeightNoVirtual = screenHeightNoVirtual;
                virtualKeyHeight = screenHeight - screenHeightNoVirtual;
                Log.d(TAG, "onClick: screenHeight: " + screenHeight);
                Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
                Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);

                this.popHeight = screenHeight - height;
                Log.d(TAG, "onClick: popHeight: " + this.popHeight);

                behavior = BottomSheetBehavior.from(relativeLayout);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });

                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 先要移除globalLayout监听，避免重复回调
                        relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        int height = relativeLayout.getHeight();

                        Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);

                        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                        Log.d(TAG, "onClick:onGlobalLayout popHeight: " + MainActivity.this.popHeight);

                        if (height < MainActivity.this.popHeight) {
                            params.height = MainActivity.this.popHeight;
                            linearLayout.setLayoutParams(params);
                            ivArrow.setVisibility(View.GONE);
                            ivArrowTag.setVisibility(View.GONE);
                        } else {
                            ivArrow.setVisibility(View.VISIBLE);
                            ivArrowTag.setVisibility(View.VISIBLE);
                        }
                    }
                });

                int peekHeight = 0;

                //判断是否有虚拟按键
                if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
                    peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                } else {
                    if (virtualKeyHeight > 0) {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
                    } else {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                    }
                }
                Log.d(TAG, "onClick: peekHeight:" + peekHeight);

                popupWindow.setAnimationStyle(R.style.AnimBottomRight);
                popView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                return;
            }
            // Follows the same steps as the army case with the valley guide layout. The one
            // difference is that the sheet callback and the arrow click swap the image of the
            // arrow itself instead of the tag's.
            case R.id.ll_valley_guide: {
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                View popView = View.inflate(this, R.layout.main_live_valley_guide_pop, null);
                popView.findViewById(R.id.ll_auto_station_valley).setOnClickListener(this);
                popView.findViewById(R.id.ll_radar).setOnClickListener(this);
                popView.findViewById(R.id.ll_satallite).setOnClickListener(this);
                popView.findViewById(R.id.ll_sate_product).setOnClickListener(this);
                popView.findViewById(R.id.ll_thunder_valley).setOnClickListener(this);
                popView.findViewById(R.id.ll_typhoon).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_metro).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_weather).setOnClickListener(this);
                popView.findViewById(R.id.ll_valley_guide_service).setOnClickListener(this);

                int width = rlRoot.getWidth();
                int height = rlRoot.getHeight();

                Log.d(TAG, "width: " + width);
                Log.d(TAG, "height: " + height);

                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                RelativeLayout relativeLayout = popView.findViewById(R.id.rl_main_live_root);
                LinearLayout linearLayout = popView.findViewById(R.id.ll_table);  //弹窗的内容
                final ImageView ivArrowTag = popView.findViewById(R.id.iv_arrow_tag);
                final ImageView ivArrow = popView.findViewById(R.id.iv_arrow);

                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                screenHeight = DisplayUtil.getRealScreenHeight(this);
                int screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
                this.screenHeightNoVirtual = screenHeightNoVirtual;
                virtualKeyHeight = screenHeight - screenHeightNoVirtual;
                Log.d(TAG, "onClick: screenHeight: " + screenHeight);
                Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
                Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);

                this.popHeight = screenHeight - height;
                Log.d(TAG, "onClick: popHeight: " + this.popHeight);

                behavior = BottomSheetBehavior.from(relativeLayout);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            ivArrow.setImageResource(R.mipmap.ic_arrow);
                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrow.setImageResource(R.mipmap.ic_arrow_up);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            ivArrow.setImageResource(R.mipmap.ic_arrow);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            ivArrow.setImageResource(R.mipmap.ic_arrow_up);
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });

                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 先要移除globalLayout监听，避免重复回调
                        relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        int height = relativeLayout.getHeight();

                        Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);

                        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                        Log.d(TAG, "onClick:onGlobalLayout popHeight: " + MainActivity.this.popHeight);

                        if (height < MainActivity.this.popHeight) {
                            params.height = MainActivity.this.popHeight;
                            linearLayout.setLayoutParams(params);
                            ivArrow.setVisibility(View.GONE);
                            ivArrowTag.setVisibility(View.GONE);
                        } else {
                            ivArrow.setVisibility(View.VISIBLE);
                            ivArrowTag.setVisibility(View.VISIBLE);
                        }
                    }
                });

                int peekHeight = 0;

                //判断是否有虚拟按键
                if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
                    peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                } else {
                    if (virtualKeyHeight > 0) {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
                    } else {
                        peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
                    }
                }
                Log.d(TAG, "onClick: peekHeight:" + peekHeight);

                popupWindow.setAnimationStyle(R.style.AnimBottomRight);
                popView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                return;
            }
            default:
                break;
        }

        // 显示 mainPopView 所在的底部弹窗
        int width = rlRoot.getWidth();
        int height = rlRoot.getHeight();

        Log.d(TAG, "width: " + width);
        Log.d(TAG, "height: " + height);

        // The shared popup for the breaking cases. It follows the inline cases step for step, but
        // reads its content from mainPopView and keeps the window in mainLivePop.
        mainLivePop = new PopupWindow(mainPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        RelativeLayout relativeLayout = mainPopView.findViewById(R.id.rl_main_live_root);
        LinearLayout linearLayout = mainPopView.findViewById(R.id.ll_table);  //主界面弹窗的内容
        final ImageView ivArrowTag = mainPopView.findViewById(R.id.iv_arrow_tag);
        final ImageView ivArrow = mainPopView.findViewById(R.id.iv_arrow);

        ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
        screenHeight = DisplayUtil.getRealScreenHeight(this);
        int screenHeightNoVirtual = DisplayUtil.getScreenHeightNoHasVirtualKey(this);
        this.screenHeightNoVirtual = screenHeightNoVirtual;
        virtualKeyHeight = screenHeight - screenHeightNoVirtual;
        Log.d(TAG, "onClick: screenHeight: " + screenHeight);
        Log.d(TAG, "onClick: screenHeightNoVirtual:" + screenHeightNoVirtual);
        Log.d(TAG, "onClick: virtualKeyHeight:" + virtualKeyHeight);

        // Recomputed on every tap, so the layout listener below always compares against the root
        // height measured for this popup.
        this.popHeight = screenHeight - height;
        Log.d(TAG, "onClick: popHeight: " + this.popHeight);

        // Reassigns the shared sheet field, so the collapse check at the top of the inline cases
        // will next see this sheet.
        behavior = BottomSheetBehavior.from(relativeLayout);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    ivArrowTag.setImageResource(R.mipmap.ic_arrow);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    ivArrowTag.setImageResource(R.mipmap.ic_arrow_up);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 先要移除globalLayout监听，避免重复回调
                relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int height = relativeLayout.getHeight();

                Log.d(TAG, "onGlobalLayout=relativeLayout height: " + height);

                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                Log.d(TAG, "onClick:onGlobalLayout popHeight: " + MainActivity.this.popHeight);

                // The same stretch-or-show-arrows rule as in the inline cases. The listener
                // removes itself first, so it runs once per popup.
                if (height < MainActivity.this.popHeight) {
                    params.height = MainActivity.this.popHeight;
                    linearLayout.setLayoutParams(params);
                    ivArrow.setVisibility(View.GONE);
                    ivArrowTag.setVisibility(View.GONE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                    ivArrowTag.setVisibility(View.VISIBLE);
                }
            }
        });

        int peekHeight = 0;

        //判断是否有虚拟按键
        if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
            peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
        } else {
            if (virtualKeyHeight > 0) {
                peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20) - virtualKeyHeight;
            } else {
                peekHeight = MainActivity.this.popHeight + DisplayUtil.dip2px(this, 20);
            }
        }
        Log.d(TAG, "onClick: peekHeight:" + peekHeight);

        mainLivePop.setAnimationStyle(R.style.AnimBottomRight);
        // Both handlers read mainLivePop when tapped, so they close the popup most recently
        // assigned to that field.
        mainPopView.findViewById(R.id.cl_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLivePop.dismiss();
            }
        });
        mainPopView.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLivePop.dismiss();
            }
        });
        // The window is shown at the bottom of the screen; the sheet's own state then decides how
        // much of its content is expanded.
        mainLivePop.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clears a spinner that is still turning, for example after a refresh whose location or
     * weather callbacks never arrived, so it is not left spinning when the screen comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    /**
     * Releases what initView set up: the video's playback resources, the location manager and the
     * EventBus registration. The last step stops the subscribers below from receiving events after
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (videoView != null) {
            videoView.suspend();
        }
        locationManager.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    /**
     * Updates only the flag. The grid and the permission tree, which initView fetches only for a
     * logged-in user, are not reloaded here.
     */
    @Subscribe
    public void onEventLogin(LoginEvent event) {
        Log.e("test", "登录成功" + event.isLogin());
        isLogin = event.isLogin();
    }

    /**
     * Delivered on the main thread because setWeatherBackground changes the video view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int weatherCode = event.getWeatherCode();
        setWeatherBackground(weatherCode);
    }

    /**
     * Opens the city manager for a result, so that onActivityResult can rebuild the pages when it
     * closes. The slide animations replace the default transition.
     */
    private void toCityManager() {
        startActivityForResult(new Intent(this, CityManagerActivity.class), REQUEST_WEAFRAG_CITYMANAGER);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initLocation() {
    }

    /**
     * 天气背景
     *
     * @param weatherCode
     */
    private void setWeatherBackground(int weatherCode) {
        // Maps the code to one of five raw resources by range. Codes 0, 1 and 2 each have their
        // own resource; 3-12 with 21-25 form one group, and 13-17 with 26-28 another. Codes 18, 31
        // and 53 share code 2's resource. Any other code, such as 40 or -1, falls back to code 0's
        // resource. For example, 22 lies in 21-25 and gets the same resource as 7.
        String uri = null;

        if (weatherCode == 0) {           //晴
            uri = "android.resource://" + getPackageName() + "/2131689519";
        } else if (weatherCode == 1) {    //多云
            uri = "android.resource://" + getPackageName() + "/2131689484";
        } else if (weatherCode == 2) {    //阴
            uri = "android.resource://" + getPackageName() + "/2131689504";
        } else if ((weatherCode >= 3 && weatherCode <= 12) || (weatherCode >= 21 && weatherCode <= 25)) {    //雨
            uri = "android.resource://" + getPackageName() + "/2131689507";
        } else if ((weatherCode >= 13 && weatherCode <= 17) || (weatherCode >= 26 && weatherCode <= 28)) {   //雪
            uri = "android.resource://" + getPackageName() + "/2131689516";
        } else if (weatherCode == 18 || weatherCode == 31 || weatherCode == 53) {
            uri = "android.resource://" + getPackageName() + "/2131689504";
        } else {
            uri = "android.resource://" + getPackageName() + "/2131689519";
        }
        // The resources are addressed by literal numeric ids in an android.resource URI rather
        // than through R references. Setting the URI prepares the video again, and the prepared
        // listener from initData restarts it.
        videoView.setVideoURI(Uri.parse(uri));
    }

    /**
     * Requests the emergency documents. When any come back, their file names, cut at the first
     * dot, become scrolling notices and the strip is shown. An empty or null list hides the strip
     * with INVISIBLE, so it keeps its space.
     */
    public void getEmergencyData() {   //应急响应
        RetrofitUtil.getService(DocumentService.class).emergency().enqueue(new DefaultCallBack<List<EmergencyBean>>() {
            @Override
            protected void onSuccess(final List<EmergencyBean> result) {
                if (result != null && result.size() > 0) {
                    List<String> strList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        String filename = result.get(i).getFilename();
                        if (filename.contains("."))
                            filename = filename.substring(0, filename.indexOf("."));
                        // Both branches add the name, so notice i always comes from result entry
                        // i. The click handler relies on this when it reads result.get(pos).
                        if (filename.indexOf("台风通知") != -1)             //台风通知
                            strList.add(filename);
                        else
                            strList.add(filename);
                    }
                    if (strList.size() > 0) {
                        tvNotice.addNotice(strList);
                        tvNotice.startFlipping();
                        tvNotice.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNoticeClick(int pos, String text) {
                                // Text containing the typhoon marker opens the typhoon screen. Any
                                // other text opens the emergency screen preset to the "应急响应"
                                // product and to a file name taken from the document's
                                // forecastProduct path.
                                if (text.indexOf("台风通知") != -1) {
                                    Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(MainActivity.this, UrgentResponseActivity.class);
                                    String forecastProduct = result.get(pos).getForecastProduct();
                                    intent.putExtra("default_product", "应急响应");

                                    // For "a/b/notice.v2.doc", the part after the last slash is
                                    // "notice.v2.doc" and the part before its first dot is
                                    // "notice". A path without a slash passes an empty name. An
                                    // empty forecastProduct passes no name extra at all.
                                    String fileName = "";
                                    if (!TextUtils.isEmpty(forecastProduct)) {
                                        if (forecastProduct.indexOf("/") != -1) {
                                            fileName = forecastProduct.substring(forecastProduct.lastIndexOf("/") + 1, forecastProduct.length());
                                            if (fileName.indexOf(".") != -1) {
                                                fileName = fileName.substring(0, fileName.indexOf("."));
                                            }
                                        }
                                        intent.putExtra("default_filename", fileName);
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
                        llEmergency.setVisibility(View.VISIBLE);
                    } else {
                        llEmergency.setVisibility(View.INVISIBLE);
                    }
                } else {
                    llEmergency.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shows a single typhoon notice for the most relevant recent typhoon, or hides the strip when
     * there is none. Only typhoons whose latest time falls within the last 24 hours are kept, and
     * the first kept entry supplies the text. Tapping the notice opens the typhoon screen.
     */
    private void requestLastestTyphoonOnlyNew() {
        Services.getMonitorService().getLatestTyphoon().enqueue(
                new DefaultCallBack<List<LatestTyphoonData>>() {
                    @Override
                    protected void onSuccess(List<LatestTyphoonData> result) {
                        if (result != null && result.size() > 0) {
                            List<LatestTyphoonData> latestTyphoonData = new ArrayList<>();
                            long currentTime = new Date().getTime();
                            // The cutoff is the current time passed through bjToUtc and then moved
                            // back 24 hours. Each typhoon's maxTime is compared with it in
                            // milliseconds.
                            long addHours = DateUtils.addHours(DateUtils.bjToUtc(currentTime), -24);
                            String format = DateUtils.format(addHours, "yyyy-MM-dd HH:mm:ss");
                            Log.d(TAG, "format: " + format);
                            for (int i = 0; i < result.size(); i++) {
                                LatestTyphoonData typhoonData = result.get(i);
                                String maxTime = typhoonData.getMaxTime();
                                // maxTime is cut at its last dot, dropping the fractional seconds,
                                // so it fits the yyyy-MM-dd HH:mm:ss pattern. Only times strictly
                                // after the cutoff are kept.
                                long maxTimeMillis = DateUtils.parseLongDate(maxTime.substring(0, maxTime.lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss");
                                if (maxTimeMillis > addHours) {
                                    latestTyphoonData.add(typhoonData);
                                }
                            }
                            // Only the first kept entry in server order is used, even when several
                            // typhoons are recent.
                            if (latestTyphoonData.size() > 0) {
                                LatestTyphoonData typhoonData = latestTyphoonData.get(0);
                                if (typhoonData != null) {
                                    String id = typhoonData.getId();
                                    String name = typhoonData.getName();
                                    String minTime = typhoonData.getMinTime();
                                    String bjTime = DateUtils.utcToBj(minTime.substring(0, minTime.lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                                    // The text drops the first two characters of the id, so an id
                                    // of "202106" appears as "2106", and it shows minTime
                                    // converted by utcToBj into the Chinese date pattern.
                                    String format1 = "台风通知: " + "第" + id.substring(2) + "号台风\"" + name + "\"生成" + "(" + bjTime + ")";
                                    List<String> strList = new ArrayList<>();
                                    strList.add(format1);
                                    tvNotice.addNotice(strList);
                                    tvNotice.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                                        @Override
                                        public void onNoticeClick(int pos, String text) {
                                            Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    tvNotice.startFlipping();
                                    llEmergency.setVisibility(View.VISIBLE);
                                } else {
                                    llEmergency.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                llEmergency.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            llEmergency.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Clears the strip at once, then asks for warnings from the last 24 hours, sending both ends
     * of the window as 14-digit yyyyMMddHHmmss stamps. Warnings whose ftime is now or later are
     * kept, each shown as type, class and the warning word with a bracketed suffix chosen by pid.
     * Tapping one opens the warning map with that warning attached. When nothing is kept, the
     * strip stops, empties and hides; a null reply leaves it as cleared.
     */
    public void getNoticeWarnData() {
        nvView.removeAllViews();
        long currentTime = new Date().getTime();
        // Both stamps come from the same currentTime, so the window is exactly 24 hours wide.
        String startTime = DateUtils.format(DateUtils.addHours(currentTime, -24), "yyyyMMddHHmmss");
        String endTime = DateUtils.format(currentTime, "yyyyMMddHHmmss");
        RetrofitUtil.getService(ForecastService.class).getWarnData(startTime, endTime, "", "", "").enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(final List<MetroWarnReponse> result) {
                if (result != null) {
                    List<MetroWarnReponse> mData = new ArrayList<>();
                    String format = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < result.size(); i++) {
                        MetroWarnReponse reponse = result.get(i);
                        String ftime = reponse.getFtime();
                        // This is a plain string comparison. It orders correctly only because both
                        // sides use the fixed-width "yyyy-MM-dd HH:mm:ss" form. A warning whose
                        // ftime equals now is kept, one without an ftime is not.
                        if (!TextUtils.isEmpty(ftime) && format.compareTo(ftime) <= 0) {
                            mData.add(reponse);
                        }
                    }

                    // Only warnings that passed the ftime test are shown, so an empty mData hides
                    // the strip even when the server returned warnings.
                    if (mData.size() > 0) {
                        List<String> strList = new ArrayList<>();
                        for (int i = 0; i < mData.size(); i++) {
                            MetroWarnReponse reponse = mData.get(i);
                            String warnclass = reponse.getWarnclass();
                            String warntype = reponse.getWarntype();
                            String pid = reponse.getPid();
                            // For warntype "T", warnclass "C" and pid "83", the notice reads
                            // "TC预警(县)". A pid other than 81, 82 or 83 adds no suffix.
                            strList.add(warntype + warnclass + "预警" + ("81".equals(pid) ? "(省)" : "82".equals(pid) ? "(市)" : "83".equals(pid) ? "(县)" : ""));
                        }
                        if (strList.size() > 0) {
                            nvView.setVisibility(View.VISIBLE);
                            nvView.addNotice(strList);
                            nvView.startFlipping();
                            nvView.setOnNoticeClickListener(new ImgNoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int pos, String text) {
                                    // pos indexes mData, which matches the notices because strList
                                    // was built from mData one entry per warning, in the same
                                    // order.
                                    MetroWarnReponse reponse = mData.get(pos);
                                    Intent intent = new Intent(MainActivity.this, MapMetroWarnActivity.class);
                                    intent.putExtra("metro", reponse);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // The strip is stopped before it is emptied and hidden, so no flip runs on
                        // removed views.
                        nvView.stopFlipping();
                        nvView.removeAllViews();
                        nvView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns the first entry from the list that occurs anywhere in the file name, followed by
     * "级", or an empty string when none occurs. The order matters because longer numerals come
     * before their own substrings. A name with "VIII" returns "VIII级" rather than matching "VII"
     * or "VI" later. A name with "IX" passes VIII, VII, VI and IV and returns "IX级".
     */
    public String getEmergencyLevel(String filename) {
        String[] level = {"VIII", "VII", "VI", "IV", "IX", "III", "II", "I", "\u2160", "\u2161", "\u2172", "\u2162", "\u2163", "V", "\u2165", "\u2166", "\u2167", "\u2168"};
        String temp = "";
        // The test is a plain substring search, so letters inside any other word of the file name
        // can also match.
        for (int i = 0; i < level.length; i++) {
            temp = level[i];
            if (filename.contains(temp)) {
                return temp + "级";
            }
        }
        return "";
    }

    /**
     * Shows one grid cell per permission entry, with an icon picked by name through ImgUtil and
     * the name as its label. A tap maps the name to one of the home tile ids and runs it through
     * extracted, so the permission tree decides which tiles exist while extracted still applies
     * the login gate. Names that are not listed in the switch do nothing on tap.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        List<PermissionBean.ResultData> permissionBean;

        public MenuAdapter(PermissionBean permissionBean) {
            // Keeps the list returned by getResultData. getItemCount calls size on it, so the
            // stored menu must include a result list.
            this.permissionBean = permissionBean.getResultData();
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            final PermissionBean.ResultData resultData = permissionBean.get(position);
            // The icon and the tap action both depend on the entry's name, so a name the helpers
            // do not know still shows a cell, with whatever image ImgUtil returns for it.
            holder.iv.setImageResource(ImgUtil.getMainMenuImg(resultData.getName()));
            holder.tv.setText(resultData.getName());
            holder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A String switch compares with equals, so names must match exactly, and a
                    // null name throws. Each name reuses the id of a fixed home tile, so the grid
                    // and those tiles share behavior.
                    switch (resultData.getName()) {
                        case "实况监测":
                            extracted(R.id.ll_main_live);
                            break;
                        case "气候预测":
                            extracted(R.id.ll_main_metro_forecast);
                            break;
                        case "实景观测":
                            extracted(R.id.ll_main_exchange);
                            break;
                        case "天气预报":
                            extracted(R.id.ll_main_value_forecast);
                            break;
                        case "天气分析":
                            extracted(R.id.ll_main_weather_img);
                            break;
                        case "业务管理":
                            extracted(R.id.ll_main_manage);
                            break;
                        case "雷达外推":
                            extracted(R.id.ll_main_radar);
                            break;
                        case "预警信息":
                            extracted(R.id.ll_main_forecast_service);
                            break;
                        case "天镜湖北":
                            extracted(R.id.ll_main_monitor);
                            break;
                        case "专业服务":
                            extracted(R.id.ll_main_special_service);
                            break;
                        case "决策服务":
                            extracted(R.id.ll_main_pub_service);
                            break;
                        case "天气会商":
                            extracted(R.id.ll_main_weather_contact);
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return permissionBean.size();
        }
    }

    /**
     * Holds the cell's container, icon and label. The container takes the click, so the whole cell
     * responds to a tap.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout main;
        ImageView iv;
        TextView tv;

        public MenuViewHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
