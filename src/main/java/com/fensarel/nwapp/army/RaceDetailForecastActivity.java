/*
 * Shows a tabbed list of forecast documents for one type code and opens the chosen document's PDF.
 * Tab labels are the keys of titleMap, and each key maps to a query string. Selecting a tab copies
 * that query into param, updates the title and calls requestData, which puts typeCode into the
 * query and fetches rows through the forecast service. Only the newest request may change the
 * list: requestData cancels the previous call, and both callbacks drop any result whose call is no
 * longer currentCall. Rows are bound through MyAdapter, which reads titleStr at bind time.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.Army3hBean;
import com.fensarel.nwapp.army.entity.Army3hEntity;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.doc.PdfActivity;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.ForecastService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

public class RaceDetailForecastActivity extends BaseToolBarActivity {

    /**
     * Query for the current tab. It starts as the first tab's query so the first request matches
     * the first tab, and it holds the KMPL placeholder until requestData replaces it.
     */
    private String param = "Word.GetDataListByTypeCode|1|String;W_KMPL_ZB_1H|Int32;-1|Int32;-1|Int32;-1";

    private LinkedHashMap<String, String> titleMap;
    private TabLayout tlContainer;
    private RecyclerView rvView;
    private int selectIndex;
    private String typeCode;
    private String titleStr;
    /**
     * The most recent request; responses from any other call are ignored.
     */
    private Call<Army3hEntity> currentCall;

    public RaceDetailForecastActivity() {
        super(R.layout.activity_race_detail_forecast, R.string.title_army_3h);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Fills the KMPL placeholder in each tab's query when a request is made.
        typeCode = intent.getStringExtra("typeCode");
        // Index of the tab to open first; it defaults to the first tab.
        selectIndex = intent.getIntExtra("selectIndex", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // LinkedHashMap keeps the tabs in insertion order, so tab index 0 is the first entry and
        // selectIndex counts from here.
        titleMap = new LinkedHashMap<>();
        titleMap.put("小时预报", "Word.GetDataListByTypeCode|1|String;W_KMPL_ZB_1H|Int32;-1|Int32;-1|Int32;-1");
        titleMap.put("3小时预报", "Word.GetDataListByTypeCode|1|String;W_KMPL_ZB_3H|Int32;-1|Int32;-1|Int32;-1");
        titleMap.put("6小时预报", "Word.GetDataListByTypeCode|1|String;W_KMPL_ZB_6H|Int32;-1|Int32;-1|Int32;-1");
        titleMap.put("十天预报", "Word.GetDataListByTypeCode|1|String;W_KMPL_TENDAYS|Int32;-1|Int32;-1|Int32;-1");
        titleMap.put("气候预测", "Word.GetDataListByTypeCode|1|String;W_KMPL_ZB_QH|Int32;-1|Int32;-1|Int32;-1");

        // Matches the first tab's label with the prefix the listener would add.
        titleStr = "逐小时预报";
        setTitle("逐小时预报");
        tlContainer = findViewById(R.id.tl_container);
        rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Tabs are added before the listener is registered, so adding them fires no request.
        for (String s : titleMap.keySet()) {
            tlContainer.addTab(tlContainer.newTab().setText(s));
        }
        // The first added tab is already selected, so selecting index 0 later counts only as a
        // reselect and the listener makes no request; this call loads it directly. For any other
        // index, the delayed select below fires onTabSelected, which makes the request.
        if (selectIndex == 0) {
            requestData();
        }

        tlContainer.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String key = tab.getText().toString();
                param = titleMap.get(key);

                // Only the three hourly-interval tabs get the prefix character in the title and
                // the row label; the ten-day and climate tabs show their key unchanged.
                if ("小时预报".equals(key)
                        || "3小时预报".equals(key)
                        || "6小时预报".equals(key)) {
                    key = "逐" + key;
                }
                setTitle(key);
                titleStr = key;
                requestData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The initial selection runs 100 ms later from the tab layout's message queue, not during
        // initView.
        tlContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                tlContainer.getTabAt(selectIndex).select();
            }
        }, 100);
    }

    private void requestData() {
        // Each query holds KMPL once. With typeCode "ABC", "...;W_KMPL_ZB_1H|..." becomes
        // "...;W_ABC_ZB_1H|...", and a later request on the same param finds nothing to replace
        // and sends it unchanged.
        param = param.replace("KMPL", typeCode);
        ForecastService service = RetrofitUtil.getService(ForecastService.class);
        // Cancelling the older call stops a slow response for a previous tab from overwriting the
        // current one; its callback is still filtered below.
        if (currentCall != null) {
            currentCall.cancel();
        }
        Call<Army3hEntity> call = service.getArmy3hData(param);
        currentCall = call;
        call.enqueue(new DefaultCallBack<Army3hEntity>() {
            @Override
            protected void onSuccess(Army3hEntity entity) {
                // A response that arrives after another request has started belongs to an old tab
                // and is discarded.
                if (call != currentCall) {
                    return;
                }
                if (entity != null) {
                    List<Army3hBean> rows = entity.getRows();
                    // Empty or null rows still replace the adapter so the previous tab's rows
                    // disappear; MyAdapter counts a null list as zero items.
                    if (rows == null || rows.size() == 0) {
                        rvView.setAdapter(new MyAdapter(rows));
                        showToast("暂无预报数据!");
                    } else {
                        rvView.setAdapter(new MyAdapter(rows));
                    }
                } else {
                    // With no entity the previous adapter stays in place, so the old rows stay
                    // visible under the toast.
                    showToast("暂无预报数据!");
                }
            }

            @Override
            protected void onFail(Call<Army3hEntity> call, Throwable t) {
                // The base handling runs even for stale or cancelled calls; only the list update
                // below is skipped for them.
                super.onFail(call, t);
                // Here call is the callback's parameter, and a cancelled older call stops at this
                // check.
                if (call != currentCall) {
                    return;
                }

                // A failure clears the list by setting an empty adapter.
                List<Army3hBean> list = new ArrayList<>();
                rvView.setAdapter(new MyAdapter(list));
                showToast("暂无预报数据!");
            }
        });
    }

    /**
     * Views of one row: the clickable root, the publish time and the title.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView tvTime;
        private TextView tvFileTitle;

        public MyHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvFileTitle = itemView.findViewById(R.id.tv_file_title);
        }
    }

    /**
     * Lists forecast rows; tapping a row opens the PDF viewer for that row.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<Army3hBean> list;

        public MyAdapter(List<Army3hBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.army_3h_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            Army3hBean bean = list.get(position);
            holder.tvTime.setText("发布时间:" + bean.getISSUETIME());
            // Every row shows the current tab title rather than anything from the bean.
            holder.tvFileTitle.setText(titleStr);
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RaceDetailForecastActivity.this, PdfActivity.class);
                    // PdfActivity receives the row's file path and the tab title as the extras
                    // "path" and "title".
                    intent.putExtra("path", bean.getPDFFILEPATH());
                    intent.putExtra("title", titleStr);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }
}
