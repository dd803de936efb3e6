/*
 * Shows weather warnings published within a chosen time window, split into a still-valid group and
 * an expired group. requestData fetches the list for the window and the spinner filters, sorts
 * each entry into a group by comparing its end time with the current time, and sorts each group
 * with the newest publish time first. It stores the combined list in warnList, with a synthetic
 * header row before each group. The level tabs call loadRvData, which filters that stored list by
 * pid without another request, while the all tab reuses warnList as it is. The window bounds are
 * kept twice, as compact strings sent to the service and as readable text on screen, and the
 * condition panel edits them until tvYes triggers a new request.
 */
package com.fensarel.nwapp.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.fensarel.nwapp.view.DateTimeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/*
 气象预警
 */
public class MetroWarnActivity extends BaseToolBarActivity{

    private TextView tvWarnAll,tvWarnCj,tvWarnHz,tvWarnProvince,tvWarnCity,tvWarnCounty,tvWarnMore,tvStartTime,tvEndTime,tvTotalWarn,tvValidWarn,tvInvalidWarn,tvYes,tvCancel;
    private FrameLayout conditionContainer;
    private RecyclerView rvView;
    /**
     * warnList holds the last fetched result with both header rows. validWarnList and
     * invalidWarnList are rebuilt by each request and overwritten by every tab filter, so they
     * only describe the list currently shown.
     */
    private List<MetroWarnReponse> warnList,validWarnList,invalidWarnList;
    /**
     * Warning passed in by the caller; only its sid is kept, in preSid.
     */
    private MetroWarnReponse metro;
    /**
     * startStr and nowStr are the window bounds in yyyyMMddHHmmss form, used for the request and
     * to seed the time dialogs; warnType and warnClass stay null until a spinner reports a
     * selection.
     */
    private String warnType,warnClass,adminRank,startStr,nowStr;
    private NiceSpinner spElement,spLevel;
    private List<String> warnTypes,warnClasses;
    /**
     * VALIDCONTENT and INVALIDCONTENT are both header text and the marker MyWarnAdapter uses to
     * tell a header row from a warning, so a warning whose content equals either string would be
     * drawn as a header.
     */
    private String QUERY_ALL = "全部",VALIDCONTENT = "有效预警",INVALIDCONTENT = "过期预警";
    /**
     * Empty rather than null, so preSid.equals in the adapter works even when no warning was
     * passed in; a row whose sid matches it is highlighted.
     */
    private String preSid = "";

