package com.fensarel.nwapp.army;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;

/**
 * The home menu's venue analysis: the map of venue centres and race venues (VenueMapFragment).
 */
public class ArmyAnalysisActivity extends BaseToolBarActivity {

    public ArmyAnalysisActivity() {
        super(R.layout.activity_weather_contact_live, R.string.title_army_analysis);
    }

    @Override
    protected void initData() {
        super.initData();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new VenueMapFragment()).commit();
    }
}
