/*
 * Hosts the three race catalogue pages in a swipeable pager with matching tabs, and adds a
 * download action that captures a screenshot. initData builds parallel fragment and title lists
 * and feeds them to a FragmentPagerAdapter. It then links the TabLayout to the pager, so each tab
 * takes its text from getPageTitle.
 */
package com.fensarel.nwapp.army;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RaceActivity extends BaseToolBarActivity {

    private ViewPager vpContent;
    private TabLayout tabLayout;
    /**
     * fragmentList and titleList are read by the same position, so they must stay the same length
     * and in the same order. getCount uses fragmentList, so a shorter titleList would throw in
     * getPageTitle.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.tab_title);
        vpContent = findViewById(R.id.vp_content);

        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(RaceActivity.this, title.getText().toString());
            }
        });

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        fragmentList.add(new Race1Fragment());
        fragmentList.add(new Race2Fragment());
        fragmentList.add(new Race3Fragment());

        titleList.add("室内");
        titleList.add("户外");
        titleList.add("水上");


        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList==null?0:fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });

        // Called after setAdapter so that the tabs are created from the adapter's page count and
        // page titles.
        tabLayout.setupWithViewPager(vpContent);
    }

    public RaceActivity() {
        super(R.layout.activity_race, R.string.title_activity_race);
    }

}
