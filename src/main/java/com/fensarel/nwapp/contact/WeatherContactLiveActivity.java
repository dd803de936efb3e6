/*
 * Shows ContactLiveFragment alone inside fl_container with the live layout and title; initData
 * replaces whatever sits in that frame with a new instance.
 */
package com.fensarel.nwapp.contact;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;

public class WeatherContactLiveActivity extends BaseToolBarActivity {
    public WeatherContactLiveActivity() {
        super(R.layout.activity_weather_contact_live,R.string.title_activity_contact_live);
    }
    @Override
    protected void initData() {
        super.initData();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ContactLiveFragment()).commit();
    }
}
