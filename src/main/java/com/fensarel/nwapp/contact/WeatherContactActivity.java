/*
 * Hosts two tabs, each a TextView, that swap a single fragment inside the fl_container frame: the
 * demand tab shows ContactDemondFragment and the live tab shows ContactLiveFragment. initView
 * looks up both tabs, initData marks the demand tab selected and puts its fragment in place, and
 * setListener sends clicks on both tabs to onClick. The fm field is first assigned in initData and
 * then reused by onClick, so clicks rely on initData having run before them.
 */
package com.fensarel.nwapp.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;

public class WeatherContactActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherContactActivity";
    private TextView tvOnDemand;
    private TextView tvOnLive;
    private FragmentManager fm;

    public WeatherContactActivity() {
        super(R.layout.activity_weather_contact,R.string.title_activity_contact);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvOnDemand = (TextView) findViewById(R.id.tv_on_demand);
        tvOnLive = (TextView) findViewById(R.id.tv_on_live);

    }

    @Override
    public void initData() {
        super.initData();
        tvOnDemand.setSelected(true);
        fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container,new ContactDemondFragment()).commit();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOnDemand.setOnClickListener(this);
        tvOnLive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click commits a replace with a new fragment, even on the tab already showing, so
        // that tab's fragment is rebuilt; a click on any other id leaves this transaction
        // uncommitted.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_on_demand:
                tvOnDemand.setSelected(true);
                tvOnLive.setSelected(false);
                fragmentTransaction.replace(R.id.fl_container, new ContactDemondFragment()).commit();
                break;
            case R.id.tv_on_live:
                tvOnDemand.setSelected(false);
                tvOnLive.setSelected(true);
                fragmentTransaction.replace(R.id.fl_container,new ContactLiveFragment()).commit();
                break;
        }
    }
}
