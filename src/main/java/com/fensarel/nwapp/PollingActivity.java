/*
 * Hosts three tabbed fragments in one container and switches between them by showing one and
 * hiding the other two, so none is recreated on a switch. initView adds the fragments once under
 * the tags tab0 to tab2, or reuses them by tag after recreation. It then checks the first radio
 * button so that the first tab shows. The radio group's listener maps the checked button's child
 * index to a fragment and its indicator view.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class PollingActivity extends BaseToolBarActivity {
    /**
     * Fragments in tab order; indexes 0 to 2 must match the child order of the radio buttons in
     * rg_tab.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Indicator views for the three tabs; only the one for the shown tab is visible.
     */
    private View v1,v2,v3;

    public PollingActivity() {
        super(R.layout.activity_polling, R.string.title_polling);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RadioGroup rgTab =(RadioGroup)findViewById(R.id.rg_tab);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab comes from the button's position among the group's children, not from
                // its id, so any extra child placed before the buttons shifts every tab.
                int index = group.indexOfChild(group.findViewById(checkedId));
                replaceFragment(index);
            }
        });

        // The existing fragments are reused only when state is being restored and all three tags
        // are found; otherwise new ones are created and added under those tags.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentByTag("tab0") != null
                && getSupportFragmentManager().findFragmentByTag("tab1") != null
                && getSupportFragmentManager().findFragmentByTag("tab2") != null) {
            fragmentList.add(getSupportFragmentManager().findFragmentByTag("tab0"));
            fragmentList.add(getSupportFragmentManager().findFragmentByTag("tab1"));
            fragmentList.add(getSupportFragmentManager().findFragmentByTag("tab2"));
        } else {
            fragmentList.add(new MaintainFragment());
            fragmentList.add(new InspectFragment());
            fragmentList.add(new InspectRecordFragment());


            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl,fragmentList.get(0),"tab0")
                    .add(R.id.fl,fragmentList.get(1),"tab1")
                    .add(R.id.fl,fragmentList.get(2),"tab2")
                    .commit();
        }
        ((RadioButton)rgTab.getChildAt(0)).setChecked(true);

    }



    /**
     * Shows the fragment at index together with its indicator and hides the other two; an index
     * outside 0 to 2 changes nothing.
     */
    private void replaceFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                ft.show(fragmentList.get(0))
                        .hide(fragmentList.get(1))
                        .hide(fragmentList.get(2))
                        .commit();
                break;
            case 1:
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.INVISIBLE);
                ft.hide(fragmentList.get(0))
                        .show(fragmentList.get(1))
                        .hide(fragmentList.get(2))
                        .commit();
                break;
            case 2:
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.VISIBLE);
                ft.hide(fragmentList.get(0))
                        .hide(fragmentList.get(1))
                        .show(fragmentList.get(2))
                        .commit();
                break;
        }
    }



    @Override
    protected void initData() {
        super.initData();

    }



}
