/*
 * Drives a search screen that takes either a typed station number or a station picked by district,
 * plus a start and end time, and opens StationInfoActivity with them. initView wires the views,
 * fills the time fields with the last 24 hours and starts two asynchronous Retrofit loads. One
 * load fills the flat station list behind the typed-in suggestion list, the other the
 * district-to-stations map behind the spinner shown after a city is picked. MyTextWatcher filters
 * the flat list as the user types, wheel fills the spinner from the map, and searchStation checks
 * the active tab's input and the time span before starting the next screen. Both loads finish at
 * unknown times, so suggestions find nothing and the spinner shows only the placeholder until
 * their responses arrive.
 */
package com.fensarel.nwapp.live.traffic.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.Staid;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.citypicker.CityPickerView;
import com.fensarel.nwapp.view.citypicker.OnCityItemClickListener;
import com.fensarel.nwapp.view.citypicker.bean.CityBean;
import com.fensarel.nwapp.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp.view.citypicker.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 站点查询页
 */
public class StationSearchActivity extends BaseToolBarActivity {

    RadioGroup rgStationTab;
    RadioButton rbStation;
    RadioButton rbCityStation;
    LinearLayout llCityStation;
    LinearLayout llStation;
    EditText etCity;
    AppCompatSpinner spCity;
    AutoCompleteTextView atvStationNo;
    EditText etStarttime;
    EditText etEndtime;
    Button btnSearch;

    //省市区选择器
    CityPickerView mCityPickerView = new CityPickerView();

    private ListView mSearchCityLv;
    /**
     * Backing list of mSearchCityAdapter; it is cleared and refilled in place, so the adapter only
     * shows changes after notifyDataSetChanged.
     */
    private List<String> mSearchCityList;
    private ArrayAdapter mSearchCityAdapter;
    /**
     * Entries have the form "sid,name", filled by getStaid and searched by substring in
     * MyTextWatcher.
     */
    private List<String> stations;
    //按区县编号获取到的站点编码
    Map<String, ArrayList> cityCode;
    /**
     * Used both as the spinner's placeholder item and as a marker that searchStation compares
     * against to refuse a search.
     */
    private String defaultTip = "该区域没有站点";
    /**
     * Set only when the picker returns a district; otherwise it keeps the id from the previous
     * pick.
     */
    private String districtId;
    /**
     * Written by the spinner's selection listener and again in searchStation, where it is cut to
     * the part before the first comma.
     */
    private String codeStr;
    private MyTextWatcher myTextWatcher;

