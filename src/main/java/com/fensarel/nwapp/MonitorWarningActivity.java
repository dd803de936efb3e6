/*
 * Lists monitoring alerts: the server is queried by time window and keyword, and the result is
 * filtered on the device by alert source and handling status. Time-spinner changes and keyword
 * searches refetch through getWebData; source-spinner and status-tab changes only re-run
 * filterData on the cached mDataList. filterData stores its result in mFilteredDataList and hands
 * it to the adapter, so a tapped position indexes that list, and the item is passed as a JSON
 * string to MonitorWarningInfoActivity. The adapter must exist before filterData runs, which the
 * call order in initView(Bundle) ensures.
 */
package com.fensarel.nwapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fensarel.nwapp.adapter.MonitorWarningAdapter;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.WarningService;
import com.fensarel.nwapp.tab.TabEntity;
import com.fensarel.nwapp.util.LogUtil;
import com.fensarel.nwapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

public class MonitorWarningActivity extends BaseToolBarActivity {
    private String TAG = "MonitorWarningActivity";
    private RecyclerView mRecyclerView;
    private NiceSpinner source_type_ns, time_type_ns;
    private AutoCompleteTextView auto_complete_tv;
    private ImageView clear_iv;
    private CommonTabLayout tab_ctl;
    /**
     * Full result of the last successful fetch. Only getWebData replaces it, and filtering never
     * changes it.
     */
    private List<JSONObject> mDataList = new ArrayList<>();
    /**
     * Exactly the list last given to the adapter; the click handler relies on its positions
     * matching the rows on screen.
     */
    private List<JSONObject> mFilteredDataList = new ArrayList<>();
    /**
     * "全部" (all) at index 0 lets every source through; any other entry must equal an item's
     * "source" field exactly.
     */
    private String[] mSourceTypes = {"全部", "天擎-CTS", "天擎-全流程", "观测设备状态", "网络监控报警", "基础资源监控"};
    private String[] mTimeTypes = {"最近24小时", "最近1小时", "最近4小时", "最近7天", "最近15天", "最近30天"};
    /**
     * Parallel to mTimeTypes, giving each window in hours: 7 days is 7*24 = 168, 15 days is 360
     * and 30 days is 720.
     */
    private String[] mTimeNumTypes = {"24", "1", "4", "168", "360", "720"};
    /**
     * Tab order; the selected tab's text is compared with each item's "statusCn" field.
     */
    private String[] mStatusTypes = {"未接手", "处理中", "已解决", "已关闭",};
    private String[] mWarningTypes = {"紧急", "错误", "警告", "恢复"};

    /**
     * The defaults match the first entry of each spinner or tab, so the first load agrees with
     * what the widgets show.
     */
    String mSourceType = "全部";
    String mTimeNumType = "24";
    String mKeyWord = "";
    String mStatusType = "未接手";

    private MonitorWarningAdapter mRecyclerViewAdapter;

    public MonitorWarningActivity() {
        super(R.layout.activity_monitor_warning, R.string.monitor_warning_info_list_text);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views and listeners come first, then the adapter, then the fetch, because a successful
        // fetch calls filterData, which uses the adapter.
        initView();
        initAdapter();
        getWebData(mTimeNumType, mKeyWord);
    }

    private void getWebData(String hours, String keyword) {
        LogUtil.d(TAG, "请求参数： mTimeNumType = " + hours + "   mKeyWord = " + keyword);

        RetrofitUtil.getService(WarningService.class).getAlertData(hours, keyword).enqueue(new DefaultCallBack<JSONArray>() {
            @Override
            protected void onSuccess(JSONArray data) {
                // When data is null the previous list and filter result stay as they were.
                if (data != null) {
                    List<JSONObject> dataList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        dataList.add(data.getJSONObject(i));
                    }
                    // The new list replaces the old one, and the current source and status filters
                    // are applied again at once.
                    mDataList = dataList;
                    filterData();
                }
            }

            @Override
            protected void onFail(Call<JSONArray> call, Throwable t) {
                super.onFail(call, t);
                ToastUtil.showToast("数据获取失败，请稍后重试");
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
    }

    private void filterData() {
        List<JSONObject> filterData = new ArrayList<>();
        LogUtil.d(TAG, "筛选条件： mSourceType = " + mSourceType + "   mStatusType = " + mStatusType);

        for (int i = 0; i < mDataList.size(); i++) {
            JSONObject resultItem = mDataList.get(i);
            // An item is kept only when both checks pass. For example, with source "全部" and status
            // "处理中", every item whose statusCn is "处理中" is kept, whatever its source.
            if ("全部".equals(mSourceType) || mSourceType.equals(resultItem.getString("source"))) {
                if (mStatusType.equals(resultItem.getString("statusCn"))) {
                    filterData.add(resultItem);
                }
            }
        }
        // The same list object goes to the adapter and into mFilteredDataList, so click positions
        // and rows stay aligned.
        mFilteredDataList = filterData;
        mRecyclerViewAdapter.setNewData(filterData);
    }


    private void initView() {
        mRecyclerView = (RecyclerView) $(R.id.monitor_warning_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        tab_ctl = (CommonTabLayout) $(R.id.tab_ctl);
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < mStatusTypes.length; i++) {
            // Tabs carry only a title; both icon arguments are 0.
            tabEntityList.add(new TabEntity(mStatusTypes[i], 0, 0));
        }
        tab_ctl.setTabData(tabEntityList);

        tab_ctl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position indexes mStatusTypes, so the tabs must be built in that order,
                // as the loop above does.
                mStatusType = mStatusTypes[position];
                filterData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        source_type_ns = findViewById(R.id.source_type_ns);
        time_type_ns = findViewById(R.id.time_type_ns);
        ArrayAdapter srcAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, mSourceTypes);
        ArrayAdapter timeAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, mTimeTypes);


        source_type_ns.setAdapter(srcAdapter);
        time_type_ns.setAdapter(timeAdapter);
        source_type_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                mSourceType = mSourceTypes[position];
                filterData();
            }
        });
        time_type_ns.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Changing the window refetches from the server with the current keyword; the
                // source and status filters are then reapplied in onSuccess.
                mTimeNumType = mTimeNumTypes[position];
                getWebData(mTimeNumType, mKeyWord);
            }
        });

        auto_complete_tv = $(R.id.auto_complete_tv);
        auto_complete_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts on the keyboard's search action or on an Enter key event; other
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String temp = auto_complete_tv.getText().toString();
                    mKeyWord = temp;
                    getWebData(mTimeNumType, mKeyWord);
                    return true;
                }
                return false;
            }
        });

        clear_iv = $(R.id.clear_iv);
        clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the field, hides the icon and refetches with no keyword.
                auto_complete_tv.setText("");
                clear_iv.setVisibility(View.GONE);
                mKeyWord = "";
                getWebData(mTimeNumType, mKeyWord);
            }
        });

        auto_complete_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // The clear icon is shown once the text is non-empty; it is hidden by the clear
                // click above.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(temp) && temp.length() > 0) {
                        clear_iv.setVisibility(View.VISIBLE);
                    } else {
                        clear_iv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        // The adapter starts with the empty initial mDataList; later filterData calls supply new
        // lists through setNewData.
        mRecyclerViewAdapter = new MonitorWarningAdapter(mDataList);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MonitorWarningActivity.this, MonitorWarningInfoActivity.class);
                // The item is passed as a JSON string under "data", which
                // MonitorWarningInfoActivity parses back into a JSONObject.
                intent.putExtra("data", mFilteredDataList.get(position).toJSONString());
                startActivity(intent);
            }
        });
    }
}
