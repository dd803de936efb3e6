/*
 * Declares Retrofit calls for a broadcast user list and for live and on-demand video services on
 * fixed absolute hosts. The listing calls authenticate by passing a caller-supplied string as the
 * Cookie header, and login is a form post.
 */
package com.fensarel.nwapp.net.api;

import com.alibaba.fastjson.JSONArray;
import com.fensarel.nwapp.bean.DemandContentList;
import com.fensarel.nwapp.bean.LiveContentList;
import com.fensarel.nwapp.bean.LiveLoginEntity;
import com.fensarel.nwapp.bean.LiveVideoEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveContactService {
    /**
     * Parsed as a fastjson JSONArray, so the Retrofit converter in use must be able to produce
     * that type.
     */
    @GET("http://203.0.113.20:8082/web/broad_user.json")
    Call<JSONArray> broad_user();

    /**
     * The token goes into the Cookie header verbatim, so the caller supplies the full cookie
     * value.
     */
    @GET("http://203.0.113.30:8888/api/v1/vrs/program")
    Call<DemandContentList> getDemandList(@Query("starttime") long starttime, @Query("endtime") long endtime, @Query("folderid") int folderid, @Header("Cookie") String token);

    @GET("http://203.0.113.30:8888/api/v1/vrs/liveroom")
    Call<LiveContentList> getLiveList(@Header("Cookie") String token);

    /**
     * With encoded = true, slashes and escapes in the path are kept as they are. The path should
     * start with a slash and already be URL-encoded.
     */
    @GET("http://203.0.113.30:8888{path}")
    Call<LiveVideoEntity> getLiveVideo(@Path(encoded = true, value = "path") String url, @Header("Cookie") String token);

    /**
     * Sends a single form field named params, whose content the caller prepares.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.30:8888/api/v1/vrs/login")
    Call<LiveLoginEntity> liveLogin(@Field("params") String params);

}
