/*
 * Shows one location's weather page: live conditions, feels-like temperature, a comparison with
 * yesterday, a long-term climate summary, and a horizontal strip of hourly or daily forecasts.
 * Each time the fragment starts, onStart reads the coordinates from its arguments and calls
 * initDate and requestData, which start independent Retrofit and OkHttp requests whose callbacks
 * write straight into the widgets and shared fields. The live-weather callback decides in
 * onComplete whether to load both hourly and daily forecasts or only the daily one. The hourly
 * reply then starts a sunrise/sunset lookup that inserts marker rows into hourList before
 * MyHourAdapter is attached. The tab listeners reuse hourList, dayList, messageDay,
 * hourGridMessage, riseHour and setHour, so they can only show what those callbacks have already
 * stored.
 */
package com.fensarel.nwapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.ApparentTemperature;
import com.fensarel.nwapp.bean.CompareTempResponse;
import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp.bean.forecast.HourGrid;
import com.fensarel.nwapp.bean.forecast.HourGridMessage;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.bean.live.Coord;
import com.fensarel.nwapp.bean.live.CurrentWeather;
import com.fensarel.nwapp.bean.live.Main;
import com.fensarel.nwapp.bean.live.Rain;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.Weather;
import com.fensarel.nwapp.bean.live.Wind;
import com.fensarel.nwapp.bean.main.HistoryToday;
import com.fensarel.nwapp.bean.main.StaHistoryTodayEntity;
import com.fensarel.nwapp.bean.main.SunRiseMsg;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.doc.ProductBaseActivity;
import com.fensarel.nwapp.event.ReloadVideoEvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.TimeUtil;
import com.fensarel.nwapp.util.Util;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WeatherUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Fragment behind one city page. It implements View.OnClickListener only for the ten-day entry;
 * every other click handler is an anonymous listener set up in onStart. All network callbacks
 * touch views directly, so the layout must already be inflated (initView) before onStart starts
 * any request.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "MainFragment";
    /**
     * Coordinates and name come from the arguments on each onStart. requestData, the forecast and
     * sunrise requests and the ten-day Intent all read them. onDestroy sets them back to 0 and "".
     */
    private double lat = 0;
    private double lon = 0;
    private String cityName = "";
    /**
     * Placeholder label over the forecast strip. It is hidden when a list has entries and shown
     * with a "no forecast yet" text when the list is empty.
     */
    private TextView tvFlag;
    /**
     * Observation time parsed from the live reply's dtstr with the pattern "yyyy-MM-dd HH:mm:ss";
     * it feeds the publish-time label.
     */
    private Date date;
    /**
     * Passed through unchanged from the arguments into the Bundle that onClick sends to
     * WeatherActivity.
     */
    private int num;
    /**
     * From the arguments. When true and cityName is not empty, the page loads the hourly tab plus
     * the daily list, and the live icon comes from requestHubeiTemp. Otherwise only the daily list
     * is shown and the icon comes from the live weather code.
     */
    private boolean isHubei;
    private TextView tvTemperature;
    private TextView tvWeather;
    private ImageView ivWeather;
    private TextView tvPublishTime;
    private TextView tvHourPublishTime;
    private TextView tvDate;
    private TextView tvDate1;
    private TextView tvTempCompare;
    private TextView tvHumDesc;
    private TextView tvWindDesc;
    private TextView tvPreDesc;
    private RecyclerView rvWeather;
    /**
     * Last live-weather result, set in requestData's callback. requestHourData reads it to
     * overwrite the first hourly slot with live temperature and weather code when their hours
     * match, so that patch only happens if the live reply arrived first.
     */
    private CurrentWeather currentWeather;

    // 1H 小时天气预报Tag
    private RelativeLayout rlHourForecast;
    private TextView tvHourForecast;
    private View viewHourForecast;
    // END

    // 3D 天气预报Tag
    private RelativeLayout rlDayForecast;
    private TextView tvDayForecast;
    private View viewDayForecast;
    // END

    private List<HourGrid> hourList;
    private List<ForecastDayWeather> dayList;
    private MessageDay messageDay;
    private HourGridMessage hourGridMessage;

    /**
     * Two-digit sunrise and sunset hours from the latest sunrise reply, reset to "00" before each
     * parse. MyHourAdapter treats "00" or empty as unknown and falls back to "07" and "18".
     */
    private String riseHour = "00";
    private String setHour = "00";

    private Context context;

    private TextView tvHistoryWeather;
    /**
     * Climate summary built by the history callback in requestData. The temperature-compare dialog
     * shows it only when it is not empty.
     */
    String historyStr;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. The OkHttp callback in requestData posts what 0 with the response body as obj so
     * that tvHistoryWeather is set on this handler's thread and not on the network thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String tvStr = (String) msg.obj;
                    tvHistoryWeather.setText(tvStr);
                    break;
            }
        }
    };
    /**
     * Countdown read and decremented only by runnable.
     */
    int count = 5;
    /**
     * Started once by initView. Each run with count >= 0 decrements and reposts itself after 1000
     * ms. Starting from 5, it runs at counts 5,4,3,2,1,0, which is six delayed reposts (about six
     * seconds). On the seventh run count is -1, so it sends an empty message with what 1 and
     * removes any pending copy of itself.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (count >= 0) {
                count--;
                handler.postDelayed(this, 1000L);
            } else {
                handler.sendEmptyMessage(1);
                handler.removeCallbacks(runnable);
            }
        }
    };
    /**
     * Packs the five values into the argument Bundle under the keys that onStart reads back
     * ("lat", "lon", "cityName", "num", "isHubei"). Passing them as arguments keeps them when the
     * system recreates the fragment, because the fields themselves are cleared in onDestroy.
     */
    public static MainFragment newInstance(double lat, double lon, String cityName, boolean isHubei, int num) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putInt("num", num);
        bundle.putBoolean("isHubei", isHubei);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initView() {
        super.initView();
        context = getActivity();

        tvFlag = (TextView) $(R.id.tv_flag);
        tvTemperature = (TextView) $(R.id.tv_temperature);
        tvWeather = (TextView) $(R.id.tv_weather);
        ivWeather = (ImageView) $(R.id.iv_weather);
        tvPublishTime = (TextView) $(R.id.tv_publish_time);
        tvHourPublishTime = (TextView) $(R.id.tv_hour_update_time);
        tvDate = (TextView) $(R.id.tv_date);
        tvDate1 = (TextView) $(R.id.tv_date1);
        tvHistoryWeather = (TextView) $(R.id.tv_history_weather);
        tvWindDesc = (TextView) $(R.id.tv_wind_desc);
        tvHumDesc = (TextView) $(R.id.tv_hum_desc);
        tvPreDesc = (TextView) $(R.id.tv_pre_desc);
        tvTempCompare = (TextView) $(R.id.tv_temp_compare);
        rlHourForecast = (RelativeLayout) $(R.id.rl_hour_forecast);
        rlDayForecast = (RelativeLayout) $(R.id.rl_day_forecast);
        tvHourForecast = (TextView) $(R.id.tv_hour_forecast);
        tvDayForecast = (TextView) $(R.id.tv_day_forecast);
        viewHourForecast = $(R.id.view_hour_forecast);
        viewDayForecast = $(R.id.view_day_forecast);

        rvWeather = (RecyclerView) $(R.id.rv_weather);
        // The ten-day block is handled by this fragment's own onClick, which opens
        // WeatherActivity.
        $(R.id.ll_forecast10day).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvWeather.setLayoutManager(linearLayoutManager);
        handler.post(runnable);
    }

    @Override
    protected void initData() {
        super.initData();
    }
    /**
     * Runs on every start, not only the first, so coming back to the page re-sends all requests
     * and re-creates every listener below. If the fragment has no arguments, nothing is requested
     * and no listener is set.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("test","onStart");
        //如果判断可以从其他的界面传递过来数据
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            lat = arguments.getDouble("lat");
            lon = arguments.getDouble("lon");
            cityName = arguments.getString("cityName");
            num = arguments.getInt("num");
            isHubei = arguments.getBoolean("isHubei");
            // initDate fills the yesterday comparison and the date labels. requestData starts the
            // live, feels-like and history requests; its live callback then chooses which forecast
            // requests follow.
            initDate();
            requestData(lat, lon);

            // Hourly tab: highlights the hour label, swaps the underline indicator, and rebuilds
            // MyHourAdapter from whatever hourList holds now. If the hourly reply has not arrived,
            // the strip is empty and the placeholder says there is no hourly forecast.
            rlHourForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    viewHourForecast.setVisibility(View.VISIBLE);
                    viewDayForecast.setVisibility(View.INVISIBLE);

                    // The update time is only changed when an hourly reply has been stored.
                    // "yyyy-MM-dd HH:mm:ss" is reformatted to "HH:mm" and followed by the word for
                    // "updated"; an empty update time shows "--".
                    if (hourGridMessage != null) {
                        String updateTime = hourGridMessage.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String reformat = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(reformat + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }

                    // Takes the riseHour/setHour fields as they are now. If the sunrise lookup has
                    // not finished, they may still be "00", and the adapter then uses its 07/18
                    // defaults.
                    MyHourAdapter myHourAdapter = new MyHourAdapter(hourList, riseHour, setHour);
                    rvWeather.setAdapter(myHourAdapter);

                    if (hourList != null && hourList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Daily tab, the mirror of the hourly tab. The update-time label only changes when
            // both the hourly and daily replies are stored. In the non-Hubei path hourGridMessage
            // stays null, so the time written by requestDayDataOnly remains.
            rlDayForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    viewHourForecast.setVisibility(View.INVISIBLE);
                    viewDayForecast.setVisibility(View.VISIBLE);

                    if (hourGridMessage != null && messageDay != null) {
                        String updateTime = messageDay.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String reformat = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(reformat + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }

                    MyDayAdapter myDayAdapter = new MyDayAdapter(dayList);
                    rvWeather.setAdapter(myDayAdapter);

                    if (dayList != null && dayList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无趋势预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Opens a full-width dialog with the climate summary from historyStr. If the history
            // request has not finished, the layout's own text stays in place.
            tvTempCompare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View inflate = View.inflate(getActivity(), R.layout.dialog_same_term, null);
                    AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_style).create();

                    Window window = dialog.getWindow();
                    TextView viewById = (TextView) inflate.findViewById(R.id.dialog_same_term_tv);
                    if (!TextUtils.isEmpty(historyStr)) {
                        viewById.setText(historyStr);
                    }

                    // The width is changed on the dialog window's attributes before setView and
                    // show; the style supplied to the Builder sets the rest of the look.
                    WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(p);
                    dialog.setView(inflate);
                    dialog.show();
                }
            });

            // Tapping the history line opens a full-screen popup with that text and two actions:
            // share as an image, or save as an image. Empty text opens nothing. finalText is
            // copied once here, so later handler updates do not change an open popup.
            tvHistoryWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String finalText = tvHistoryWeather.getText().toString();
                    if (!TextUtils.isEmpty(finalText)) {
                        View inflate = View.inflate(getActivity(), R.layout.dialog_main_history, null);
                        TextView tvHistory = (TextView) inflate.findViewById(R.id.tv_history_dialog);
                        tvHistory.setText(finalText);
                        TextView tvShare = (TextView) inflate.findViewById(R.id.tv_share);
                        TextView tvCollection = (TextView) inflate.findViewById(R.id.tv_collection);
                        LinearLayout llRoot = (LinearLayout) inflate.findViewById(R.id.ll_root);
                        // The popup is focusable and fills the screen. Tapping the root layout
                        // closes it, and the gray masking background dims the page behind it.
                        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.masking_gray)));
                        // Clipping is off so the popup may extend past the screen bounds instead
                        // of being pushed inside them.
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(rvWeather, Gravity.CENTER, 0, 0);
                        llRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        // Share flow: lays out share_layout at full screen size, draws it to a
                        // bitmap, saves it silently under the name meaning "weather forecast", and
                        // then opens a bottom share sheet. ShareQQWeiXinWeiBo later reads the
                        // image path built from that same name plus ".png", so the save has to
                        // come first and the two names must stay the same.
                        tvShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View viewShare = View.inflate(getActivity(), R.layout.share_layout, null);
                                TextView tvShareValue = viewShare.findViewById(R.id.tv_value);
                                tvShareValue.setText(finalText);

                                WindowManager wm = getActivity().getWindowManager();
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(outMetrics);
                                int width = outMetrics.widthPixels;
                                int height = outMetrics.heightPixels;

                                // getActivity must not be null here; the view is measured at the
                                // full display width and height from the default display metrics.
                                Bitmap bitmap = layoutView(viewShare, width, height, getActivity());
                                MyCollectionUtil.saveBitmap2SdSilent(getActivity(), bitmap, "天气预报");

                                View shareView = View.inflate(getActivity(), R.layout.pop_share_main, null);
                                final PopupWindow p = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                p.setAnimationStyle(R.style.AnimBottom);
                                p.setClippingEnabled(false);
                                p.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                                // The bottom offset is the current navigation bar height, so with
                                // clipping disabled the sheet sits above the bar and is not hidden
                                // behind it.
                                p.showAtLocation(shareView, Gravity.BOTTOM, 0, DisplayUtil.getCurrentNavigationBarHeight(getActivity()));

                                shareView.findViewById(R.id.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Checks that the target client is installed by its
                                        // package name before handing off; otherwise only a toast
                                        // is shown and nothing is shared.
                                        if (ProductBaseActivity.hasApp(getActivity(), "com.tencent.mobileqq")) {
                                            ShareQQWeiXinWeiBo(1);
                                        } else {
                                            showToast("未安装腾讯QQ客户端");
                                        }
                                    }
                                });

                                shareView.findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ProductBaseActivity.hasApp(getActivity(), "com.tencent.mm")) {
                                            ShareQQWeiXinWeiBo(2);
                                        } else {
                                            showToast("未安装微信客户端");
                                        }
                                    }
                                });

                                // Both the dimmed background and the cancel button close the share
                                // sheet; the history popup below it stays open.
                                shareView.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        p.dismiss();
                                    }
                                });

                                shareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        p.dismiss();
                                    }
                                });
                            }
                        });


                        // Save flow: renders the same full-screen image as the share path, saves
                        // it through the non-silent variant under the name meaning "this day in
                        // history", and then closes the history popup.
                        tvCollection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View viewShare = View.inflate(getActivity(), R.layout.share_layout, null);
                                TextView tvShareValue = viewShare.findViewById(R.id.tv_value);
                                tvShareValue.setText(finalText);
                                WindowManager wm = getActivity().getWindowManager();
                                DisplayMetrics outMetrics = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(outMetrics);
                                int width = outMetrics.widthPixels;
                                int height = outMetrics.heightPixels;
                                Bitmap bitmap = layoutView(viewShare, width, height, getActivity());
                                MyCollectionUtil.saveBitmap2Sd(getActivity(), bitmap, "历史上的今天");

                                popupWindow.dismiss();
                            }
                        });
                    }
                }
            });


        }
    }

    /**
     * Picks the JShare platform from pos: 1 is QQ and 2 is Wechat. Both share the image saved by
     * the share flow as an image-type share. Any other pos leaves Name null and the params without
     * a type or path.
     */
    private void ShareQQWeiXinWeiBo(int pos) {
        String Name = null;
        ShareParams sp = new ShareParams();

        if (pos == 1) {
            Name = QQ.Name;
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImagePath(MyCollectionUtil.filePath + File.separator + "天气预报.png");
        }
        else if (pos == 2) {
            Name = Wechat.Name;
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImagePath(MyCollectionUtil.filePath + File.separator + "天气预报.png");
        }
        Log.e(TAG, "Share: " + pos);
        Log.e(TAG, "Share: " + Name);
        // The share result callbacks each switch to the UI thread through
        // getActivity().runOnUiThread before showing a toast, because they may not run on the main
        // thread. If the fragment is detached by then, getActivity returns null.
        JShareInterface.share(Name, sp, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e(TAG, "onComplete: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Log.e(TAG, "onError: " + platform + "\n" + i + "\n" + i1 + "\n" + throwable.getMessage());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享失败");
                    }
                });


            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG, "onCancel: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享取消");
                    }
                });

            }
        });

    }

    //将view转换成bitmap
    public Bitmap layoutView(View v, int width, int height, Activity activity) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width,
                height);
        // width and height are reused to hold the packed MeasureSpec values. From here on they are
        // no longer pixel counts, so do not read them as sizes after these lines.
        width = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        /**
         * 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按示例调用layout函数后，View的大小将会变成你想要设置成的大小。
         */
        v.measure(width, height);
        // After measure, layout applies the measured size; with EXACTLY specs this equals the
        // requested size, for example 1080 by 2340.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // The drawing-cache settings, including the white cache background, are set on the view.
        // The bitmap itself is drawn by viewConversionBitmap directly onto a Canvas.
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = viewConversionBitmap(v);
        return bitmap;
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, which uses 4 bytes
     * per pixel. For example 1080 × 2340 is 2,527,200 pixels, about 10.1 MB. The view must already
     * have a non-zero size, because createBitmap rejects a width or height of 0.
     */
    public Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;

    }

    /**
     * Hubei-path daily request. It only stores the reply, because the hourly tab is the one shown
     * first; the daily tab listener builds the adapter later from dayList. A null reply shows the
     * placeholder with whatever text it already has.
     */
    private void requestDayData(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class)
                .dailyGrid(lat, lon)
                .enqueue(new DefaultCallBack<MessageDay>() {
                    @Override
                    protected void onSuccess(MessageDay response) {
                        if (response != null) {
                            messageDay = response;
                            dayList = response.getList();
                        } else {
                            tvFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Non-Hubei daily request. It stores dayList but not messageDay, sets the update time, and
     * attaches MyDayAdapter at once, because the daily strip is the only one shown in this path.
     */
    private void requestDayDataOnly(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class)
                .dailyGrid(lat, lon)
                .enqueue(new DefaultCallBack<MessageDay>() {
                    @Override
                    protected void onSuccess(MessageDay response) {
                        if (response != null) {
                            dayList = response.getList();
                            String updateTime = response.getUpdateTime();
                            if (!TextUtils.isEmpty(updateTime)) {
                                String reformat = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                                tvHourPublishTime.setText(reformat + "更新");
                            } else {
                                tvHourPublishTime.setText("--");
                            }

                            MyDayAdapter myDayAdapter = new MyDayAdapter(dayList);
                            rvWeather.setAdapter(myDayAdapter);

                            // A reply with an empty or null list shows the placeholder with the
                            // text meaning "no trend forecast yet".
                            if (dayList != null && dayList.size() > 0) {
                                tvFlag.setVisibility(View.GONE);
                            } else {
                                tvFlag.setText("暂无趋势预报");
                                tvFlag.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the hourly reply and shows its update time. It then adjusts the first slot from live
     * data and starts a sunrise/sunset lookup, whose callbacks insert marker rows into hourList
     * and attach the adapter.
     */
    private void requestHourData(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class)
                .hour(lat, lon)
                .enqueue(new DefaultCallBack<HourGridMessage>() {
                    @Override
                    protected void onSuccess(HourGridMessage response) {
                        if (response != null) {
                            hourGridMessage = response;
                            hourList = response.getList();

                            String updateTime = response.getUpdateTime();
                            if (!TextUtils.isEmpty(updateTime)) {
                                String reformat = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                                tvHourPublishTime.setText(reformat + "更新");
                            } else {
                                tvHourPublishTime.setText("--");
                            }

                            if (hourList != null && hourList.size() > 0) {
                                // Index 0 is the slot treated as the current hour. The sunrise
                                // callback later renames it to "现在" ("now").
                                HourGrid hgNow = hourList.get(0);
                                if (hgNow != null) {
                                    /**
                                     * 获取当前实况温度以及天气图标
                                     */
                                    long datahour = hgNow.getDt();
                                    if (currentWeather != null) {
                                        // The live timestamp gets 8 hours added (28,800,000 ms).
                                        // Then both values are formatted to "yyyy-MM-dd HH", so
                                        // the live values replace the first forecast slot only
                                        // when the two land in the same hour string.
                                        long xHour = currentWeather.getDt() + 8 * 60 * 60 * 1000;//8个小时的设置时间
                                        String datahourForamt = DateUtils.format(datahour, "yyyy-MM-dd HH");
                                        String xHourForamt = DateUtils.format(xHour, "yyyy-MM-dd HH");
                                        if (datahourForamt.equals(xHourForamt)) {
                                            if (currentWeather.getMain() != null) {
                                                hgNow.setTemperature(currentWeather.getMain().getTemperature() + "");//温度也设置一下
                                            }
                                            if (currentWeather.getWeather() != null) {
                                                String weatherCode = currentWeather.getWeather().getWeatherCode();
                                                if (!TextUtils.isEmpty(weatherCode)) {
                                                    // Codes can arrive with a decimal part: "7.0" is cut
                                                    // at the last dot to "7" before parseInt. Without
                                                    // this cut, parseInt would throw on "7.0".
                                                    if (weatherCode.contains(".")) {
                                                        weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                                                    }
                                                    int weatherCodeInt = Integer.parseInt(weatherCode);
                                                    hgNow.setWeatherCode(weatherCodeInt);
                                                }
                                            }
                                        }
                                    }
                                    /**
                                     * 根据日出日落设置天气现象
                                     */
                                    String today = DateUtils.formatNow("yyyy-MM-dd");//当前时间
                                    // A second, nested request. Its onSuccess rewrites
                                    // riseHour/setHour and edits hourList in place, and its
                                    // onComplete attaches the hourly adapter. Until it finishes,
                                    // the strip keeps whatever adapter it had before.
                                    Services.getMonitorService().getSunRise(lat, lon, today).enqueue(new com.fensarel.nwapp.net.DefaultCallBack<SunRiseMsg>() {

                                        @Override
                                        protected void onSuccess(SunRiseMsg response) {
                                            // A reply without a result leaves both times unknown.
                                            SunRiseMsg.Result result = response == null || response.getResult() == null ? new SunRiseMsg.Result() : response.getResult();
                                            String sunrise = result.getSunrise();//日出时间
                                            String sunset = result.getSunset();//日落时间
                                            // Both hours are reset before parsing so that a
                                            // missing time yields "00", which MyHourAdapter then
                                            // treats as unknown.
                                            riseHour = "00";
                                            setHour = "00";
                                            if (!TextUtils.isEmpty(sunrise)) {
                                                //说明sunrise有时间数据
                                                if (sunrise.contains(":"))
                                                    riseHour = sunrise.split(":")[0];
                                            }
                                            String setMinute = "00";
                                            if (!TextUtils.isEmpty(sunset)) {
                                                //说明sunset有时间数据
                                                if (sunset.contains(":")) {
                                                    setHour = sunset.split(":")[0];
                                                    // From a sunset like "18:45", setHour becomes "18"
                                                    // and setMinute becomes "45". A value like
                                                    // "18:45:00" gives the same two parts.
                                                    setMinute = sunset.split(":")[1];
                                                }
                                            }
                                            /**
                                             * 遍历小时预报
                                             * 如果有小时点可以与日出时间点匹配则在小时预报集合中添加一条日出数据
                                             */
                                            for (int i = 0; i < hourList.size(); i++) {
                                                String hour = hourList.get(i).getHour();
                                                if (riseHour.equals(hour)) {
                                                    HourGrid hg = new HourGrid();
                                                    hg.setWeatherCode(-1);
                                                    hg.setTemperature("日出");
                                                    hg.setHour(sunrise);
                                                    hourList.add(i + 1, hg);
                                                    break;
                                                }
                                            }

                                            // Index 0 is never shifted by the insert above,
                                            // because the insert goes to position i+1, which is at
                                            // least 1. The first forecast slot is therefore the
                                            // one labeled "now".
                                            hourList.get(0).setHour("现在");

                                            // The device's current hour (0–23) and minute. They
                                            // are compared with the sunset hour and minute to
                                            // decide whether sunset has already passed.
                                            int i = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                            int i1 = Calendar.getInstance().get(Calendar.MINUTE);
                                            int setMinuteInt = Integer.parseInt(setMinute);
                                            int setHourInt = Integer.parseInt(setHour);

                                            // Past the sunset hour, for example at hour 20 with
                                            // setHour 18: the "now" row is removed, then a sunset
                                            // row (code -2) goes after the first slot whose hour
                                            // equals setHour, if one is left.
                                            if (i > setHourInt) {
                                                hourList.remove(0);
                                                /**
                                                 * 遍历小时预报
                                                 * 如果有小时点可以与日落时间点匹配则在小时预报集合中添加一条日落数据
                                                 */
                                                for (int i2 = 0; i2 < hourList.size(); i2++) {
                                                    String hour = hourList.get(i2).getHour();
                                                    if (setHour.equals(hour)) {
                                                        HourGrid hg = new HourGrid();
                                                        hg.setWeatherCode(-2);
                                                        hg.setTemperature("日落");
                                                        hg.setHour(sunset);
                                                        hourList.add(i2 + 1, hg);
                                                        break;
                                                    }
                                                }
                                            } else if (i == setHourInt) {
                                                if (i1 > setMinuteInt) {
                                                    hourList.remove(0);
                                                    /**
                                                     * 遍历小时预报
                                                     * 如果有小时点可以与日落时间点匹配则在小时预报集合中添加一条日落数据
                                                     */
                                                    for (int i2 = 0; i2 < hourList.size(); i2++) {
                                                        String hour = hourList.get(i2).getHour();
                                                        if (setHour.equals(hour)) {
                                                            HourGrid hg = new HourGrid();
                                                            hg.setWeatherCode(-2);
                                                            hg.setTemperature("日落");
                                                            hg.setHour(sunset);
                                                            hourList.add(i2 + 1, hg);
                                                            break;
                                                        }

                                                    }
                                                } else {
                                                    for (int i2 = 0; i2 < hourList.size(); i2++) {
                                                        String hour = hourList.get(i2).getHour();
                                                        if (setHour.equals(hour)) {
                                                            HourGrid hg = new HourGrid();
                                                            hg.setWeatherCode(-2);
                                                            hg.setTemperature("日落");
                                                            hg.setHour(sunset);
                                                            hourList.add(i2 + 1, hg);
                                                            break;
                                                        }

                                                    }
                                                }
                                            } else {
                                                for (int i2 = 0; i2 < hourList.size(); i2++) {
                                                    String hour = hourList.get(i2).getHour();
                                                    if (setHour.equals(hour)) {
                                                        HourGrid hg = new HourGrid();
                                                        hg.setWeatherCode(-2);
                                                        hg.setTemperature("日落");
                                                        hg.setHour(sunset);
                                                        hourList.add(i2 + 1, hg);
                                                        break;
                                                    }

                                                }
                                            }
                                        }

                                        // Builds the adapter in onComplete from hourList after any
                                        // marker rows were added, with the riseHour/setHour from
                                        // this reply (or still "00" if onSuccess did not set
                                        // them).
                                        @Override
                                        protected void onComplete() {
                                            //适配器
                                            MyHourAdapter myHourAdapter = new MyHourAdapter(hourList, riseHour, setHour);
                                            rvWeather.setAdapter(myHourAdapter);
                                        }
                                    });
                                    // Hidden as soon as a first slot exists, without waiting for
                                    // the sunrise reply.
                                    tvFlag.setVisibility(View.GONE);
                                } else {
                                    tvFlag.setText("暂无小时预报");
                                    tvFlag.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvFlag.setText("暂无小时预报");
                                tvFlag.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Sends three requests at once: live weather (publish time, precipitation, humidity, wind,
     * temperature, icon, city-list record), feels-like temperature, and the history/climate
     * summary. Their callbacks can finish in any order. Only the live callback leads on to the
     * forecast requests, through its onComplete.
     */
    private void requestData(double lat, double lon) {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon)
                .enqueue(new com.fensarel.nwapp.net.DefaultCallBack<com.fensarel.nwapp.bean.live.Message>(context) {
                    @Override
                    protected void onSuccess(com.fensarel.nwapp.bean.live.Message response) {
                        if (response != null) {
                            // Stored in a field so requestHourData, which starts later from
                            // onComplete, can patch its first slot.
                            currentWeather = response.getResult();
                            String dataSource = response.getDataSource();
                            if (currentWeather != null) {
                                currentWeather.getDt();
                                String dtstr = currentWeather.getDtstr();
                                if (!TextUtils.isEmpty(dtstr)) {
                                    date = DateUtils.parseDate(dtstr, "yyyy-MM-dd HH:mm:ss");
                                    // For station data, the station name is cut at its last "站"
                                    // (the word for "station"), the time is shifted by 8 hours
                                    // through calculateByHour, and the label reads "HH时mm分" plus
                                    // "updated (name station)". Other sources show the parsed time
                                    // without a shift.
                                    if (TextUtils.equals("station", dataSource)) {
                                        String name = currentWeather.getName();
                                        if (name.lastIndexOf("站") != -1) {
                                            name = name.substring(0, name.lastIndexOf("站"));
                                        }
                                        String s = DateUtil.date2String("HH时mm分", DateUtil.calculateByHour(date, 8));
                                        tvPublishTime.setText(s + "更新(" + name + "站)");
                                    } else {
                                        String s = DateUtil.date2String("HH时mm分", date);
                                        tvPublishTime.setText(s + "更新");
                                    }
                                } else {
                                    // Without a time string, "-" takes the place of the time, and
                                    // the station or plain wording is kept as above.
                                    if (TextUtils.equals("station", dataSource)) {
                                        String name = currentWeather.getName();
                                        if (name.lastIndexOf("站") != -1) {
                                            name = name.substring(0, name.lastIndexOf("站"));
                                        }
                                        tvPublishTime.setText("-" + "更新(" + name + "站)");
                                    } else {
                                        tvPublishTime.setText("-" + "更新");
                                    }
                                }
                                // Precipitation in the past hour, rounded half-up to one decimal;
                                // for example 0.25 becomes 0.3. Values at or above 9999 or at or
                                // below -999 become 0. A missing rain object sets value to 999999,
                                // which later shows " -" instead of a number.
                                Rain rain = currentWeather.getRain();
                                float value;
                                if (rain != null) {
                                    float pre1h = rain.getPre1h();
                                    BigDecimal b = new BigDecimal(pre1h);
                                    value = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                    if (value >= 9999 || value <= -999) {
                                        value = 0;
                                    }
                                } else {
                                    value = 999999;
                                }
                                Weather weather = currentWeather.getWeather();
                                if (weather != null) {
                                    String weatherMsg = weather.getWeatherMsg();
                                    // "阴" and "晴" get "天" added ("overcast" and "clear" become
                                    // "overcast day" and "clear day"); other descriptions are kept
                                    // as they are.
                                    if ("阴".equals(weatherMsg) || "晴".equals(weatherMsg)) {
                                        weatherMsg += "天";
                                    }

                                    String weatherCode = weather.getWeatherCode();

                                    //天气图标
                                    CityManageNew cityManageNew = new CityManageNew();
                                    cityManageNew.setCityName(cityName);
                                    cityManageNew.setWeatherCode(weatherCode);
                                    cityManageNew.setWeatherType(weatherMsg);
                                    Main main = currentWeather.getMain();
                                    if (main != null) {
                                        float v1 = main.getTemperature();
                                        if (v1 <= 9999 && v1 >= -999) {
                                            cityManageNew.setTemp(v1 + "℃");
                                        }
                                    }
                                    // getLocal is dereferenced without a check, so the reply must
                                    // carry a local object whenever weather data is present.
                                    String province = currentWeather.getLocal().getProvince();
                                    if ("湖北省".equals(province)) {
                                        cityManageNew.setHubei(true);
                                    } else {
                                        cityManageNew.setHubei(false);
                                    }
                                    WeatherDBOperate.getInstance().saveCityManage(cityManageNew);

                                    // Icon source: in the Hubei path requestHubeiTemp fetches a
                                    // code from the one-hour grid API. Otherwise a usable live
                                    // code (not empty, not the text "null", not "暂无", meaning
                                    // "none") is trimmed of its decimal part and passed to
                                    // requestIvWeather. Anything else hides the icon.
                                    if (isHubei) {
                                        requestHubeiTemp(tvTemperature, ivWeather, lat, lon);
                                    } else if (!TextUtils.isEmpty(weatherCode)
                                            && !"null".equals(weatherCode)
                                            && !"暂无".equals(weatherCode)) {
                                        if (weatherCode.contains(".")) {
                                            weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                                        }
                                        requestIvWeather(Integer.parseInt(weatherCode), lat, lon, ivWeather);
                                    } else {
                                        ivWeather.setVisibility(View.GONE);
                                    }

                                } else {
                                    // No weather object: the page shows the "not available" icon,
                                    // and the city record is saved with code "0" and the
                                    // description "暂无" ("none").
                                    ivWeather.setImageResource(R.mipmap.wp_na);
                                    //天气图标
                                    CityManageNew cityManageNew = new CityManageNew();
                                    cityManageNew.setCityName(cityName);
                                    cityManageNew.setWeatherCode("0");
                                    String weatherType = "暂无";
                                    cityManageNew.setWeatherType(weatherType);
                                    Main main = currentWeather.getMain();
                                    if (main != null) {
                                        float v1 = main.getTemperature();
                                        if (v1 <= 9999 && v1 >= -999) {
                                            cityManageNew.setTemp(v1 + "℃");
                                        }
                                    }
                                    String province = currentWeather.getLocal().getProvince();
                                    if ("湖北省".equals(province)) {
                                        cityManageNew.setHubei(true);
                                    } else {
                                        cityManageNew.setHubei(false);
                                    }
                                    WeatherDBOperate.getInstance().saveCityManage(cityManageNew);
                                }

                                // getCoord must be non-null here; the values read from it are not
                                // used.
                                Coord coord = currentWeather.getCoord();
                                coord.getLat();
                                coord.getLon();

                                // Wind starts as "-" for both parts and is replaced only when a
                                // wind object exists. Utils turns degrees into a direction text
                                // and speed into a level text.
                                String direction = "-";
                                String speed = "-";
                                Wind wind = currentWeather.getWind();
                                if (wind != null) {
                                    float windDirection = wind.getDirection();
                                    float windSpeed = wind.getSpeed();
                                    direction = Utils.getWindDirection(windDirection);
                                    speed = Utils.windSpeedToLevelStr(windSpeed);
                                }
                                String temperature = "-";
                                String hum = "-";
                                Main main = currentWeather.getMain();
                                if (main != null) {
                                    float v1 = main.getTemperature();
                                    float v = main.getHumidity();
                                    Log.d(TAG, "humidity: " + v);
                                    // Humidity becomes text first, so 65.0 turns into "65.0".
                                    // Values above 99999 or at or below -999 become "-".
                                    // Everything from the first "." on is cut off, so "65.0" is
                                    // shown as "65".
                                    hum = v + "";
                                    if (v > 99999 || v <= -999) {
                                        hum = "-";
                                    }

                                    if (hum.indexOf(".") != -1) {
                                        int i = hum.indexOf(".");
                                        hum = hum.substring(0, i);
                                    }
                                    Log.d(TAG, "humidityStr: " + hum);
                                    // Temperature keeps its float text, for example 23.5 becomes
                                    // "23.5℃"; out-of-range values leave "-". The view is only
                                    // updated when a main block exists.
                                    if (v1 <= 9999 && v1 >= -999) {
                                        temperature = v1 + "℃";
                                    }
                                    tvTemperature.setText(temperature);
                                }
                                tvHumDesc.setText("湿度 " + hum + "% ");
                                tvWindDesc.setText(direction + speed);

                                String preStr = "";
                                // The 999999 marker (no rain object) becomes " -". Other values
                                // print as a float, for example 0.3.
                                if (value != 999999) {
                                    preStr = value + "";
                                } else {
                                    preStr = " -";
                                }

                                // Zero, which includes the out-of-range values reset above, shows
                                // "无降水" ("no precipitation"). Anything else shows "降水 <value>mm"
                                // ("precipitation <value>mm").
                                if (value == 0) {
                                    tvPreDesc.setText("无降水");
                                } else {
                                    tvPreDesc.setText("降水 " + preStr + "mm");
                                }
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        // The forecast mode is chosen here and not in onSuccess. The getActivity
                        // null checks skip all view work if the fragment has already been detached
                        // when the reply arrives.
                        if (!TextUtils.isEmpty(cityName) && isHubei) {//湖北地区显示小时预报和趋势预报
                            if (getActivity() != null) {
                                rlHourForecast.setVisibility(View.VISIBLE);
                                tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                                tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                                viewHourForecast.setVisibility(View.VISIBLE);
                                viewDayForecast.setVisibility(View.INVISIBLE);
                                // Both forecasts load, but only the hourly reply updates the strip
                                // right away. The daily reply is only stored for the daily tab.
                                requestHourData(lat, lon);
                                requestDayData(lat, lon);
                            }
                        } else {//如果是国外或者湖北以外的天气预报只显示趋势预报
                            if (getActivity() != null) {
                                // The hourly tab is hidden, so the daily tab is the only one and
                                // requestDayDataOnly fills the strip directly.
                                rlHourForecast.setVisibility(View.GONE);//隐藏1H按钮
                                tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                                viewDayForecast.setVisibility(View.VISIBLE);//显示3D指示
                                requestDayDataOnly(lat, lon);
                            }
                        }
                    }
                });


        // Coordinates go to the feels-like API as two-decimal strings; for example 30.5928 becomes
        // "30.59", with the usual half-even rounding of DecimalFormat.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String lat1 = decimalFormat.format(lat);
        String lng1 = decimalFormat.format(lon);
        Call<ApparentTemperature> apparentTemperature = Services.getMonitorService()
                .getApparentTemperature(lat1, lng1);
        // The built request URL is only logged.
        String urrl = apparentTemperature.request().url().toString();
        Log.e("test", urrl);
        apparentTemperature.enqueue(new DefaultCallBack<ApparentTemperature>(context) {
            @Override
            protected void onSuccess(ApparentTemperature response) {
                // Parsing the "at" value and rounding it through Util.splitAndRound is inside a
                // try block. Any failure, such as a non-numeric or null value, is swallowed, and
                // the label keeps its earlier text.
                try {
                    if (response != null && response.getResult() != null) {
                        String temp = response.getResult().getAt();
                        tvWeather.setText("体感" + Util.splitAndRound(Double.parseDouble(temp), 1) + "°");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void onComplete() {
            }
        });


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date(System.currentTimeMillis());
        Log.d(TAG, "requestData: " + sdf.format(now));
        // History is queried for today's device date as "yyyy-MM-dd", with the coordinates
        // narrowed to float.
        Call<HistoryToday> call = Services.getMonitorService().getWeatherHistoryToday((float) lat, (float) lon, "" + sdf.format(now));
        call.enqueue(new com.fensarel.nwapp.net.DefaultCallBack<HistoryToday>() {
            @Override
            protected void onSuccess(HistoryToday response) {
                if (response != null) {
                    StaHistoryTodayEntity staHistoryTodayEntity = response.getStaHistoryTodayEntity();
                    StaInfoEntity staInfoEntity = response.getStaInfoEntity();
                    String s = "";
                    String s1 = "";
                    String s2 = "";
                    String s3 = "";
                    String s4 = "";
                    String s5 = "";
                    String s6 = "";
                    String s7 = "";
                    String s8 = "";
                    String s9 = "";
                    String s10 = "";
                    String s11 = "";
                    String time = "";
                    String maxTimeNumber = "";
                    String maxTimeNumber1 = "";
                    String minTimeNumber1 = "";
                    String time1 = "";
                    String minTime = "";
                    String maxTime = "";
                    // The record date is split into month and day without leading zeros: a month
                    // part "03" and a day part "07" become "3" and "7", giving the "M月d日" label
                    // for the daily line and "M月" for the monthly line. A missing date gives " -
                    // ".
                    if (staHistoryTodayEntity != null) {
                        if (!TextUtils.isEmpty(staHistoryTodayEntity.getDatetime())) {
                            String datetime = staHistoryTodayEntity.getDatetime();
                            time = DateUtils.reformat(datetime, "yyyy-MM-dd", "MM");
                            maxTimeNumber = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd");
                            if (time.startsWith("0"))
                                time = time.substring(1);
                            if (maxTimeNumber.startsWith("0"))
                                maxTimeNumber = maxTimeNumber.substring(1);
                            maxTimeNumber = time + "月" + maxTimeNumber + "日";
                            time1 = time + "月";
                        } else {
                            maxTimeNumber = " - ";
                            time1 = " - ";
                        }
                        s1 = staHistoryTodayEntity.getTemMaxOday();
                        s2 = staHistoryTodayEntity.getTemMaxOyear();
                        s3 = staHistoryTodayEntity.getTemMinOday();
                        s4 = staHistoryTodayEntity.getTemMinOyear();
                        Calendar cal = Calendar.getInstance();
                        int month = cal.get(Calendar.MONTH) + 1;

                        // Extreme dates are checked as strings against "999": "15" passes, while
                        // "9999" does not. The label combines the year, the current device month
                        // and the day, in parentheses, after the extreme values.
                        if (!TextUtils.isEmpty(s1) && s1.compareTo("999") <= 0) {
                            s = "(" + s2 + "年" + month + "月" + s1 + "日" + ")";
                        }

                        if (!TextUtils.isEmpty(s3) && s3.compareTo("999") <= 0) {
                            s5 = "(" + s4 + "年" + month + "月" + s3 + "日" + ")";
                        }

                        maxTime = s;
                        minTime = s5;

                        // Each long-term value shows " - " when it is null or above 99999;
                        // otherwise it is the number's default text.
                        s6 = staHistoryTodayEntity.getPreDay() != null ? (staHistoryTodayEntity.getPreDay() > 99999 ? " - " : staHistoryTodayEntity.getPreDay() + "") : " - ";
                        s7 = staHistoryTodayEntity.getPreMonth() != null ? (staHistoryTodayEntity.getPreMonth() > 99999 ? " - " : staHistoryTodayEntity.getPreMonth() + "") : " - ";
                        s10 = staHistoryTodayEntity.getTempDay() != null ? (staHistoryTodayEntity.getTempDay() > 99999 ? " - " : staHistoryTodayEntity.getTempDay() + "") : " - ";
                        s11 = staHistoryTodayEntity.getTempMonth() != null ? (staHistoryTodayEntity.getTempMonth() > 99999 ? " - " : staHistoryTodayEntity.getTempMonth() + "") : " - ";
                        maxTimeNumber1 = staHistoryTodayEntity.getMaxtempDay() != null ? (staHistoryTodayEntity.getMaxtempDay() > 99999 ? " - " : staHistoryTodayEntity.getMaxtempDay() + "") : " - ";
                        s8 = staHistoryTodayEntity.getMaxtempMonth() != null ? (staHistoryTodayEntity.getMaxtempMonth() > 99999 ? " - " : staHistoryTodayEntity.getMaxtempMonth() + "") : " - ";
                        minTimeNumber1 = staHistoryTodayEntity.getMintempDay() != null ? (staHistoryTodayEntity.getMintempDay() > 99999 ? " - " : staHistoryTodayEntity.getMintempDay() + "") : " - ";
                        s9 = staHistoryTodayEntity.getMintempMonth() != null ? (staHistoryTodayEntity.getMintempMonth() > 99999 ? " - " : staHistoryTodayEntity.getMintempMonth() + "") : " - ";
                    } else {
                        s = "";
                        s1 = "";
                        s2 = "";
                        s3 = "";
                        s4 = "";
                        s5 = "";
                        s6 = " - ";
                        s7 = " - ";
                        s10 = " - ";
                        s11 = " - ";
                        maxTimeNumber = " - ";
                        time1 = " - ";
                        minTime = "";
                        maxTime = "";
                        maxTimeNumber1 = " - ";
                        s8 = " - ";
                        minTimeNumber1 = " - ";
                        s9 = " - ";
                    }

                    String sid = " - ";
                    String name = " - ";

                    // The station id and name default to " - ". A name is cut at its last "站"
                    // because the sentence adds "站" itself.
                    if (staInfoEntity != null) {
                        if (!TextUtils.isEmpty(staInfoEntity.getSid())) {
                            sid = staInfoEntity.getSid();
                        } else {
                            sid = " - ";
                        }
                        if (!TextUtils.isEmpty(staInfoEntity.getName())) {
                            name = staInfoEntity.getName();
                        } else {
                            name = " - ";
                        }
                        if (name.lastIndexOf("站") != -1) {
                            name = name.substring(0, name.lastIndexOf("站"));
                        }
                    } else {
                        sid = " - ";
                        name = " - ";
                    }


                    // Builds two lines: 30-year daily means (precipitation, mean, max and min
                    // temperature) for the date, then monthly means with the extreme max and min
                    // and their date tags. Each line starts with four spaces.
                    String finalText1 = "    " + maxTimeNumber +
                            name + "站(" + sid + ") 30年平均日值: " +
                            "累年20-20时平均降水量"
                            + s6 + "mm," +
                            "累年日平均气温" + s10 + "℃," +
                            "累年平均日最高气温" + maxTimeNumber1 + "℃," +
                            "累年平均日最低气温" + minTimeNumber1 + "℃;\n" +
                            "    " + time1 +
                            name + "站(" + sid + ") 30年平均月值: " +
                            "累年20-20时平均降水量"
                            + s7 + "mm," +
                            "累年月平均气温" + s11 + "℃," +
                            "极端最高气温" + s8 + "℃" + maxTime + "," +
                            "极端最低气温" + s9 + "℃" + minTime + "。";

                    // Kept for the temperature-compare dialog, which reads it when it is opened.
                    historyStr = finalText1;

                    // When the station has a city, its last character is removed and the rest goes
                    // into a plain OkHttp request for a daily message. The response body is sent
                    // as message what 0 to handler, which puts it in tvHistoryWeather, the text
                    // that the history popup shows.
                    if (response.getStaInfoEntity() != null && !TextUtils.isEmpty(response.getStaInfoEntity().getCity())) {
                        String urlIp = "http://203.0.113.10:8082/api/forecast/dailyMsg?city=" + response.getStaInfoEntity().getCity().substring(0, response.getStaInfoEntity().getCity().length() - 1);
                        Log.d(TAG, "url: " + urlIp);
                        Request woRequest = new Request.Builder().url(urlIp).build();
                        // A new client is derived from the shared RetrofitUtil client through
                        // newBuilder, so it keeps that client's settings.
                        OkHttpClient build = RetrofitUtil.client().newBuilder().build();
                        okhttp3.Call call1 = build.newCall(woRequest);
                        call1.enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                if (response.body() != null) {
                                    try {
                                        // string() reads the whole body once. Exceptions here are
                                        // caught and printed, and no message is sent. A failed
                                        // request is ignored in onFailure.
                                        String tvStr = response.body().string();
                                        Message message = Message.obtain();
                                        message.obj = tvStr;
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Icon path for Hubei: gets the one-hour grid, takes the weather code from its first entry,
     * posts a ReloadVideoEvent with that code on the default EventBus, then resolves the icon
     * through requestIvWeather. An empty list or null reply changes nothing.
     */
    private void requestHubeiTemp(TextView textView, ImageView ivWeather, double lat, double lon) {
        Log.d(TAG, "onSuccess: 湖北省的实况使用新接口的数据");
        RetrofitUtil.getService(ForecastService.class)
                .oneHourWeather(lat, lon)
                .enqueue(new DefaultCallBack<HourGridMessage>() {
                    @Override
                    protected void onSuccess(HourGridMessage response) {
                        if (response != null) {
                            List<HourGrid> list = response.getList();
                            if (list != null && list.size() > 0) {
                                int weatherCode = list.get(0).getWeatherCode();
                                /**
                                 * 发送天气代码事件，重新加载视频
                                 */
                                EventBus.getDefault().post(new ReloadVideoEvent(weatherCode));
                                /**
                                 * 获取当前天气图标
                                 */
                                requestIvWeather(weatherCode, lat, lon, ivWeather);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches today's sunrise and sunset and picks a day or night icon for the given code. "HH:mm"
     * strings compare correctly as text because they are zero-padded: "12:00" falls in ["06:10",
     * "18:40") and is day; "19:05" is night. A missing result returns early and leaves the icon as
     * it was.
     */
    private void requestIvWeather(int weatherCode, double lat, double lon, ImageView ivWeather) {
        String today = DateUtils.formatNow("yyyy-MM-dd");//当前时间
        Services.getMonitorService().getSunRise(lat, lon, today).enqueue(new com.fensarel.nwapp.net.DefaultCallBack<SunRiseMsg>() {

            @Override
            protected void onSuccess(SunRiseMsg response) {
                if (response == null || response.getResult() == null) {
                    return;
                }
                String nowDate = DateUtils.formatNow("HH:mm"); // 时分
                String sunrise = response.getResult().getSunrise();
                String sunset = response.getResult().getSunset();
                boolean isDay = true;
                if (nowDate.compareTo(sunset) < 0 && nowDate.compareTo(sunrise) >= 0) {
                    isDay = true;
                } else {
                    isDay = false;
                }
                int weatherIcon = WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay);
                ivWeather.setImageResource(weatherIcon);
                ivWeather.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Holds the time, temperature, icon and weather-text views of one hourly cell.
     */
    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivWeather;
        TextView tvWeatherType;

        public HourHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_temp);
            ivWeather = (ImageView) itemView.findViewById(R.id.iv_weather);
            tvWeatherType = (TextView) itemView.findViewById(R.id.tv_weather_type);
        }
    }

    /**
     * Hourly strip adapter. isDay is a single field that every bind rewrites before it is used, so
     * it carries nothing from one cell to the next.
     */
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {

        private List<HourGrid> list;
        private String riseHour;
        private String setHour;

        private boolean isDay = false;

        public MyHourAdapter(List<HourGrid> list, String riseHour, String setHour) {
            this.list = list;
            this.riseHour = riseHour;
            this.setHour = setHour;
            // The rise and set hours are reduced to their hour part ("06:12" becomes "06"). An
            // empty value or "00" falls back to "07" for sunrise and "18" for sunset, so the
            // day/night split below always has two-digit bounds.
            if (!TextUtils.isEmpty(riseHour) && !"00".equals(riseHour)) {
                //说明riseHour有时间数据
                if (riseHour.contains(":")) {
                    this.riseHour = riseHour.split(":")[0];
                } else {
                    this.riseHour = riseHour;
                }
            } else {
                this.riseHour = "07";
            }

            if (!TextUtils.isEmpty(setHour) && !"00".equals(setHour)) {
                //说明setHour有时间数据
                if (setHour.contains(":")) {
                    this.setHour = setHour.split(":")[0];
                } else {
                    this.setHour = setHour;
                }
            } else {
                this.setHour = "18";
            }
        }

        @NonNull
        @Override
        public HourHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each cell is one seventh of the screen width, so seven cells fit across; on a
            // 1080-pixel screen that is 154 pixels (integer division).
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_fragment_rv_hour_item, viewGroup, false);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = widthPixels / 7;

            return new HourHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HourHolder holder, int position) {
            HourGrid hourGrid = list.get(position);
            int weatherCode = hourGrid.getWeatherCode();
            String hour = hourGrid.getHour();
            String temperature = hourGrid.getTemperature();

            // Marker rows carry full "HH:mm" times. Only the hour part is used for the day/night
            // comparison.
            if (hour.contains(":")) {
                hour = hourGrid.getHour().split(":")[0];
            }

            // Two-digit hour strings compare like numbers. With riseHour "06" and setHour "18",
            // hour "12" is day and "19" or "05" is night. "现在" sorts after the digits and first
            // gets night, then the next check sets it to day.
            if (hour.compareTo(setHour) <= 0) {
                if (hour.compareTo(riseHour) >= 0) {
                    isDay = true;
                } else {
                    isDay = false;
                }
            } else {
                isDay = false;
            }

            if (hour.equals("现在")) {
                isDay = true;
            }

            String Atime = "";

            // Label: marker rows show their full time. "00" shows the day of the month as "dd日" to
            // mark a new day. The "now" row keeps its text, and other hours get "时" (hour) added.
            if (hourGrid.getHour().contains(":")) {
                Atime = hourGrid.getHour();
            } else if ("00".equals(hourGrid.getHour())) {
                Atime = DateUtils.format(hourGrid.getDt(), "dd日");
            } else {
                if (hourGrid.getHour().indexOf("现在") != -1) {
                    Atime = hourGrid.getHour();
                } else {
                    Atime = hourGrid.getHour() + "时";
                }
            }

            holder.tvTime.setText(Atime);
            // Marker rows keep "日出"/"日落" (sunrise/sunset) in the temperature field and force day
            // or night for their icon. Other rows parse the temperature and round it, for example
            // "23.6" becomes "24℃". This requires every non-marker temperature to be numeric.
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else if ("日落".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = false;
            } else {
                int v = Math.round(Float.parseFloat(temperature));
                holder.tvTemp.setText(v + "℃");
            }

            // The marker rows' codes -1 and -2 are passed to WeatherUtils like any other code.
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));

            holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the weekday, date, temperature range, day and night icons, and the text labels that
     * take their place in the first row.
     */
    class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivDayWeather;
        ImageView ivNightWeather;
        TextView tvDay;
        TextView tvNight;
        TextView tvDateTime;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_temp);
            ivDayWeather = (ImageView) itemView.findViewById(R.id.iv_day_weather);
            ivNightWeather = (ImageView) itemView.findViewById(R.id.iv_night_weather);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvNight = (TextView) itemView.findViewById(R.id.tv_night);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
        }
    }

    /**
     * Daily strip adapter over the forecast list; it keeps the reference it is given.
     */
    class MyDayAdapter extends RecyclerView.Adapter<DayHolder> {

        private List<ForecastDayWeather> list;

        public MyDayAdapter(List<ForecastDayWeather> list) {
            this.list = list;

        }

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_fragment_rv_day_item, viewGroup, false);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = widthPixels / 7;
            return new DayHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            ForecastDayWeather forecastDayWeather = list.get(position);
            long dt = forecastDayWeather.getDt();
            // getMain must not be null for any entry; the day and night codes stay -1 when
            // getWeatherDay is null.
            float temp_min = forecastDayWeather.getMain().getTemp_min();
            float temp_max = forecastDayWeather.getMain().getTemp_max();
            int weatherDayCode = -1;
            int weatherNightCode = -1;
            if (forecastDayWeather.getWeatherDay() != null) {
                weatherDayCode = forecastDayWeather.getWeatherDay().getWeatherDayCode();
                weatherNightCode = forecastDayWeather.getWeatherDay().getWeatherNightCode();
            }

            String s = DateUtils.format(dt, "MM月dd日");
            holder.tvDateTime.setText(s);
            // "%.0f" rounds to whole degrees. Small negatives like -0.3 print as "-0", which is
            // changed to "0".
            String tempMax = String.format("%.0f", temp_max);
            String tempMIn = String.format("%.0f", temp_min);
            if ("-0".equals(tempMax)) {
                tempMax = "0";
            }
            if ("-0".equals(tempMIn)) {
                tempMIn = "0";
            }
            // Maximums above 999 show "-". Minimums above 999 or below -999 show "-". The cell
            // text is "min/max℃".
            if (temp_max > 999) {
                tempMax = "-";
            }
            if (temp_min > 999 || temp_min < -999) {
                tempMIn = "-";
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dt);
            String weekOfDate = TimeUtil.getWeekShortOfDate(calendar);
            holder.tvTime.setText(weekOfDate);

            // The label is "今天" (today) or "昨天" (yesterday) when the date matches; otherwise it is
            // the short weekday from TimeUtil.
            if (DateUtils.isToday(dt)) {
                holder.tvTime.setText("今天");
            } else if (DateUtils.isYesterday(dt)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(weekOfDate);
            }
            holder.tvTemp.setText(tempMIn + "/" + tempMax + "℃");

            // The first row shows the day/night text labels instead of icons. Later rows show
            // icons and hide any icon whose code stayed -1.
            if (position == 0) {
                holder.ivDayWeather.setVisibility(View.GONE);
                holder.ivNightWeather.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.GONE);
                holder.ivDayWeather.setVisibility(View.VISIBLE);
                holder.ivNightWeather.setVisibility(View.VISIBLE);

                if (weatherDayCode == -1) {
                    holder.ivDayWeather.setVisibility(View.GONE);
                } else {
                    holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDayCode, true));
                    holder.ivDayWeather.setVisibility(View.VISIBLE);
                }

                if (weatherNightCode == -1) {
                    holder.ivNightWeather.setVisibility(View.GONE);
                } else {
                    holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherNightCode, false));
                    holder.ivNightWeather.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Requests the comparison with yesterday. Any message containing "999", or an empty one, shows
     * "--". In onComplete the Gregorian date ("yyyy年M月d日") and the lunar date with the full
     * weekday are filled from the device calendar.
     */
    private void initDate() {
        Call<CompareTempResponse> call = RetrofitUtil.getService(MonitorService.class)
                .compareYestodayweather(lat, lon);
        call.enqueue(new DefaultCallBack<CompareTempResponse>() {
            @Override
            protected void onSuccess(CompareTempResponse response) {
                if (response != null) {
                    String msg = response.getData();
                    if (!TextUtils.isEmpty(msg)) {
                        if (!msg.contains("999")) {
                            tvTempCompare.setText(msg);
                        } else {
                            tvTempCompare.setText("--");
                        }
                    } else {
                        tvTempCompare.setText("--");
                    }
                }
            }

            @Override
            protected void onComplete() {
                Calendar cal = Calendar.getInstance();
                String weekOfDate1 = TimeUtil.getWeekOfDate(cal);

                int i2 = cal.get(Calendar.YEAR);
                // Calendar.MONTH starts at 0, so 1 is added to get the month as written.
                int i = cal.get(Calendar.MONTH) + 1;
                int i1 = cal.get(Calendar.DATE);
                String lunarStr = TimeUtil.getLunar(i2, i, i1);
                tvDate.setText(i2 + "年" + i + "月" + i1 + "日");
                tvDate1.setText(lunarStr + "  " + weekOfDate1);
            }
        });
    }

    /**
     * The layout that BaseFragment inflates and that initView's lookups read from.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main2;
    }

    /**
     * Opens WeatherActivity for this location. Unlike newInstance, the coordinates go in as
     * floats, so the receiver must read them with getFloat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_forecast10day:
                Intent intent = new Intent(context, WeatherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putFloat("lat", (float) lat);
                bundle.putFloat("lon", (float) lon);
                bundle.putString("cityName", cityName);
                bundle.putInt("num", num);
                Log.d(TAG, "lat: " + lat + "=====lon: " + lon);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Clears the location fields when the fragment is destroyed; a recreated fragment gets them
     * back from its arguments on the next onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lat = 0;
        lon = 0;
        cityName = "";
    }
}
