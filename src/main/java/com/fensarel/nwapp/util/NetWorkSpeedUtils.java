/*
 * Measures the device's download rate. Once per second, on a Timer thread, it samples
 * TrafficStats' total received bytes and posts the KB/s figure as a text Message to the caller's
 * Handler. startShowNetSpeed sets the baseline count and time. Each tick of showNetSpeed then
 * computes the rate since the previous tick and moves the baseline forward. Ticks run on the
 * timer's background thread, so the Handler's looper decides where the message is handled.
 */
package com.fensarel.nwapp.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 设备的下行网速
 */
public class NetWorkSpeedUtils {
    private Context context;
    /**
     * 上一时间点的接收总量（KB）
     */
    private long lastTotalRxBytes = 0;
    /**
     * 第一时间点
     */
    private long lastTimeStamp = 0;
    private Handler mHandler;
    private Timer timer;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * 启动网络测速，定时器
     */
    public void startShowNetSpeed() {
        // Cancelling an earlier timer stops a second start from running two samplers that would
        // both move the shared baseline.
        if (timer != null) {
            timer.cancel();
        }
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        // A fresh TimerTask and Timer are used each time, because a TimerTask can be scheduled
        // only once.
        task = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    TimerTask task;

    /**
     * 获取设备接收的总流量
     *
     * @return 接收总量（KB），不支持时为0
     */
    private long getTotalRxBytes() {
        // UNSUPPORTED maps to 0, so on such devices every reading is 0 and the reported speed
        // stays 0.00. Bytes are divided by 1024 with truncation.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * 显示网速
     */
    private void showNetSpeed() {
        long totalRxBytes = getTotalRxBytes();
        //第二时间点
        long nowTimeStamp = System.currentTimeMillis();
        //速度的单位是：千字节/s,时间的单位用毫秒, 1000*（本次接收量-上次接收量）/(第二个时间点-第一个时间点)
        long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        //剩余的不足一次的网速
        long speed2 = ((totalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp)) * 100 / (nowTimeStamp - lastTimeStamp);
        // Moving the baseline makes each report cover only the last interval, not the time since
        // start.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;
        Message message = mHandler.obtainMessage();
        message.what = 100;
        // Example: 500 KB over 1200 ms gives speed 416 and speed2 66, sent as "416.66 kb/s" with
        // what = 100.
        message.obj = String.valueOf(speed) + "." + String.format(Locale.US, "%02d", speed2) + " kb/s";
        mHandler.sendMessage(message);
    }
}