    public MetroWarnActivity() {
        super(R.layout.activity_metro_warn, R.string.main_forecast_service_title);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // The extra may be absent, in which case preSid stays empty.
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        if (metro != null){
            preSid = metro.getSid();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The default window is the 24 hours up to now. The same two instants are formatted once
        // for display and once in the compact form that the request and the time dialogs parse.
        // This uses views found in initView, so initView must have run first.
        long now = System.currentTimeMillis();
        long start24 = DateUtils.addHours(now,-24);
        tvStartTime.setText(DateUtils.format(start24,"yyyy-MM-dd HH:mm:ss"));
        tvEndTime.setText(DateUtils.format(now,"yyyy-MM-dd HH:mm:ss"));

        setSubtitle("时段:24小时之内");

        startStr = DateUtils.format(start24,"yyyyMMddHHmmss");
        nowStr = DateUtils.format(now,"yyyyMMddHHmmss");

        tvShare.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a screenshot named after the toolbar title.
                MyCollectionUtil.takeScreenShot(MetroWarnActivity.this,title.getText().toString()); //直接下载
            }
        });

        // The first fetch uses the default window, with warnType and warnClass still null unless a
        // spinner has already fired.
        requestData();

    }

    private void requestData(){
        // Filters are read from the fields at call time, so whatever the time dialogs and spinners
        // last set is what gets sent; the response replaces all three lists.
        RetrofitUtil.getService(ForecastService.class).getWarnData(startStr,nowStr,warnClass,warnType,adminRank).enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                // When data is null the three lists are rebuilt empty.
                validWarnList = new ArrayList<>();
                invalidWarnList = new ArrayList<>();
                warnList = new ArrayList<>();
                if(data!=null) {
                    // 预警过期逻辑判断，预警结束时间<当前时间表示过期，否则未过期
                    String nowTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    // nowTime is taken once before the loop, so every entry is judged against the
                    // same instant.
                    for (int i = 0; i < data.size(); i ++){
                        MetroWarnReponse metro = data.get(i);
                       // Entries with an empty end time are left out, as in loadRvData.
                       if (TextUtils.isEmpty(metro.getFtime())) {
                           continue;
                       }
                       // Fixed-width yyyy-MM-dd HH:mm:ss strings compare in time order character
                       // by character, so no parsing is needed. On the same day, a now of 10:00:00
                       // against an end time of 09:05:00 first differs at the hour's leading
                       // digit, 1 > 0, so the entry is expired. This assumes ftime uses that same
                       // pattern, and an end time equal to now counts as valid.
                       if (nowTime.compareTo(metro.getFtime()) <= 0){ // 有效
                           validWarnList.add(metro);
                       }else { // 过期
                           invalidWarnList.add(metro);
                       }
                    }
                }

                if (validWarnList != null && validWarnList.size() > 0) {
                    //排序,发布时间为key，降序排列
                    Collections.sort(validWarnList, new Comparator<MetroWarnReponse>() {
                        @Override
                        public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                            // The arguments are swapped, o2 before o1, to sort newest first:
                            // publish times 08:00 and 12:00 end up ordered 12:00, 08:00.
                            int result = Long.compare(DateUtils.parseLongDate(o2.getPtime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.parseLongDate(o1.getPtime(), "yyyy-MM-dd HH:mm:ss"));
                            return result;
                        }
                    });

                }

                if (invalidWarnList != null && invalidWarnList.size() > 0) {
                    //排序,发布时间为key，降序排列
                    Collections.sort(invalidWarnList, new Comparator<MetroWarnReponse>() {
                        @Override
                        public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                            // Same newest-first order for the expired group.
                            int result = Long.compare(DateUtils.parseLongDate(o2.getPtime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.parseLongDate(o1.getPtime(), "yyyy-MM-dd HH:mm:ss"));
                            return result;
                        }
                    });

                }

                // Header rows are new entries with only content set. Both are added even when a
                // group is empty, so after a response warnList always has at least two rows.
                MetroWarnReponse metroWarnReponse = new MetroWarnReponse();
                metroWarnReponse.setContent(VALIDCONTENT);

                warnList.add(metroWarnReponse);
                warnList.addAll(validWarnList);

                MetroWarnReponse invalidHeader = new MetroWarnReponse();
                invalidHeader.setContent(INVALIDCONTENT);
                warnList.add(invalidHeader);
                warnList.addAll(invalidWarnList);

                // The integers are added before the string join: 3 valid and 2 expired give 5,
                // then "5条".
                tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() + "条");
                tvValidWarn.setText(validWarnList.size() + "条");
                tvInvalidWarn.setText(invalidWarnList.size() + "条");

                // A new adapter shows the full result, matching the all tab that setListener and
                // tvYes mark as selected.
                rvView.setAdapter(new MyWarnAdapter(warnList));
            }
        });


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvWarnAll = (TextView) findViewById(R.id.tv_warn_all);
        tvWarnCj = (TextView) findViewById(R.id.tv_warn_cj);
        tvWarnHz = (TextView) findViewById(R.id.tv_warn_hz);
        tvWarnProvince = (TextView) findViewById(R.id.tv_warn_province);
        tvWarnCity = (TextView) findViewById(R.id.tv_warn_city);
        tvWarnCounty = (TextView) findViewById(R.id.tv_warn_county);
        tvWarnMore = (TextView) findViewById(R.id.tv_warn_more);
        conditionContainer = (FrameLayout) findViewById(R.id.layout_condition_container);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        rvView = (RecyclerView) findViewById(R.id.rv_view);
        tvTotalWarn = (TextView) findViewById(R.id.tv_total_warn);
        tvValidWarn = (TextView) findViewById(R.id.tv_valid_warn);
        tvInvalidWarn = (TextView) findViewById(R.id.tv_invalid_warn);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        spElement = (NiceSpinner) findViewById(R.id.sp_element);
        spLevel = (NiceSpinner)findViewById(R.id.sp_warn_level);

        // Vertical list with a divider line between rows.
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));



    }

    @Override
    protected void setListener() {
        super.setListener();
        tvWarnAll.setOnClickListener(this);
        // Starts with the all tab marked, matching the unfiltered list requestData shows.
        tvWarnAll.setSelected(true);
        tvWarnCj.setOnClickListener(this);
        tvWarnHz.setOnClickListener(this);
        tvWarnProvince.setOnClickListener(this);
        tvWarnCity.setOnClickListener(this);
        tvWarnCounty.setOnClickListener(this);
        tvWarnMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        // Built before the adapters, because each spinner maps a selected index straight back into
        // these lists.
        warnTypes = getWarnTypes();
        warnClasses = getWarnClass();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_list_item, warnTypes);
        ArrayAdapter<String> adapterClass = new ArrayAdapter<String>(this, R.layout.spinner_list_item, warnClasses);
        spElement.setAdapter(adapter);
        spLevel.setAdapter(adapterClass);
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label at the reported index is what requestData sends, so choosing the first
                // entry sends the QUERY_ALL text rather than null.
                warnType = warnTypes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same index-to-label mapping for the colour level.
                warnClass = warnClasses.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first; the switch below only acts on this screen's own
        // ids.
        super.onClick(view);

        switch (view.getId()){
            case R.id.tv_warn_all://全部
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                // Shows the stored full list again without a new request.
                rvView.setAdapter(new MyWarnAdapter(warnList));
                break;
            case R.id.tv_warn_province://省级
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(true);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                // Each level tab filters warnList locally by its pid code, passed through as
                // written.
                loadRvData("81");
                break;
            case R.id.tv_warn_cj:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCj.setSelected(true);
                tvWarnHz.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                loadRvData("84");
                break;
            case R.id.tv_warn_hz:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(true);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                loadRvData("85");
                break;
            case R.id.tv_warn_city://市级
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(true);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(false);
                tvWarnCounty.setSelected(false);

                loadRvData("82");
                break;
            case R.id.tv_warn_county://县级
                tvWarnAll.setSelected(false);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(true);

                loadRvData("83");
                break;
            case R.id.tv_warn_more:
                // Only opens the condition panel; nothing is fetched until tvYes.
                conditionContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                if(conditionContainer.getVisibility() == View.VISIBLE) {
                    // Closing keeps any times already picked in the dialogs, so they apply at the
                    // next confirm.
                    conditionContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_yes:
                if (conditionContainer.getVisibility() == View.VISIBLE) {
                    conditionContainer.setVisibility(View.GONE);
                }

                // Tabs reset to all because the new response replaces warnList, and any earlier
                // pid filter no longer applies to it.
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCj.setSelected(false);
                tvWarnHz.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);

                // The subtitle uses the readable text, which the dialog listeners keep in step
                // with startStr and nowStr.
                setSubtitle("时段:" + tvStartTime.getText().toString() + " - " + tvEndTime.getText().toString());

                requestData();
                break;
            case R.id.tv_start_time:
                // The dialog opens at the current bound. Its confirm updates both the compact
                // field and the label, so the two stay in step.
                showTimeDialog(startStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        startStr = DateUtils.format(time, "yyyyMMddHHmmss");
                        tvStartTime.setText(DateUtils.format(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.tv_end_time:
                showTimeDialog(nowStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        nowStr = DateUtils.format(time, "yyyyMMddHHmmss");
                        tvEndTime.setText(DateUtils.format(time,"yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
        }
    }

    /**
     * Filters the stored full result by pid and rebuilds the two groups and the counts without a
     * network call. Validity is worked out again against the current time, so an entry that was
     * valid at fetch time can move to the expired group. The group fields are replaced but
     * warnList is left untouched, so the all tab can bring back the unfiltered view.
     */
    private void loadRvData(String pid){

        // Any exception inside is caught and ignored, leaving the previous adapter on screen. One
        // example is adding groups that are still null because no response has arrived yet.
        try {
            List<MetroWarnReponse> listPid = new ArrayList<>();
            if(warnList != null) {
                validWarnList = new ArrayList<>();
                invalidWarnList = new ArrayList<>();
                // 预警过期逻辑判断，预警结束时间<当前时间表示过期，否则未过期
                String nowTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < warnList.size(); i++) {
                    MetroWarnReponse metro = warnList.get(i);
                    // Skips the valid header row. An entry is grouped only if its end time is not
                    // empty and its pid matches.
                    if(!VALIDCONTENT.equals(metro.getContent()) && !INVALIDCONTENT.equals(metro)) {
                        String ftime = metro.getFtime();
                        if(!TextUtils.isEmpty(ftime)) {
                            // Same string time comparison as requestData, so an end time equal to
                            // now counts as valid.
                            if (nowTime.compareTo(ftime) <= 0) { // 有效
                                if(pid.equals(metro.getPid())) {
                                    validWarnList.add(metro);
                                }
                            } else { // 过期
                                if(pid.equals(metro.getPid())) {
                                    invalidWarnList.add(metro);
                                }
                            }
                        }
                    }

                }
            }

            // Only the valid group is sorted here; the expired group keeps the order it had in
            // warnList.
            if (validWarnList != null && validWarnList.size() > 0) {
                //排序,发布时间为key，降序排列
                Collections.sort(validWarnList, new Comparator<MetroWarnReponse>() {
                    @Override
                    public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                        int result = Long.compare(DateUtils.parseLongDate(o2.getPtime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.parseLongDate(o1.getPtime(), "yyyy-MM-dd HH:mm:ss"));
                        return result;
                    }
                });

            }

            // Headers are added even if a group is empty, so a pid with no matches still shows
            // both headers and counts of 0条.
            MetroWarnReponse metroWarnReponse = new MetroWarnReponse();
            metroWarnReponse.setContent(VALIDCONTENT);
            listPid.add(metroWarnReponse);
            listPid.addAll(validWarnList);

            MetroWarnReponse invalidHeader = new MetroWarnReponse();
            invalidHeader.setContent(INVALIDCONTENT);
            listPid.add(invalidHeader);
            listPid.addAll(invalidWarnList);

            tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() + "条");
            tvValidWarn.setText(validWarnList.size() + "条");
            tvInvalidWarn.setText(invalidWarnList.size() + "条");
            // The counts and the adapter now reflect only this pid, not the full result.
            rvView.setAdapter(new MyWarnAdapter(listPid));
        }catch (Exception e){

        }
    }

    /**
     * Built once and cached in the field; index 0 is the QUERY_ALL label.
     */
    private List<String> getWarnTypes() {
        if (warnTypes == null) {
            warnTypes = new ArrayList<>();
            warnTypes.add(QUERY_ALL);
            warnTypes.add("台风");
            warnTypes.add("龙卷风");
            warnTypes.add("暴雨");
            warnTypes.add("暴雪");
            warnTypes.add("寒潮");
            warnTypes.add("大风");
            warnTypes.add("沙尘暴");
            warnTypes.add("低温冻害");
            warnTypes.add("高温");
            warnTypes.add("热浪");
            warnTypes.add("干热风");
            warnTypes.add("下击暴流");
            warnTypes.add("雪崩");
            warnTypes.add("雷电");
            warnTypes.add("冰雹");
            warnTypes.add("霜冻");
            warnTypes.add("大雾");
            warnTypes.add("霾");
            warnTypes.add("雷雨大风");
        }
        return warnTypes;
    }

    /**
     * Same cached list for the warning colour levels, with QUERY_ALL first.
     */
    private List<String> getWarnClass() {
        if (warnClasses == null) {
            warnClasses = new ArrayList<>();
            warnClasses.add(QUERY_ALL);
            warnClasses.add("红色");
            warnClasses.add("橙色");
            warnClasses.add("黄色");
            warnClasses.add("蓝色");
        }
        return warnClasses;
    }

    /**
     * Converts the compact time string back to milliseconds and passes it under the dateTime
     * argument as the dialog's starting value. The chosen time comes back through listener as
     * milliseconds.
     */
    public void showTimeDialog(String time, DateTimeDialog.OnConfirmListener listener){
        DateTimeDialog dialog = new DateTimeDialog();
        long time1 = DateUtils.parseLongDate(time,"yyyyMMddHHmmss");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time1);
        dialog.setArguments(bundle);

        dialog.setConfirmListener(listener);

        // Shown through the support fragment manager under a fixed tag.
        dialog.show(getSupportFragmentManager(), "editTimeDialog");

    }

    // 预警列表
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {

        /**
         * Row source. The constructor stores the passed reference, which may be warnList itself.
         */
        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        /**
         * Returns the default type, so headers and warnings share one layout and differ only in
         * which views onBindViewHolder shows.
         */
        @Override
        public int getItemViewType(int position) {

            return super.getItemViewType(position);
        }


        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

                // Inflated with attachToRoot false, because the RecyclerView attaches the row
                // itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.metro_warn_rv_item,viewGroup,false);
                MyHolder holder = new MyHolder(view);
                return holder;

        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

            // Rows are recycled between headers and warnings, so each branch below sets every
            // view, colour and click listener it relies on.
            final MetroWarnReponse warn = list.get(position);

            String content = warn.getContent();
            // A row is a header when its content equals either header text.
            if(VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content)) {
                holder.llWarn.setVisibility(View.GONE);
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));

                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);

                holder.tvWarn.setText(content);
                holder.tvContent.setVisibility(View.GONE);
                // Cleared so a recycled warning row does not keep opening a detail screen.
                holder.clRoot.setOnClickListener(null);
            }else {
                holder.llWarn.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);

                String ptime = warn.getPtime();
                // Milliseconds left until the end time. Zero or more shows valid, matching the
                // grouping rule where an end time equal to now counts as valid.
                long time1 = DateUtils.parseLongDate(warn.getFtime(), "yyyy-MM-dd HH:mm:ss") - new Date().getTime();
                if (time1 >= 0) {
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.color2));
                } else {
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.red));
                }
                String type = warn.getWarntype();
                String level = warn.getWarnclass();
                String source = warn.getPdepart();
                // The title joins type and level: 暴雨 and 红色 give 暴雨红色预警信号, followed by the issuing
                // department in brackets.
                holder.tvWarn.setText(type + level + "预警信号(" + source + ")");
                // The icon key uses the same pair plus 预警, here 暴雨红色预警.
                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(type + level + "预警"));

                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvGoTime.setText("持续时间" + warn.getHour_future() + "小时");


                // Highlights the warning this screen was opened with. preSid is never null, so a
                // null sid simply does not match.
                if(preSid.equals(warn.getSid())){
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.wwv_color2));
                }else{
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));

                holder.tvContent.setText(content);

                // The tapped warning object itself is passed to the detail screen under metroData.
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", warn);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the row's child views so binding does not look them up again.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        private LinearLayout llWarn;
        private ImageView ivWarn;
        private TextView tvWarn,tvWarnTime,tvGoTime,tvContent,tvValid;
        private LinearLayout clRoot;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            llWarn = (LinearLayout) itemView.findViewById(R.id.ll_warn);
            ivWarn = (ImageView) itemView.findViewById(R.id.iv_warn);
            tvWarn = (TextView) itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = (TextView) itemView.findViewById(R.id.tv_warn_time);
            clRoot = (LinearLayout) itemView.findViewById(R.id.cl_root);
            tvGoTime = (TextView)itemView.findViewById(R.id.tv_go_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

            tvValid = (TextView) itemView.findViewById(R.id.tv_valid);

        }
    }
}
