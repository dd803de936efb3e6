/*
 * Detects when the app has gone to the background and, on the next activity resume, asks the
 * server whether the saved account is logged in on another device. onTrimMemory sets mIsBackground
 * when the UI is hidden, and onActivityResumed clears the flag and calls checkPhone with the
 * resumed activity. Each return from the background therefore triggers one check. The constructor
 * registers both callback sets on the application, and release unregisters them. If the server
 * answers true, the stored user info is cleared, LoginActivity is started and a LogoutEvent is
 * posted on the default EventBus.
 */
package com.fensarel.nwapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fensarel.nwapp.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.event.LogoutEvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.UserService;
import com.fensarel.nwapp.user.login.LoginActivity;
import com.fensarel.nwapp.util.LogUtil;
import com.fensarel.nwapp.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听应用前后台切换，回到前台时检查账号是否已在其他手机登录
 */
public class SplashAdWrapper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private String TAG = "splashadwrapper";

    /**
     * Constructing the object starts the listening. Each extra registered instance sends its own
     * check on every return to the foreground.
     */
    public SplashAdWrapper(@NonNull MyApplication application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(this);
            application.registerComponentCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only onTrimMemory sets this flag, so a cold start or a move between the app's own
        // activities sends no check. Clearing the flag first makes later resumes skip the request.
        if (mIsBackground) {
            mIsBackground = false;
            LogUtil.d(TAG, "app 从后台进入到前台");
            checkPhone(activity);
        }
    }

    /**
     * Shared by the memory callback, which sets it, and the resume callback, which reads and
     * resets it.
     */
    private boolean mIsBackground = false;

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives once none of the app's UI is visible, and serves here as
        // the background signal. All other trim levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            mIsBackground = true;
            LogUtil.d(TAG, "app 退出到后台");
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Must be given the same application passed to the constructor, so that both registrations are
     * removed.
     */
    public void release(@NonNull MyApplication application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.unregisterActivityLifecycleCallbacks(this);
            application.unregisterComponentCallbacks(this);
        }
    }


    /**
     * Reads the stored username and device id and sends them with a fixed third argument "1". The
     * reply arrives asynchronously in onSuccess.
     */
    public void checkPhone(Context context) {
        String deviceId = SpUtil.getMyUuid(context);
        String username = SpUtil.getUserName(context);
        UserEntity userEntity = new UserEntity();
        userEntity.setDeviceid(deviceId);
        userEntity.setUsername(username);
        RetrofitUtil.getService(UserService.class).checkPhone(username, deviceId, "1").enqueue(new DefaultCallBack<CheckPhoneEntity>() {
            @Override
            protected void onSuccess(CheckPhoneEntity data) {
                // A null body does nothing. Only a true resultData logs the user out; false leaves
                // the session unchanged.
                if (data != null) {
                    boolean bBack = data.isResultData();
                    Log.d(TAG, "监测手机是否登录状态 onSuccess: " + bBack);
                    // The context is the activity that was resumed when the check began, and the
                    // login screen is started from it.
                    if (bBack) {
//                                清理用户登录信息
                        SpUtil.clearUserInfo(context);
//                        跳转到登录界面
                        context.startActivity(new Intent(context, LoginActivity.class));
//                                广播消息被挤掉
                        EventBus.getDefault().post(new LogoutEvent("已经在其他手机登陆"));
                    }
                }
            }
        });
    }

}
