/*
 * Lists the current user's work orders on four tabs by status 1 to 4 (not taken, in progress,
 * resolved, closed) and offers a search box that filters the loaded orders by title or
 * description. initView binds the tab headers and the search field, then loads tab 1. Each tab
 * click moves the highlight, sets the shared status field and calls getOrder. getOrder requests
 * the orders for that status, drops entries whose own status is 0, and keeps the rest in dataList
 * as the search source. It then passes them, filtered by any current query, to initRv, which picks
 * the adapter for the selected status. Actions on the first two tabs send a request and reload the
 * current tab when it succeeds.
 */
package com.fensarel.nwapp.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.adapter.OrderCloseAdapter;
import com.fensarel.nwapp.adapter.OrderInhandlerAdapter;
import com.fensarel.nwapp.adapter.OrderResolvedAdapter;
import com.fensarel.nwapp.adapter.OrderUnhandlerAdapter;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.ChangeOrderStatus;
import com.fensarel.nwapp.bean.OrderSubmit;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.WorkOrderService;
import com.fensarel.nwapp.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>desc: 我的工单</p>
 */
public class MineWorkOrder extends BaseToolBarActivity {

    /**
     * The four underline views sit under the tab headers; onClick keeps only the selected tab's
     * underline visible.
     */
    private View digital_v0;
    /**
     * The four header texts show each status label followed by its count from the latest response,
     * and the selected one is coloured.
     */
    private TextView digital_tv0;
    private View digital_v1;
    private TextView digital_tv1;
    private View digital_v2;
    private TextView digital_tv2;
    private View digital_v3;
    private TextView digital_tv3;
    private RecyclerView rv;
    /**
     * Holds the unfiltered orders from the latest accepted response for the selected tab. Both
     * search paths filter from this list instead of from what is currently displayed.
     */
    private List<WorkDesc.DataList> dataList = new ArrayList<>();
    private EditText et_search;

    public MineWorkOrder() {
        super(R.layout.activity_order_mine, R.string.mine_order_title);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);

