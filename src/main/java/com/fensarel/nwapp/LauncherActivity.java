package com.fensarel.nwapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp.util.SpUtil;

/**
 * The launcher: a first run opens the privacy agreement (which saves the answer and opens the
 * home screen), later runs open the home screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SpUtil.isFirstOpen(this) ? AgreementActivity.class : MainActivity.class));
        finish();
    }
}
