/*
 * Builds a tabbed pager of forecast tables from a map passed in the launching intent, one tab per
 * map key. initParms reads the "title" extra and the "environment" map, sorts its keys, and
 * creates one table fragment for each non-empty list while recording that key as the tab's title.
 * initData then sets the toolbar title, gives the fragment list to a FragmentPagerAdapter and
 * links the tab strip to the pager. The activity and its adapter share the title and fragment
 * lists, which must stay the same length and order.
 */
package com.fensarel.nwapp.live.traffic;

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
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.HbtForecast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EnvironmentForecastTableActivity extends BaseToolBarActivity {

    private TabLayout titleTyphoon;
    private ViewPager vpTyhoon;

    private String titleText;
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public EnvironmentForecastTableActivity() {
        super(R.layout.activity_typhoon_table, R.string.title_activity_forecast_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleTyphoon = findViewById(R.id.title_typhoon);
        vpTyhoon = findViewById(R.id.vp_typhoon);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        titleText = bundle != null ? (String) bundle.get("title") : null;
        if (bundle != null) {
            Map<String, List<HbtForecast>> forecasts_map = (Map<String, List<HbtForecast>>) bundle.getSerializable("environment");
            if (forecasts_map != null && forecasts_map.size() > 0) {
                Object[] map_keys = forecasts_map.keySet().toArray();
                // Keys are sorted as strings, so the order is lexicographic: "10" comes before
                // "9". Every key must be a String, or the cast in the comparator throws
                // ClassCastException.
                Arrays.sort(map_keys, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((String) o1).compareTo(((String) o2));
                    }
                });

                for (Object t : map_keys) {
                    List<HbtForecast> forecasts = forecasts_map.get(t);
                    // A null or empty list produces neither a tab nor a page.
                    if (forecasts != null && forecasts.size() > 0) {
                        // titles are kept in step with the pages that are actually created
                        title.add((String)t);
                        fragments.add(EnvrionmentForecastTableFragment.newInstance(forecasts));
                    }
                }
            }

        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(titleText);
        // With an empty or missing map the fragment list is empty, so the pager has no pages and
        // the tab strip no tabs.
        vpTyhoon.setAdapter(new TableFragmentAdapter(getSupportFragmentManager(), fragments));
        titleTyphoon.setupWithViewPager(vpTyhoon);
    }

    private class TableFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        TableFragmentAdapter(@NonNull FragmentManager manager, List<Fragment> fragments) {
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
            // Reads the outer activity's title list at the same index as the fragment, which works
            // only because initParms fills both lists together.
            return EnvironmentForecastTableActivity.this.title == null ? "" : EnvironmentForecastTableActivity.this.title.get(position);
        }
    }
}
