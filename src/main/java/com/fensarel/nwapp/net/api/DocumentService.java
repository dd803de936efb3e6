/*
 * Declares Retrofit GET endpoints for service products, warnings, push messages, menus, rain
 * images and emergencies, plus a raw download. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Relative paths resolve against the Retrofit instance's
 * base URL.
 */
package com.fensarel.nwapp.net.api;

import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp.bean.product.EmergencyBean;
import com.fensarel.nwapp.bean.product.OfflineProduct;
import com.fensarel.nwapp.bean.product.Product;
import com.fensarel.nwapp.bean.product.ProductResponse;
import com.fensarel.nwapp.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp.bean.push.PushMsg;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DocumentService {
    @GET
    Call<ResponseBody> download(@Url String url);

    @GET("serviceproduct/getLatestWarn")
    Call<PspProductTypeEntity> getLatestWarn();

    @GET("serviceproduct/getPushMessage?page=0&size=3")
    Call<PageResult<PushMsg>> getPushMessage();

    @GET("serviceproduct/getProductMenu")
    Call<List<OfflineProduct>> getOfflineMenu();

    /**
     * The fixed query values stay in the path, and Retrofit appends size after them.
     */
    @GET("tile/livepicture/getDayImg?type=forcastimage&element=rain24&datetime=08:00:00")
    Call<Rain24ProductEntity> getOfflineImg(@Query("size") int size);

    @GET("serviceproduct/product")
    Call<ProductResponse> productList(
            @Query("catalog") String catalog,
            @Query("name") String name
    );

    @GET("serviceproduct/product")
    Call<ProductResponse> productList(
            @Query("catalog") String catalog,
            @Query("name") String name,
            @Query("size") int size
    );

    @GET("serviceproduct/getDetailProduct")
    Call<Product> getDetailProduct(@Query("pushid") long pushid);


    @GET("serviceproduct/emergency")
    Call<List<EmergencyBean>> emergency();
}
