/*
 * Declares Retrofit endpoints for work orders: paged listing by status and city or by phone, JSON
 * submission, status change, per-kind counts, and a time-range query returning a list of
 * AutoHbData. The calls are independent and share no state.
 */
package com.fensarel.nwapp.net.api;

import com.bin.david.form.data.AutoHbData;
import com.fensarel.nwapp.bean.ChangeOrderStatus;
import com.fensarel.nwapp.bean.OrderSubmit;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.bean.order.WorkOrderCount;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * showDesc and showPhoneDesc share a path; cityName is sent as city, and showPhoneDesc sends no
 * page value.
 */
public interface WorkOrderService {
    //工单查询
    @GET("current/workOrder/showDesc")
    Call<WorkDesc> showDesc(@Query("status") String status,
                            @Query("size") int size,
                            @Query("page") int page,
                            @Query("city") String cityName);

    //工单查询
    @GET("current/workOrder/showDesc")
    Call<WorkDesc> showPhoneDesc(@Query("status") String status,
                                 @Query("size") int size,
                                 @Query("phone") String phone);

    ///工单提交
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("current/workOrder/submitMessage")
    Call<ChangeOrderStatus> submitMessage(@Body OrderSubmit orderSubmit);

    //状态修改
    @GET("current/workOrder/changeStatus")
    Call<ChangeOrderStatus> changeStatus(@Query("orderId") String orderId);

    //各种工单数量查询
    @GET("current/workOrder/countNum")
    Call<WorkOrderCount> getWorkOrderCount();

    //autoHb查询
    @GET("current/auto/getAllHbData")
    Call<List<AutoHbData>> getAllHbData(@Query("startTime") String startTime,
                                    @Query("endTime") String endTime);

}
