/*
 * Confirms or cancels a login that was started by scanning a QR code. initView reads the scanned
 * payload saved through SpUtil, parses it with Gson, and finishes at once if that fails or gives
 * null. Otherwise it reports the scan to the server. Each button then sends one status through
 * request, which builds the same JSON body from the parsed payload and the stored user name.
 * Cancel and back report and close without waiting, while confirm closes only after a successful
 * reply.
 */
package com.fensarel.nwapp;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fensarel.nwapp.bean.QRLoginRequest;
import com.fensarel.nwapp.bean.QRLoginResponse;
import com.fensarel.nwapp.bean.QrBean;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.SpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二维码登录
 */
public class QRLoginActivity extends AppCompatActivity {
    /**
     * Parsed QR payload; request reads its url, app key and sign from it, so it must be set before
     * any request is sent.
     */
    private QrBean qrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_qr_login);
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        //修改状态栏字体颜色为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取DecorView
            final View decorView = getWindow().getDecorView();
            //设置亮色字体，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR在Android6.0后才有
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // A transparent status bar combined with the fullscreen layout flag lets the content
            // draw behind the status bar.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel status is sent, but the screen closes at once, so the reply is never
                // awaited.
                request("CANCLE_LOGIN");
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request("CANCLE_LOGIN");
                finish();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request("CONFIRM_LOGIN");
            }
        });

        String data = SpUtil.getQr(this);
        try {
            // A malformed string is caught and handled like a missing one, which finishes the
            // screen below.
            qrBean = new Gson().fromJson(data, QrBean.class);
        } catch (JsonSyntaxException e) {
            qrBean = null;
        }
        if (qrBean == null) {
            finish();
            return;
        }
        //通知服务器手机扫描并发起授权请求
        request("HAVEN_SCAN");
    }

    /**
     * Sends status to the server, with the stored user name in the phone field and the url, app
     * key and sign copied from qrBean. The status chosen here also decides what the callback does;
     * only CONFIRM_LOGIN acts on the reply.
     */
    private void request(final String status) {
        QRLoginRequest qrLoginRequest = new QRLoginRequest();
        String userName = SpUtil.getUserName(this);
        qrLoginRequest.setUrl(qrBean.getUrl());
        qrLoginRequest.setAppKey(qrBean.getAppKey());
        qrLoginRequest.setPhone(userName);
        qrLoginRequest.setSign(qrBean.getSign());
        qrLoginRequest.setStatus(status);
        String qrGson = new Gson().toJson(qrLoginRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), qrGson);
        Call<QRLoginResponse> call = RetrofitUtil.getService(MonitorService.class).sendQrcodeLoginInfo(requestBody);
        call.enqueue(new Callback<QRLoginResponse>() {
            @Override
            public void onResponse(Call<QRLoginResponse> call, Response<QRLoginResponse> response) {
                switch (status) {
                    case "HAVEN_SCAN":
                        break;
                    case "CONFIRM_LOGIN":
                        // onResponse runs for any HTTP status, so RESULT_OK is set only when the
                        // server replies with success. An error or network failure leaves the screen open.
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                    case "CANCLE_LOGIN":
                        break;
                }

            }

            @Override
            public void onFailure(Call<QRLoginResponse> call, Throwable t) {
                // A failed call changes nothing for any status, so a confirm that fails leaves the
                // screen open.
                switch (status) {
                    case "HAVEN_SCAN":
                        break;
                    case "CONFIRM_LOGIN":
                        break;
                    case "CANCLE_LOGIN":
                        break;
                }

            }
        });
    }
}
