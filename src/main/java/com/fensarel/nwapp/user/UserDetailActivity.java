package com.fensarel.nwapp.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.user.VisitLogEntity;
import com.fensarel.nwapp.event.LogoutEvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RestResult;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息: the logged-in user's nickname and phone, the entry to my collection, and logout. Logout
 * tells the server (whatever it answers, the user is logged out here), clears the user from SP and
 * posts LogoutEvent, on which the user centre and the home screen close.
 */
public class UserDetailActivity extends BaseToolBarActivity {

    public UserDetailActivity() {
        super(R.layout.user_activity_user_detail, R.string.title_activity_user_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) $(R.id.tv_nickname)).setText("昵称：" + SpUtil.getNickname(this));
        ((TextView) $(R.id.tv_phone)).setText("手机号：" + SpUtil.getUserName(this));
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.ll_collection).setOnClickListener(this);
        $(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_collection:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void logout() {
        Services.getUserService().logout(SpUtil.getUserName(this), Utils.getDeviceUuid(this), "1")
                .enqueue(new DefaultCallBack<RestResult<VisitLogEntity>>() {
                    @Override
                    protected void onSuccess(RestResult<VisitLogEntity> result) {
                    }

                    @Override
                    protected void onComplete() {
                        loggedOut();
                    }
                });
    }

    private void loggedOut() {
        SpUtil.clearUserInfo(this);
        EventBus.getDefault().post(new LogoutEvent("退出登录"));
        finish();
    }
}
