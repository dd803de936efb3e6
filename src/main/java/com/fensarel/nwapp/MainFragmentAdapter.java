package com.fensarel.nwapp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pager's pages: one MainFragment per saved city, in list order. MainActivity installs a
 * new adapter on each rebuild; the state adapter removes the old pages, so every page is created
 * again from its city. Each adapter keeps its own copy of the list: the old one, notified while the
 * list is refilled, must not start the new pages that the new adapter starts again.
 */
public class MainFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<MainFragment> fragmentList;

    public MainFragmentAdapter(FragmentManager fm, List<MainFragment> fragmentList) {
        super(fm);
        this.fragmentList = new ArrayList<>(fragmentList);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
