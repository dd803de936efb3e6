/*
 * Declares one Retrofit GET at an absolute URL returning alert data as a raw fastjson JSONArray.
 */
package com.fensarel.nwapp.net.api;

import com.alibaba.fastjson.JSONArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WarningService {
    //获取预警数据
    @GET("http://203.0.113.10:8082/api/warn/getAlertData")
    Call<JSONArray> getAlertData(@Query("hours") String hours, @Query("keyWord") String keyWord);
}
