/*
 * Hosts three pages in one container and switches between them with a radio group. initView adds
 * all three in one transaction with only SoilWaterActivity visible. It then maps each checked
 * radio button's position to a transaction that shows one page and hides the other two. The
 * activity also passes dates from the DryMonitorActivity dialog on to that page, and shows a
 * download button that calls the screenshot helper with the toolbar title.
 */
package com.fensarel.nwapp.live.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp.util.MyCollectionUtil;

public class FarmActivityNew extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private RadioGroup rg;
    private FarmActivity farmActivity;
    private SoilWaterActivity soilWaterActivity;
    private DryMonitorActivity dryMonitorActivity;
    private FragmentManager fm;
    private FrameLayout fl;
    private BottomSheetBehavior behavior;
    public FarmActivityNew() {
        super(R.layout.activity_farm_new, R.string.title_activity_farm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built with this activity and cannot be restored; initView adds them anew.
        super.onCreate(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rg=findViewById(R.id.activity_live_element_rg);
        fl=findViewById(R.id.fl);
        tvShare.setVisibility(View.VISIBLE);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        soilWaterActivity = new SoilWaterActivity(this);
        farmActivity = new FarmActivity(this);
        dryMonitorActivity = new DryMonitorActivity(this);
        // All three pages stay added for the activity's lifetime and are only shown or hidden, so
        // each keeps its views and state across tab switches.
        ft.add(R.id.fl,dryMonitorActivity)
                .add(R.id.fl, soilWaterActivity)
                .add(R.id.fl,farmActivity)
                .hide(farmActivity)
                .hide(dryMonitorActivity)
                .show(soilWaterActivity)
                .commit();
        // indexOfChild counts every child of the group, so the radio buttons must be its only
        // children, in the order SoilWaterActivity, FarmActivity, DryMonitorActivity. Checking the
        // first button afterwards selects index 0, which matches the page the initial transaction
        // shows.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton childAt = group.findViewById(checkedId);
                int id = group.indexOfChild(childAt);
                replaceFragment(id);
            }
        });
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this activity and the current toolbar title text to the screenshot helper.
                MyCollectionUtil.takeScreenShot(FarmActivityNew.this,FarmActivityNew.this.title.getText().toString());
            }
        });
        ((RadioButton)rg.getChildAt(0)).setChecked(true);
    }

    /** The drought page's date dialog reports to the activity that hosts it; the page takes the date. */
    @Override
    public void getTimeData(String time) {
        dryMonitorActivity.getTimeData(time);
    }

    /**
     * Each branch shows one page and hides the other two before committing. An index other than 0,
     * 1 or 2 leaves the visible page unchanged and commits nothing.
     */
    private void replaceFragment(int targetIndex) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (targetIndex==0){
            transaction.show(soilWaterActivity)
                    .hide(farmActivity)
                    .hide(dryMonitorActivity)
                    .commit();
        }else if (targetIndex==1){
            transaction.hide(soilWaterActivity)
                    .hide(dryMonitorActivity)
                    .show(farmActivity)
                    .commit();
        }else if (targetIndex==2){
            transaction.hide(farmActivity)
                .hide(soilWaterActivity)
                .show(dryMonitorActivity)
                .commit();
        }

    }
}
