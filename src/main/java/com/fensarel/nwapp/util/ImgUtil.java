/*
 * Maps a home-screen menu name to the mipmap resource id of its icon, so the menu can show a
 * picture for each entry by name.
 */
package com.fensarel.nwapp.util;

import com.fensarel.nwapp.R;

/**
 * Icons of the home screen's menu, by menu name.
 */
public class ImgUtil {

    public static int getMainMenuImg(String name) {
        // A String switch compares with equals, so a name matches only if it is exactly the same,
        // with no trimming; a null name throws NullPointerException.
        switch (name) {
            case "实况监测":
                return R.mipmap.main_menu_live;
            case "天气分析":
                return R.mipmap.main_menu_weather_img;
            case "气候预测":
                return R.mipmap.main_menu_metro_forecast;
            case "天气预报":
                return R.mipmap.main_menu_value_forecast;
            case "实景观测":
                return R.mipmap.main_menu_exchange;
            case "预警信息":
                return R.mipmap.main_menu_forecast_service;
            case "雷达外推":
                return R.mipmap.main_menu_radar;
            case "天气会商":
                return R.mipmap.main_menu_weather_contact;
            case "业务管理":
                return R.mipmap.main_menu_manage;
            case "决策服务":
                return R.mipmap.main_menu_pub_service;
            case "天镜湖北":
                return R.mipmap.main_menu_monitor;
            case "专业服务":
                return R.mipmap.main_menu_special_service;
            // Any other name, an empty one included, gets the default icon instead of failing.
            default:
                return R.mipmap.main_menu_default;
        }
    }
}
