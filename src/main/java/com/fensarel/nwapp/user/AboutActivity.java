/*
 * Shows the about screen. After the base toolbar setup, one text view is filled with the version
 * text from UpdateUtil. Another gets the AMap content approval number, read from the map view in
 * the same layout and shown after a fixed AMap label.
 */
package com.fensarel.nwapp.user;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.update.UpdateUtil;

/**关于页面
 *
 */
public class AboutActivity extends BaseToolBarActivity {

    public AboutActivity() {
        super(R.layout.user_activity_about,R.string.activity_about);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        TextView version_tv=(TextView)$(R.id.tv_version);
        version_tv.setText(UpdateUtil.getVersionText(this));

        MapView mapView=findViewById(R.id.map);
        String licenseText=mapView.getMap().getMapContentApprovalNumber();
        TextView gdTv=findViewById(R.id.tv_gd);
        gdTv.setText("高德地图："+licenseText);
    }

}
