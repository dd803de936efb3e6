/*
 * Declares one Retrofit GET for update info at an absolute URL, bypassing the base URL.
 */
package com.fensarel.nwapp.net.api;

import com.fensarel.nwapp.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateService {
    //检测更新接口
    @GET("http://203.0.113.10:8082/api/current/checkUpdate")
    Call<UpdateInfo> getUpdateInfo();
}
