/*
 * Lists work orders for one status and one area, fetched a page at a time from
 * WorkOrderService.showDesc, with four status tabs, an area spinner, pull-to-refresh and a local
 * keyword filter. Tabs, spinner and refresh all reset page to 0 and call getOrder, which clears
 * the shared dataList and sends a request. Only the reply to the newest request is applied, which
 * the orderRequest counter enforces. Replies append to dataList, which keeps every fetched order,
 * while the search box only changes which subset is shown. The starting tab and area can come from
 * the "index" and "select" intent extras, and the spinner items come from the required "data"
 * extra.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.adapter.OrderDetailAdapter;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.WorkOrderService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

public class WorkDetailOrder extends BaseToolBarActivity {
    /**
     * Status code sent to the server as text: 1 to 4 for the tabs digital_ll0 to digital_ll3. It
     * stays 1 when no index extra is given.
     */
    int status = 1;
    /**
     * Selected area as shown in the spinner; getOrder sends the value "全省" as an empty city.
     */
    String city = "全省";
    private SmartRefreshLayout swiperefreshlayout;
    private EditText et_search;
    private RecyclerView rv;
    /**
     * Every order fetched since the last page-0 load. The list is shared by reference with
     * adapter, so every change to it must come with a notify or a new adapter.
     */
    private List<WorkDesc.DataList> dataList = new ArrayList<>();
    /**
     * Counts issued requests; each reply compares its own number to this and is ignored if a newer
     * request has been sent since.
     */
    private int orderRequest;
    /**
     * Adapter over the whole dataList. Filtered results get separate adapters, and getOrder spots
     * them by comparing the shown adapter against this field.
     */
    private OrderDetailAdapter adapter;
    /**
     * Zero-based page index passed to the server; 0 means the list is rebuilt from scratch.
     */
    int page = 0;
    private TextView digital_tv0;
    private TextView digital_tv1;
    private TextView digital_tv2;
    private TextView digital_tv3;
    private View digital_v0;
    private View digital_v1;
    private View digital_v2;
    private View digital_v3;
    private NiceSpinner work_order_sp;

    public WorkDetailOrder() {
        super(R.layout.activity_work_detail, R.string.order_detail_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rv = findViewById(R.id.rv);
        tvDownload.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
        LinearLayout digital_ll0 = findViewById(R.id.digital_ll0);
        LinearLayout digital_ll1 = findViewById(R.id.digital_ll1);
        LinearLayout digital_ll2 = findViewById(R.id.digital_ll2);
        LinearLayout digital_ll3 = findViewById(R.id.digital_ll3);
        swiperefreshlayout = findViewById(R.id.swiperefreshlayout);
        digital_v0 = findViewById(R.id.digital_v0);
        digital_v1 = findViewById(R.id.digital_v1);
        digital_v2 = findViewById(R.id.digital_v2);
        digital_v3 = findViewById(R.id.digital_v3);
        digital_tv0 = findViewById(R.id.count_tv0);
        digital_tv1 = findViewById(R.id.count_tv1);
        digital_tv2 = findViewById(R.id.count_tv2);
        digital_tv3 = findViewById(R.id.count_tv3);
        et_search = findViewById(R.id.et_search);
        // The "data" extra must be present: Arrays.asList on a null array throws a
        // NullPointerException, so the screen fails to open.
        final String[] data = getIntent().getStringArrayExtra("data");
        work_order_sp = findViewById(R.id.work_order_sp);
        List<String> dataset = new ArrayList<>(Arrays.asList(data));
        work_order_sp.attachDataSource(dataset);
        work_order_sp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // position indexes both data and dataset, which hold the same strings in the same
                // order; a new area restarts at page 0.
                city = data[position];
                page = 0;
                getOrder(status, city);
            }
        });
        // Load-more is switched off, so the onLoadMore listener below runs only if something turns
        // it on again; pull-to-refresh is the path that reloads.
        swiperefreshlayout.setEnableLoadMore(false);
        // index is zero-based and defaults to -1, which keeps status 1 and the layout's own tab
        // styling. For example, index 2 gives status 3 and highlights the third tab. An index
        // above 3 sets a status that no case matches, so no tab is highlighted, yet that status is
        // still requested.
        int index = getIntent().getIntExtra("index", -1);
        if (index >= 0) {//有参数,根据选择重新布局
            status = index + 1;
            switch (status) {
                case 1:
                    digital_v0.setVisibility(View.VISIBLE);
                    digital_v1.setVisibility(View.INVISIBLE);
                    digital_v2.setVisibility(View.INVISIBLE);
                    digital_v3.setVisibility(View.INVISIBLE);
                    digital_tv0.setTextColor(Color.parseColor("#52A3FF"));
                    digital_tv1.setTextColor(Color.parseColor("#999999"));
                    digital_tv2.setTextColor(Color.parseColor("#999999"));
                    digital_tv3.setTextColor(Color.parseColor("#999999"));
                    break;
                case 2:
                    digital_v0.setVisibility(View.INVISIBLE);
                    digital_v1.setVisibility(View.VISIBLE);
                    digital_v2.setVisibility(View.INVISIBLE);
                    digital_v3.setVisibility(View.INVISIBLE);
                    digital_tv0.setTextColor(Color.parseColor("#999999"));
                    digital_tv1.setTextColor(Color.parseColor("#52A3FF"));
                    digital_tv2.setTextColor(Color.parseColor("#999999"));
                    digital_tv3.setTextColor(Color.parseColor("#999999"));
                    break;
                case 3:
                    digital_v0.setVisibility(View.INVISIBLE);
                    digital_v1.setVisibility(View.INVISIBLE);
                    digital_v2.setVisibility(View.VISIBLE);
                    digital_v3.setVisibility(View.INVISIBLE);
                    digital_tv0.setTextColor(Color.parseColor("#999999"));
                    digital_tv1.setTextColor(Color.parseColor("#999999"));
                    digital_tv2.setTextColor(Color.parseColor("#52A3FF"));
                    digital_tv3.setTextColor(Color.parseColor("#999999"));
                    break;
                case 4:
                    digital_v0.setVisibility(View.INVISIBLE);
                    digital_v1.setVisibility(View.INVISIBLE);
                    digital_v2.setVisibility(View.INVISIBLE);
                    digital_v3.setVisibility(View.VISIBLE);
                    digital_tv0.setTextColor(Color.parseColor("#999999"));
                    digital_tv1.setTextColor(Color.parseColor("#999999"));
                    digital_tv2.setTextColor(Color.parseColor("#999999"));
                    digital_tv3.setTextColor(Color.parseColor("#52A3FF"));
                    break;
            }
        }
        digital_ll0.setOnClickListener(this);
        digital_ll1.setOnClickListener(this);
        digital_ll2.setOnClickListener(this);
        digital_ll3.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // select选择
        String select = getIntent().getStringExtra("select");
        // If select is not among the spinner items, indexOf yields -1 and that index is still
        // passed on, while city takes the select value for the request.
        if (!TextUtils.isEmpty(select)) {
            int i1 = dataset.indexOf(select);
            work_order_sp.setSelectedIndex(i1);
            city = select;
        }
        // First load, made after status and city have taken any values from the intent.
        getOrder(status, city);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filters only what was already fetched, keeping an order when the keyword is a
                // substring of its title or ticket description; an empty keyword shows the full
                // list again. These adapters are never stored in adapter, so the next page-0 reply
                // with no keyword makes getOrder build a fresh one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (dataList != null) {
                        Log.e("test", "");
                        String keyword = et_search.getText().toString().trim();
                        if (TextUtils.isEmpty(keyword)) {
                            rv.setAdapter(new OrderDetailAdapter(dataList));
                        } else {
                            List<WorkDesc.DataList> list = new ArrayList<>();
                            for (WorkDesc.DataList l : dataList) {
                                if (l.getTitle().contains(keyword) || l.getTicketDesc().contains(keyword)) {
                                    list.add(l);
                                }
                            }
                            if (list.size() > 0) {
                                rv.setAdapter(new OrderDetailAdapter(list));
                            } else {
                                rv.setAdapter(new OrderDetailAdapter(new ArrayList<>()));
                            }
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });
        swiperefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the current tab and area from page 0.
                page = 0;
                getOrder(status, city);
            }
        });
        swiperefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page for the same status and city; the reply is appended to dataList.
                page = page + 1;
                getOrder(status, city);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base toolbar activity sees the click first; the switch below handles only the four
        // tabs.
        super.onClick(v);
        // Each tab shows its own underline and colours its label with the highlight colour, greys
        // the other three, then restarts at page 0 with its status, 1 to 4.
        switch (v.getId()) {
            case R.id.digital_ll0:
                digital_v0.setVisibility(View.VISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 1;
                page = 0;
                getOrder(status, city);
                break;
            case R.id.digital_ll1:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.VISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 2;
                page = 0;
                getOrder(status, city);
                break;
            case R.id.digital_ll2:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.VISIBLE);
                digital_v3.setVisibility(View.INVISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#52A3FF"));
                digital_tv3.setTextColor(Color.parseColor("#999999"));
                status = 3;
                page = 0;
                getOrder(status, city);
                break;
            case R.id.digital_ll3:
                digital_v0.setVisibility(View.INVISIBLE);
                digital_v1.setVisibility(View.INVISIBLE);
                digital_v2.setVisibility(View.INVISIBLE);
                digital_v3.setVisibility(View.VISIBLE);
                digital_tv0.setTextColor(Color.parseColor("#999999"));
                digital_tv1.setTextColor(Color.parseColor("#999999"));
                digital_tv2.setTextColor(Color.parseColor("#999999"));
                digital_tv3.setTextColor(Color.parseColor("#52A3FF"));
                status = 4;
                page = 0;
                getOrder(status, city);
                break;
        }
    }

    private void getOrder(int status, String city) {
        // Only the local parameter changes, so the field keeps "全省" for the spinner while the
        // server gets an empty city.
        if (city.equals("全省")) {
            city = "";
        }
        // On page 0 the old rows are cleared and the shown adapter is told at once, since adapter
        // reads dataList directly and must not see the list change without a notify.
        if (page == 0) {
            dataList.clear();
            if (rv.getAdapter() != null) {
                rv.getAdapter().notifyDataSetChanged();
            }
        }
        // Pre-increment gives each call a fresh number. For example, the first load takes 1; a tab
        // tap before that reply arrives takes 2, and the reply for 1 is then dropped.
        final int request = ++orderRequest;
        // Asks for 10 orders per page, with the status sent as a string.
        RetrofitUtil.getService(WorkOrderService.class)
                .showDesc("" + status, 10, page, city)
                .enqueue(new DefaultCallBack<WorkDesc>() {
                    @Override
                    protected void onSuccess(WorkDesc body) {
                        // A stale reply returns before touching the refresh layout, so the refresh
                        // or load indicator keeps running for the newer request.
                        if (request != orderRequest) {
                            return;
                        }
                        // Both finish calls are made whichever gesture started the load.
                        swiperefreshlayout.finishLoadMore();
                        swiperefreshlayout.finishRefresh();
                        // Any status other than "ok" leaves the list and the tab counts as they
                        // were.
                        if (body.getStatus().equals("ok")) {
                            WorkDesc.Result result = body.getResult();
                            List<WorkDesc.DataList> dataList1 = result.getDataList();
                            // A null or empty page shows an empty list only on page 0; on later
                            // pages the rows already shown stay.
                            if (dataList1 != null && dataList1.size() > 0) {
                                // With a keyword present, dataList still keeps every order, and
                                // only the matching ones are shown.
                                String keyword = et_search.getText().toString().trim();
                                if (TextUtils.isEmpty(keyword)) {
                                    dataList.addAll(dataList1);
                                    // Page 0, or a list last shown filtered, gets a new adapter over
                                    // dataList. Later pages only notify the shown adapter, which
                                    // shares the same list.
                                    if (page == 0 || rv.getAdapter() != adapter) {
                                        adapter = new OrderDetailAdapter(dataList);
                                        rv.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Orders are appended before filtering, so the filter runs
                                    // over every page fetched so far and the shown subset is
                                    // rebuilt from all of them.
                                    dataList.addAll(dataList1);
                                    List<WorkDesc.DataList> list = new ArrayList<>();
                                    for (WorkDesc.DataList l : dataList) {
                                        if (l.getTitle().contains(keyword) || l.getTicketDesc().contains(keyword)) {
                                            list.add(l);
                                        }
                                    }
                                    if (list.size() > 0) {
                                        rv.setAdapter(new OrderDetailAdapter(list));
                                    } else {
                                        // On later pages with no match, the filtered list shown
                                        // before stays on screen.
                                        if (page == 0) {
                                            rv.setAdapter(new OrderDetailAdapter(new ArrayList<>()));
                                        }
                                    }
                                }
                            } else {
                                if (page == 0) {
                                    rv.setAdapter(new OrderDetailAdapter(new ArrayList<>()));
                                }
                            }
                            // The tab labels take the four totals from the reply, with the name
                            // and count on one line.
                            digital_tv0.setText("未接手" + result.getUnHandle());
                            digital_tv1.setText("处理中" + result.getInHandle());
                            digital_tv2.setText("已解决" + result.getResolved());
                            digital_tv3.setText("已关闭" + result.getClosed());

                        }
                    }

                    @Override
                    protected void onFail(Call<WorkDesc> call, Throwable t) {
                        // super.onFail runs for every failure, stale or not; only after it does
                        // the counter check drop replies to superseded requests.
                        super.onFail(call, t);
                        if (request != orderRequest) {
                            return;
                        }
                        swiperefreshlayout.finishLoadMore();
                        swiperefreshlayout.finishRefresh();
                        // A failed first page shows an empty list; a failed later page keeps what
                        // is already shown.
                        if (page == 0) {
                            rv.setAdapter(new OrderDetailAdapter(new ArrayList<>()));
                        }
                    }
                });
    }
}
