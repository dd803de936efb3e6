/*
 * Full-screen consent screen that shows the privacy-policy layout and waits for one of three taps:
 * open the policy, refuse, or agree. Only agreeing leaves this screen: it calls
 * SpUtil.setFirstOpen, then starts MainActivity. Refusing only shows a dialog and keeps the user
 * here.
 */
package com.fensarel.nwapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp.util.SpUtil;

public class AgreementActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 12 to 20 hide the status bar. API 21 and up draw under a transparent status bar.
        // API 11 and below set nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.pop_policy);
        // Opens PolicyActivity on top of this screen, so Back returns here.
        findViewById(R.id_2.ll_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgreementActivity.this,PolicyActivity.class));
            }
        });
        findViewById(R.id_2.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message-only dialog whose null listener means its button just dismisses it, and
                // nothing is saved.
                new AlertDialog.Builder(AgreementActivity.this).setMessage("您需要同意<<极目隐私政策>>方可使用本软件").setPositiveButton("我知道了",null).create().show();

            }
        });
        findViewById(R.id_2.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the new activity is started, so its effect is in place before
                // MainActivity is launched.
                SpUtil.setFirstOpen(AgreementActivity.this);
                startActivity(new Intent(AgreementActivity.this,MainActivity.class));
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to the consent prompt.
                finish();
            }
        });
    }
}
