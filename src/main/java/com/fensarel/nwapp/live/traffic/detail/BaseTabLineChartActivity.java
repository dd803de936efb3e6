/*
 * Loads a station's element data for a period and shows it as tabbed line-chart fragments.
 * initView reads the station, element, hour type and time range from the Intent and requests
 * period data through Services. On success it asks the subclass for fragments, binds them to a
 * NoScrollViewPager and links the TabLayout to that pager. Tab titles come from the array given to
 * the constructor, indexed in step with the fragment list.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseTabLineChartActivity extends BaseToolBarActivity {

    private NoScrollViewPager elementPager;
    private TabLayout elementTab;
    String staNo, staName;
    private String eleType;
    private String startTime;
    private String endTime;
    protected String hourType;
    private String[] titles;
    private Call<SurfDataBean> call;
    /**
     * Starts empty so the list is never null, and is replaced wholesale in onSuccess.
     */
    List<BaseLineChartFragment> fragments = new ArrayList<>();

    /**
     * titles needs at least as many entries as getFragments returns, because getPageTitle indexes
     * it by page position.
     */
    public BaseTabLineChartActivity(int titleId, String[] titles) {
        super(R.layout.activity_live24pre, titleId);
        this.titles = titles;
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The extras are read here rather than in initParms, which only calls super.
        Intent intent = getIntent();
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        eleType = intent.getStringExtra("eleType");
        hourType = intent.getStringExtra("hourType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.d(TAG, "staid: " + staNo + "  ,elementType:" + eleType + "  ,startTime" + startTime + "  ,endTime:" + endTime);

        call = Services.getMonitorService()
                .getPeriodTimeData(eleType, staNo, startTime, hourType, endTime);
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(final SurfDataBean result) {
                        // The pager and tabs are set up only inside onSuccess, so if the request
                        // fails they stay without an adapter.
                        fragments = getFragments(result, startTime,endTime);
                        elementPager = findViewById(R.id.vp_element);
                        elementPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                        elementTab = findViewById(R.id.tab_element);
                        elementTab.setupWithViewPager(elementPager);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        call.cancel();
        super.onDestroy();
    }

    public abstract List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime);


    /**
     * Serves fragments straight from the outer list, so its count and order follow whatever
     * getFragments returned.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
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
            return titles[position];
        }
    }
}
