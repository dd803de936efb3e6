/*
 * Loads one station's observations for the time range given in the launching intent and shows them
 * in two tabs. initData sends its request with the fields that initParms stored, and
 * showStationData fills the views that initView found. Only when a response body arrives are the
 * title set and the pager adapter attached, so until then the pager has no pages. Each tab's title
 * comes from its fragment's getTitle.
 */
package com.fensarel.nwapp.live.traffic.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseTitledFragment;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.station.WeatherStaidData;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 站点信息页: the observations of one station over a time range, opened from StationSearchActivity
 * with the extras "staid", "starttime" and "endtime" (UTC, "yyyy-MM-dd HH:mm:ss"). One tab shows
 * the hourly records, the other the minute records (StationMinuteInfoFragment).
 */
public class StationInfoActivity extends BaseToolBarActivity {

    private TabLayout tabStationInfo;
    private ViewPager vpStationInfo;

    /**
     * Taken from the intent for the request and the page title; each stays null if its extra is
     * absent.
     */
    private String staid;
    private String starttime;
    private String endtime;

    public StationInfoActivity() {
        super(R.layout.activity_station_info, R.string.title_activity_station_info);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        if (parms != null) {
            staid = parms.getStringExtra("staid");
            starttime = parms.getStringExtra("starttime");
            endtime = parms.getStringExtra("endtime");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tabStationInfo = findViewById(R.id.tab_station_info);
        vpStationInfo = findViewById(R.id.vp_station_info);
    }

    @Override
    protected void initData() {
        super.initData();
        // enqueue runs the request in the background and delivers the callback later, so nothing
        // after this call may rely on the data.
        Call<WeatherStaidData> call = RetrofitUtil.getService(MonitorService.class).getStaidData(staid, starttime, endtime);
        call.enqueue(new Callback<WeatherStaidData>() {
            @Override
            public void onResponse(Call<WeatherStaidData> call, Response<WeatherStaidData> response) {
                WeatherStaidData data = response.body();
                // A null body covers both an empty reply and an unsuccessful HTTP status, because
                // Retrofit's body() is null for non-2xx responses; both cases show the same toast.
                if (data == null) {
                    showToast("暂无该站点数据");
                    return;
                }
                showStationData(data);
            }

            @Override
            public void onFailure(Call<WeatherStaidData> call, Throwable t) {
                // Network errors, and failures to convert the reply, end up here.
                showToast("站点数据获取失败");
            }
        });
    }

    private void showStationData(WeatherStaidData data) {
        StaInfoEntity staInfoEntity = data.getStaInfoEntity();
        if (staInfoEntity != null) {
            // The title is the name followed by the number in brackets, so name "A" with staid
            // "123" gives "A(123)". Without station info the activity keeps its default title.
            setTitle(staInfoEntity.getName() + "(" + staid + ")");
        }
        // The list order fixes the tab order: hourly records first, minute records second.
        List<BaseTitledFragment> fragments = new ArrayList<>();
        fragments.add(StationInfoFragment.newInstance(data.getStaData(), staid));
        fragments.add(StationMinuteInfoFragment.newInstance(data.getStaMinuteData(), staid));
        vpStationInfo.setAdapter(new InfoFragmentAdapter(getSupportFragmentManager(), fragments));
        tabStationInfo.setupWithViewPager(vpStationInfo);
    }

    /**
     * Serves a fixed list of fragments created up front; positions index straight into that list,
     * so getItem, getCount and getPageTitle all read the same list.
     */
    private static class InfoFragmentAdapter extends FragmentPagerAdapter {
        private final List<BaseTitledFragment> fragments;

        InfoFragmentAdapter(@NonNull FragmentManager manager, List<BaseTitledFragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }
    }
}
