/*
 * Declares Retrofit endpoints for customer accounts: several login variants, SMS verification,
 * phone check, password reset and change, logout, AI image upload, newest app version lookup and
 * token retrieval. The methods marked @FormUrlEncoded send the password, sign or new password as
 * form fields in the body, while username, device and type identifiers go in the query string.
 * Each method returns an unexecuted Call.
 */
package com.fensarel.nwapp.net.api;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp.bean.UpDateResponse;
import com.fensarel.nwapp.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp.bean.user.ResetPwdEntity;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.bean.user.VisitLogEntity;
import com.fensarel.nwapp.net.RestResult;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserService {
    //登录接口
    @FormUrlEncoded
    @POST("customer/accountPasswordTypeLogin")
    Call<RestResult<UserEntity>> typeLogin(@Query("username") String username, @Field("password") String password, @Query("deviceid") String deviceid,
                                           @Query("deptype") String deptype);

    //登录接口

    @FormUrlEncoded
    @POST("customer/accountPasswordLogin")
    Call<RestResult<UserEntity>> typeLogin(@Query("username") String username, @Field("password") String password, @Query("deviceid") String deviceid);

    //登录接口
    @FormUrlEncoded
    @POST("customer/sign/accountPasswordLogin")
    Call<RestResult<UserEntity>> signTypeLogin(@Query("username") String username, @Field("sign") String sign, @Query("deviceid") String deviceid,
                                               @Query("deptype") String deptype, @Query("version") String version);

    //获取短信验证码
    @POST("customer/message/verify")
    Call<RestResult<String>> verify(@Query("phoneNum") String phoneNum);

    //短信登录接口
    @POST("customer/message/verifyLogin")
    Call<RestResult<UserEntity>> verifyLogin(@Query("phoneNum") String phoneNum,
                                             @Query("deviceid") String deviceid,
                                             @Query("deptype") String deptype, @Query("version") String version);

    /**
     * Returns CheckPhoneEntity directly rather than inside a RestResult, so callers read its
     * fields without unwrapping.
     */
    @POST("customer/sign/checkPhone")
    Call<CheckPhoneEntity> checkPhone(@Query("username") String username,
                                      @Query("deviceid") String deviceid,
                                      @Query("deptype") String deptype);


    /**
     * Sends only username and deptype as query parameters, with no request body.
     */
    @POST("customer/sign/resetPassword")
    Call<ResetPwdEntity> resetPassword(@Query("username") String username,
                             @Query("deptype") String deptype);

    @FormUrlEncoded
    @POST("customer/sign/changePassword")
    Call<RestResult<UserEntity>> changeSignPassword(@Query("username") String username,
                                                    @Field("password") String password,
                                                    @Field("newPassword") String newPassword,
                                                    @Query("deptype") String deptype);
    /**
     * Same form layout as changeSignPassword but on the unsigned path and without deptype.
     */
    @FormUrlEncoded
    @POST("customer/changePassword")
    Call<RestResult<UserEntity>> changePassword(@Query("username") String username,
                                                    @Field("password") String password,
                                                    @Field("newPassword") String newPassword);

    /**
     * Returns a RestResult carrying a VisitLogEntity instead of a UserEntity.
     */
    @POST("customer/logout")
    Call<RestResult<VisitLogEntity>> logout(@Query("username") String username,
                                            @Query("deviceid") String deviceid,
                                            @Query("deptype") String deptype);

    // AI图片识别
    @Multipart
    @POST("tile/aiWeather")
    Call<JSONObject> photoIdentifie(@Part MultipartBody.Part file, @Query("phone") String phone);

    /**
     * The Java parameter clientName is sent under the query name appType.
     */
    @GET("customer/appVersion/findNewestFile")
    Call<UpDateResponse> findNewestFile(@Query("appType") String clientName);

    /**
     * Separate from TileService.getToken: this GETs a relative path with userId, appType and
     * version and yields a RestResult carrying a String.
     */
    @GET("customer/getToken")
    Call<RestResult<String>> getToken(@Query("userId") String userId, @Query("appType") String appType,@Query("version") String version);
}
