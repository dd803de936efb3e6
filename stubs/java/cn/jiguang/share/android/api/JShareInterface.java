// Stand-in for JiGuang JShare (cn.jiguang.share, not served): sharing goes through JiGuang's
// service with an app key and through the QQ/WeChat apps, none of which is here. As that service
// with no account would, share() reports onError to the listener, on the main thread.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {

    private static final int ACTION_SHARE = 9;
    private static final int ERROR_NOT_AVAILABLE = 1;

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform = QQ.Name.equals(platformName) ? new QQ()
                : Wechat.Name.equals(platformName) ? new Wechat() : new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_SHARE, ERROR_NOT_AVAILABLE,
                        new IllegalStateException("no share account for " + platform + " on this device"));
            }
        });
    }
}
