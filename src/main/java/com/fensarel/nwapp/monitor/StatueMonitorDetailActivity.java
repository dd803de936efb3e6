/*
 * Station monitoring detail screen: it takes the station passed under the parmas extra, marks the
 * first of four video tabs selected and places a MonitorVideoFragment in fl_container.
 */
package com.fensarel.nwapp.monitor;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StaInfoEntity;

/**
 * 站点监控详情 界面
 */
public class StatueMonitorDetailActivity extends BaseToolBarActivity {

    private StaInfoEntity staInfoEntity;
    private TextView tvVideo1;
    private TextView tvVideo2;
    private TextView tvVideo3;
    private TextView tvVideo4;


    public StatueMonitorDetailActivity() {
        super(R.layout.activity_statue_monitor_detail,R.string.title_activity_statue_monitor);

    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Cast from the parmas extra; it is null when the extra is missing or null, as the info
        // dialog sends for SurfData stations.
        staInfoEntity=(StaInfoEntity)parms.getSerializableExtra("parmas");
    }

    @Override
    protected void initData() {
        super.initData();

        tvVideo1=findViewById(R.id.tv_video_1);
        tvVideo2=findViewById(R.id.tv_video_2);
        tvVideo3=findViewById(R.id.tv_video_3);
        tvVideo4=findViewById(R.id.tv_video_4);

        // Only the first tab is marked selected; the other three text views are looked up but
        // given no state or listeners here.
        tvVideo1.setSelected(true);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // replace rather than add keeps a single video fragment in the container.
        transaction.replace(R.id.fl_container,new MonitorVideoFragment());
        transaction.commit();
    }
}