        LinearLayout digital_ll0 = findViewById(R.id_2.digital_ll0);
        LinearLayout digital_ll1 = findViewById(R.id_2.digital_ll1);
        LinearLayout digital_ll2 = findViewById(R.id_2.digital_ll2);
        LinearLayout digital_ll3 = findViewById(R.id_2.digital_ll3);
        digital_v0 = findViewById(R.id_2.digital_v0);
        digital_v1 = findViewById(R.id_2.digital_v1);
        digital_v2 = findViewById(R.id_2.digital_v2);
        digital_v3 = findViewById(R.id_2.digital_v3);
        digital_tv0 = findViewById(R.id_2.count_tv0);
        digital_tv1 = findViewById(R.id_2.count_tv1);
        digital_tv2 = findViewById(R.id_2.count_tv2);
        digital_tv3 = findViewById(R.id_2.count_tv3);
        et_search = findViewById(R.id_2.et_search);
        rv = findViewById(R.id_2.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The activity handles these clicks itself, and onClick maps each header to a status from
        // 1 to 4.
        digital_ll0.setOnClickListener(this);
        digital_ll1.setOnClickListener(this);
        digital_ll2.setOnClickListener(this);
        digital_ll3.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (dataList != null) {
                        Log.e("test", "");
                        String trim = et_search.getText().toString().trim();
                        // An empty or all-whitespace query shows the full cached list again.
                        if (TextUtils.isEmpty(trim)) {
                            initRv(dataList);
                        } else {
                            List<WorkDesc.DataList> tempList = new ArrayList<>();
                            // Matching is a case-sensitive substring test on title or ticket
                            // description, so the query "pump" matches a title "water pump fault"
                            // but not "Pump".
                            for (WorkDesc.DataList dataList : dataList) {
                                if (dataList.getTitle().contains(trim) || dataList.getTicketDesc().contains(trim)) {
                                    tempList.add(dataList);
                                }
                            }
                            if (tempList.size() > 0) {
                                initRv(tempList);
                            } else {
                                initRv(new ArrayList<>());
                            }
                        }
                    }
                }
                return false;
            }
        });

        // The first load uses status 1, which matches the first tab (digital_ll0).
        getOrder(status);
    }

    /**
     * Holds the selected tab's status (1 to 4). initRv reads it to choose an adapter, and the
     * response callbacks compare against it to detect tab switches.
     */
    int status = 1;

    /**
     * The status parameter is captured by the callbacks, so it records which tab this request was
     * made for, while the field may change before the response arrives.
     */
    private void getOrder(int status) {
        Call<WorkDesc> workDescCall = RetrofitUtil.getService(WorkOrderService.class)
                .showPhoneDesc("" + status, 100, SpUtil.getUserName(MineWorkOrder.this));

        workDescCall.enqueue(new DefaultCallBack<WorkDesc>() {
            @Override
            protected void onSuccess(WorkDesc workDesc) {
                // This drops stale responses. If tab 1 is requested and the user taps tab 3 before
                // the reply, the reply carries 1 while the field is 3, so it is ignored and cannot
                // overwrite tab 3's list.
                if (status != MineWorkOrder.this.status) {
                    return;
                }
                // The cache is replaced before the response status is checked, so a non-"ok" reply
                // empties the search source without redrawing the list.
                MineWorkOrder.this.dataList = new ArrayList<>();
                if (workDesc.getStatus().equals("ok")) {
                    WorkDesc.Result result = workDesc.getResult();
                    List<WorkDesc.DataList> dataList1 = result.getDataList();
                    if (dataList1 != null && dataList1.size() > 0) {
                        for (WorkDesc.DataList dataList : dataList1) {
                            // Entries whose own status is 0 are never cached or shown.
                            if (dataList.getStatus() != 0) {
                                MineWorkOrder.this.dataList.add(dataList);
                            }
                        }
                        if (MineWorkOrder.this.dataList.size() > 0) {
                            // The current search text is reapplied, so after a reload or an action
                            // the list stays filtered by the same query.
                            String trim = et_search.getText().toString().trim();
                            if (TextUtils.isEmpty(trim)) {
                                initRv(MineWorkOrder.this.dataList);
                            } else {
                                List<WorkDesc.DataList> tempList = new ArrayList<>();
                                for (WorkDesc.DataList dataList : MineWorkOrder.this.dataList) {
                                    if (dataList.getTitle().contains(trim) || dataList.getTicketDesc().contains(trim)) {
                                        tempList.add(dataList);
                                    }
                                }
                                if (tempList.size() > 0) {
                                    initRv(tempList);
                                } else {
                                    initRv(new ArrayList<>());
                                }
                            }
                        }

                    } else {
                        // A missing or empty list from the server clears the view.
                        initRv(new ArrayList<>());
                    }
                    // Each response carries counts for all four statuses, so every header label is
                    // refreshed, not only the selected one.
                    digital_tv0.setText("未接手" + result.getUnHandle());
                    digital_tv1.setText("处理中" + result.getInHandle());
                    digital_tv2.setText("已解决" + result.getResolved());
                    digital_tv3.setText("已关闭" + result.getClosed());
                }
            }

            @Override
            protected void onFail(Call<WorkDesc> call, Throwable t) {
                super.onFail(call, t);
                // On failure the list is cleared only if the user is still on the tab that made
                // the request.
                if (status == MineWorkOrder.this.status) {
                    initRv(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Builds a new adapter on each call for the status field's current value. Click positions
     * therefore index tempList, which may be a filtered subset, not dataList.
     */
    private void initRv(List<WorkDesc.DataList> tempList) {
        if (status == 1) {
            OrderUnhandlerAdapter unhandlerAdapter = new OrderUnhandlerAdapter(tempList);
            unhandlerAdapter.setOnClickListener(new OrderUnhandlerAdapter.OnClickListener() {
                @Override
                public void onHandler(int position) {
                    // Position refers to the displayed list, so with a search active, position 0
                    // is the first matching order, not the first cached one.
                    WorkDesc.DataList dataList = tempList.get(position);
                    Call<ChangeOrderStatus> changeOrderStatusCall = RetrofitUtil.getService(WorkOrderService.class)
                            .changeStatus(dataList.getId());
                    changeOrderStatusCall.enqueue(new DefaultCallBack<ChangeOrderStatus>() {
                        @Override
                        protected void onSuccess(ChangeOrderStatus changeOrderStatus) {
                            // Here status resolves to the activity's field, so the reload targets
                            // whichever tab is selected when the change succeeds.
                            getOrder(status);
                        }

                        @Override
                        protected void onFail(Call<ChangeOrderStatus> call, Throwable t) {
                            super.onFail(call, t);
                        }
                    });
                }
            });
            rv.setAdapter(unhandlerAdapter);
        } else if (status == 2) {
            OrderInhandlerAdapter inhandlerAdapter = new OrderInhandlerAdapter(tempList);
            inhandlerAdapter.setOnClickListener(new OrderInhandlerAdapter.OnClickListener() {
                @Override
                public void commit(String id, String message) {
                    // The submission carries the order id, the reason typed in the row, the stored
                    // user name as phone, and the stored nickname as handler.
                    OrderSubmit orderSubmit = new OrderSubmit();
                    orderSubmit.setId(id);
                    orderSubmit.setPhone(SpUtil.getUserName(MineWorkOrder.this));
                    orderSubmit.setReason(message);
                    orderSubmit.setHandler(SpUtil.getNickname(MineWorkOrder.this));
                    Call<ChangeOrderStatus> changeOrderStatusCall = RetrofitUtil.getService(WorkOrderService.class)
                            .submitMessage(orderSubmit);
                    changeOrderStatusCall.enqueue(new DefaultCallBack<ChangeOrderStatus>() {
                        @Override
                        protected void onSuccess(ChangeOrderStatus changeOrderStatus) {
                            // A successful submission reloads the selected tab, which should move
                            // the submitted order out of the in-progress list.
                            getOrder(status);
                        }

                        @Override
                        protected void onFail(Call<ChangeOrderStatus> call, Throwable t) {
                            super.onFail(call, t);
                        }
                    });
                }
            });

            rv.setAdapter(inhandlerAdapter);
        } else if (status == 3) {
            // Resolved and closed orders get adapters with no click listener, so those tabs are
            // display-only.
            OrderResolvedAdapter orderResolvedAdapter = new OrderResolvedAdapter(tempList);
            rv.setAdapter(orderResolvedAdapter);
        } else if (status == 4) {
            OrderCloseAdapter closeAdapter = new OrderCloseAdapter(tempList);

            rv.setAdapter(closeAdapter);
        }

    }

    /**
     * Each case sets the status field before calling getOrder. This order matters because the
     * response guard compares against the field, so only the newest tab's reply is accepted.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id_2.digital_ll0://未接手
                digital_v0.setVisibility(View.VISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);

                // The selected header's text is drawn in blue and the other three in gray; each
                // case repeats this pattern for its own index.
                digital_tv0.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 1;
                getOrder(1);
                break;
            case R.id_2.digital_ll1://处理中
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.VISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);

                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));

                status = 2;
                getOrder(2);
                break;
            case R.id_2.digital_ll2://已解决
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.VISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);

                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));

                status = 3;
                getOrder(3);
                break;
            case R.id_2.digital_ll3://已关闭
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.VISIBLE);

                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#52A3FF"));

                status = 4;
                getOrder(4);
                break;
        }
    }
}