    public StationSearchActivity() {
        super(R.layout.activity_search, R.string.title_activity_station_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //智能模糊查询相关-----------------------------------------
        mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityAdapter = new ArrayAdapter<String>(this, R.layout.lv_search_city, mSearchCityList);
        mSearchCityLv.setAdapter(mSearchCityAdapter);
        //点击监听事件
        mSearchCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion puts the full "sid,name" entry into the field;
                // searchStation later keeps only the sid.
                String selectCity = mSearchCityList.get(position);
                atvStationNo.setText(selectCity);
                atvStationNo.setSelection(selectCity.length());
                searchStation();
                // Hiding the list last matters because setText runs the text watcher, which may
                // show the list again.
                mSearchCityLv.setVisibility(View.GONE);
            }
        });

        rgStationTab = (RadioGroup) $(R.id.rg_station_tab);
        rbStation = (RadioButton) $(R.id.rb_station);
        rbCityStation = (RadioButton) $(R.id.rb_city_station);
        llCityStation = (LinearLayout) $(R.id.ll_city_station);
        llStation = (LinearLayout) $(R.id.ll_station);
        etCity = (EditText) $(R.id.et_city);
        spCity = (AppCompatSpinner) $(R.id.sp_city);
        atvStationNo = (AutoCompleteTextView) $(R.id.atv_station_no);
        // Its result is not used here; suggestions come only from the stations list filled by
        // getStaid.
        MyApplication.getStationInfo();
        stations = new ArrayList<>();

        myTextWatcher = new MyTextWatcher();
        atvStationNo.addTextChangedListener(myTextWatcher);

        etStarttime = (EditText) $(R.id.et_starttime);
        etEndtime = (EditText) $(R.id.et_endtime);
        long endTime = System.currentTimeMillis();
        // Default window is the 24 hours before now, 24 * 60 * 60 * 1000 = 86,400,000 ms, which
        // fits in an int.
        long startTime = endTime - 24 * 60 * 60 * 1000;
        etStarttime.setText(DateUtils.format(startTime, "yyyy-MM-dd HH:mm"));
        etEndtime.setText(DateUtils.format(endTime, "yyyy-MM-dd HH:mm"));
        btnSearch = (Button) $(R.id.btn_search);

        //省市区选择器初始化
        mCityPickerView.init(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A back press first closes an open suggestion list; only a second press leaves
                // the screen.
                if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                    mSearchCityLv.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        getStaid();//获取所有站号
        getCityStaid();//获取省市区站号
    }

    /**
     * 获取省市区站号
     */
    private void getCityStaid() {
        MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
        Call<Map<String, ArrayList>> call = monitorService.getCityStaid();
        call.enqueue(new Callback<Map<String, ArrayList>>() {
            @Override
            public void onResponse(Call<Map<String, ArrayList>> call, Response<Map<String, ArrayList>> response) {
                // A null body, as on an error status, leaves cityCode null, which wheel treats as
                // no stations for any district.
                cityCode = response.body();
            }

            @Override
            public void onFailure(Call<Map<String, ArrayList>> call, Throwable t) {
                Log.e("test", "getCityStaid failed", t);
                ToastUtil.showToast("获取城市站点信息失败!");
            }
        });
    }

    /**
     * 获取所有站点号
     */
    private void getStaid() {
        MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
        Call<List<Staid>> staidInfo = monitorService.getStaid();
        staidInfo.enqueue(new Callback<List<Staid>>() {
            @Override
            public void onResponse(Call<List<Staid>> call, Response<List<Staid>> response) {
                List<Staid> body = response.body();
                // An error response yields a null body; the list then stays empty and no
                // suggestions ever match.
                if (body == null) {
                    return;
                }
                for (Staid staid : body) {
                    // Stored as "sid,name" so one substring search in MyTextWatcher matches either
                    // the number or the name.
                    stations.add(staid.getSid() + "," + staid.getName());
                }
                Log.e("test", stations.toString());
            }

            @Override
            public void onFailure(Call<List<Staid>> call, Throwable t) {
                Log.e("test", "getStaid failed", t);
                ToastUtil.showToast("获取站点信息失败!");
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        etCity.setOnClickListener(this);
        etStarttime.setOnClickListener(this);
        etEndtime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rgStationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_station:
                        llStation.setVisibility(View.VISIBLE);
                        llCityStation.setVisibility(View.GONE);
                        break;
                    case R.id.rb_city_station:
                        // Switching to the city tab hides the keyboard and the suggestion list,
                        // since both belong to the typed-station tab.
                        View view = StationSearchActivity.this.getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) StationSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        llCityStation.setVisibility(View.VISIBLE);
                        llStation.setVisibility(View.GONE);
                        mSearchCityLv.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_city://城市
                wheel();
                break;
            case R.id.et_starttime://开始时间
                final AutoStationTimeDialog starttimeDialog = new AutoStationTimeDialog();
                String startTime = etStarttime.getText().toString();
                if (startTime.length() > 0) {
                    // Opens the dialog at the current field value; an empty field leaves the
                    // dialog's own default time.
                    starttimeDialog.setTime(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm"));
                }
                starttimeDialog.show(getSupportFragmentManager(), "starttimeDialog");
                starttimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        starttimeDialog.dismiss();
                        long endTime = DateUtils.parseLongDate(etEndtime.getText().toString(), "yyyy-MM-dd HH:mm");
                        String stationNo = rgStationTab.getCheckedRadioButtonId() == R.id.rb_station ? atvStationNo.getText().toString() : String.valueOf(spCity.getSelectedItem());
                        // 432000000 ms is 5 * 24 * 3600 * 1000, five days. The limit applies only
                        // when the station number starts with "5". For example, an end 6 days
                        // after the picked start gives 518,400,000 ms and is refused, so the field
                        // keeps its old value.
                        if (stationNo.startsWith("5") && endTime - time > 432000000L) {
                            showToast("开始时间和结束时间不能超过5天!");
                        } else {
                            etStarttime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_endtime://结束时间
                final AutoStationTimeDialog endtimeDialog = new AutoStationTimeDialog();
                String endTime = etEndtime.getText().toString();
                if (endTime.length() > 0) {
                    endtimeDialog.setTime(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"));
                }
                endtimeDialog.show(getSupportFragmentManager(), "endtimeDialog");
                endtimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        endtimeDialog.dismiss();
                        long startTime = DateUtils.parseLongDate(etStarttime.getText().toString(), "yyyy-MM-dd HH:mm");
                        String stationNo = rgStationTab.getCheckedRadioButtonId() == R.id.rb_station ? atvStationNo.getText().toString() : String.valueOf(spCity.getSelectedItem());
                        // Same five-day check as for the start, here measured from the start field
                        // to the picked end time.
                        if (stationNo.startsWith("5") && time - startTime > 432000000L) {
                            showToast("开始时间和结束时间不能超过5天!");
                        } else {
                            etEndtime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.btn_search://查询
                searchStation();
                break;
        }
    }

    private void searchStation() {
        // Extras sent are "staid" and the two times; each early return below leaves without
        // starting the activity.
        Intent intent = new Intent(this, StationInfoActivity.class);
        String stationInfo = "";
        //判断站点还是城市界面进行查询
        if (rgStationTab.getCheckedRadioButtonId() == R.id.rb_station) {
            stationInfo = atvStationNo.getText().toString();
            if (TextUtils.isEmpty(stationInfo)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            }
            // "12345,Name" from a suggestion becomes "12345"; a bare number typed by hand passes
            // unchanged.
            if (stationInfo.contains(",")) {
                stationInfo = stationInfo.split(",")[0];
            }
            intent.putExtra("staid", stationInfo);
        } else {
            // The cast works because the spinner only ever holds String items. getSelectedItem
            // gives null when no adapter has been set, which isEmpty below treats as empty.
            codeStr = (String) spCity.getSelectedItem();
            //判断如果选择的是城市界面，但是却没有返回值的时候，直接在当前界面显示错误信息
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            } else {
                // The placeholder row means the district has no stations, so its text is shown
                // instead of searching.
                if (TextUtils.equals(codeStr, defaultTip)) {
                    ToastUtil.showToast(defaultTip);
                    return;
                }
                if (codeStr.contains(",")) {
                    codeStr = codeStr.split(",")[0];
                }
                intent.putExtra("staid", codeStr);
            }
        }
        //时间校验
        String start = etStarttime.getText().toString();
        String end = etEndtime.getText().toString();
        long startl = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm");
        long endl = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm");
        // In city mode this points the five-day check at the already trimmed spinner code rather
        // than the unused empty stationInfo.
        stationInfo = rgStationTab.getCheckedRadioButtonId() != R.id.rb_station ? codeStr : stationInfo;
        if (stationInfo.startsWith("5") && endl - startl > 432000000L) {
            showToast("开始时间和结束时间不能超过5天!");
            return;
        }
        // Times are parsed from the fields again and passed through DateUtils.bjToUtc, then
        // reformatted with seconds, so the receiver gets "yyyy-MM-dd HH:mm:ss" strings.
        intent.putExtra("starttime", DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss"));
        intent.putExtra("endtime", DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm")), "yyyy-MM-dd HH:mm:ss"));
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animations to every exit, including the back button's call to finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 三级联动弹窗
     */
    private void wheel() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Builds "province,city,district"; a missing level is simply skipped, so the text
                // may end with a comma.
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName() + ",");
                }
                if (city != null) {
                    sb.append(city.getName() + ",");
                }
                if (district != null) {
                    sb.append(district.getName());
                    districtId = district.getId();
                }
                etCity.setText("" + sb.toString());
                //判断获取到的省市区数据的id值
                if (cityCode != null && cityCode.containsKey(districtId)) {
                    final List codeStrs = cityCode.get(districtId);
                    if (codeStrs != null && codeStrs.size() > 0) {
                        // The raw list from the map is shown as is, so each item's text is
                        // whatever the service returned, often "sid,name", which searchStation
                        // trims.
                        spCity.setAdapter(new ArrayAdapter(StationSearchActivity.this, android.R.layout.simple_spinner_item, codeStrs));
                        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Keeps codeStr in step with the spinner, though searchStation
                                // reads the selected item again anyway.
                                codeStr = (String) codeStrs.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        spCity.setAdapter(new ArrayAdapter<String>(StationSearchActivity.this, android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                        ToastUtil.showToast("没有该城市站点信息!");
                    }
                } else {
                    spCity.setAdapter(new ArrayAdapter<String>(StationSearchActivity.this, android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                    ToastUtil.showToast("没有该城市站点信息!");
                }

            }

            @Override
            public void onCancel() {
                ToastUtil.showToast("已取消");
            }
        });
        mCityPickerView.showCityPicker();

    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String key = s.toString();
            // Keys longer than five characters return early and leave the list as it was, so
            // filtering only runs for short input.
            if (key.length() > 5) return;
            // Input made only of Q, q or digits is upper-cased, e.g. "q12" becomes "Q12", so it
            // matches the stored numbers; any other text is searched as typed.
            Pattern pattern = Pattern.compile("^[Qq0-9]+$");//判断是否是站号
            Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5]+$");
            Matcher matcher = pattern.matcher(key);
            p.matcher(key);
            if (matcher.matches()) {
                key = key.toUpperCase();
            }
            //搜索匹配的站点
            if (!TextUtils.isEmpty(key)) {
                mSearchCityList.clear();
                for (int i = 0; i < stations.size(); i++) {
                    // Plain substring match over the whole "sid,name" entry, in list order; "12"
                    // lists every entry whose number or name contains it.
                    if (stations.get(i).indexOf(key) != -1) {
                        mSearchCityList.add(stations.get(i));
                    }
                }
                // An empty result hides the list without notifying the adapter; the next non-empty
                // result notifies it before showing.
                if (mSearchCityList.size() > 0) {
                    mSearchCityAdapter.notifyDataSetChanged();
                    mSearchCityLv.setSelection(0);
                    mSearchCityLv.setVisibility(View.VISIBLE);
                } else {
                    mSearchCityLv.setVisibility(View.GONE);
                }
            } else {
                // Clearing the field empties the list and hides it, so stale suggestions never
                // reappear.
                mSearchCityList.clear();
                mSearchCityAdapter.notifyDataSetChanged();
                mSearchCityLv.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
