/*
 * Shows a list of on-site inspection records fetched from the monitoring service for a date range,
 * station and instrument number, and opens a detail screen for a tapped record. initView wires the
 * date pickers and the query button, then runs a first query with yesterday-to-today dates.
 * initData looks up stations near the first saved city and fills two linked spinners: picking a
 * city refills the station spinner with that city's stations, preceded by "全部" (all). query()
 * reads the current widget values; it needs the station list from initData only when one
 * particular station is chosen.
 */
package com.fensarel.nwapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.adapter.InspectRecordAdapter;
import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.InspectResponse;
import com.fensarel.nwapp.bean.StationCoord;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectRecordFragment extends BaseFragment {
    RecyclerView rv;
    EditText et_instrument_num;
    TextView tv_start_time;
    TextView tv_end_time;
    NiceSpinner city_sp;
    TextView query;
    NiceSpinner station_sp;

    private CityManageNew cityManageNew;
    /**
     * Station list from the last successful lookup in initData; query() turns the chosen station
     * name back into its station number by searching this list.
     */
    private List<StationCoord.StaData> staData;
    /**
     * Stations grouped by their city value; its key order sets both the city spinner entries and
     * which city's stations are shown first.
     */
    private Map<String, List<StationCoord.StaData>> resultMap;

    @Override
    protected void initView() {
        super.initView();
        rv = mView.findViewById(R.id.rv);
        et_instrument_num = mView.findViewById(R.id.et_instrument_num);
        tv_start_time = mView.findViewById(R.id.tv_start_time);
        tv_end_time = mView.findViewById(R.id.tv_end_time);
        city_sp = mView.findViewById(R.id.city_sp);
        query = mView.findViewById(R.id.query);
        station_sp = mView.findViewById(R.id.station_sp);
        // The start date defaults to one day before now: 24*60*60*1000 = 86,400,000 ms is
        // subtracted before formatting as yyyy-MM-dd.
        tv_start_time.setText(DateUtils.format(System.currentTimeMillis()-24*60*60*1000,"yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.format(System.currentTimeMillis(),"yyyy-MM-dd"));

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date already shown, passed under "dateTime", and on
                // confirm writes the picked value back into the same TextView. Both date fields
                // use the same dialog tag.
                ForecastTimeDialog timeDialog = new ForecastTimeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime",tv_start_time.getText().toString());
                timeDialog.setArguments(bundle);
                timeDialog.setConfirmListener(new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        tv_start_time.setText(dateTime);
                    }
                });
                timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForecastTimeDialog timeDialog = new ForecastTimeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime",tv_end_time.getText().toString());
                timeDialog.setArguments(bundle);
                timeDialog.setConfirmListener(new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        tv_end_time.setText(dateTime);
                    }
                });
                timeDialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
            }
        });

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The first load runs right away with the default dates and whatever the spinners hold at
        // this point.
        query();
    }

    private void query() {
        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();
        // Both dates are parsed with the same yyyy-MM-dd pattern, so equal days pass. For example,
        // start 2-03 and end 2-01 of the same month stops here with a toast saying the start
        // cannot be after the end.
        if(DateUtils.parseLongDate(startTime,"yyyy-MM-dd")>DateUtils.parseLongDate(endTime,"yyyy-MM-dd")){
            ToastUtil.showToast("开始时间不能大于结束时间");
            return;
        }
        Call<InspectResponse> call;
        // A station of "全部" or an empty station field sends an empty station number, and an
        // instrument number of "全部" is sent as an empty string only in this branch.
        if(station_sp.getText().toString().equals("全部")||TextUtils.isEmpty(station_sp.getText().toString())){
            call = RetrofitUtil.getService(MonitorService.class).
                    getSiteVerificationInfo(
                            "",
                            startTime,
                            endTime,
                            et_instrument_num.getText().toString().equals("全部")?"":et_instrument_num.getText().toString(),
                            SpUtil.getUserName(getContext()));
        }else {
            // Takes the first station whose name equals the spinner text, so stations sharing a
            // name resolve to whichever comes first in staData.
            StationCoord.StaData staData1 = staData.stream().filter(data -> data.getStaName().equals(station_sp.getText().toString())).findFirst().orElse(null);
            String staNum = staData1.getStaNum();
            call = RetrofitUtil.getService(MonitorService.class).
                    getSiteVerificationInfo(
                            staNum,
                            startTime,
                            endTime,
                            et_instrument_num.getText().toString(),
                            SpUtil.getUserName(getContext()));
        }
        // Logs the full request URL, query parameters included, before the call is queued.
        Log.e("test",call.request().url().toString());
        call.enqueue(new Callback<InspectResponse>() {
            @Override
            public void onResponse(Call<InspectResponse> call, Response<InspectResponse> response) {
                // A response without a body, such as a non-2xx status, counts as a failure, and
                // the list already shown stays in place.
                if (response.body() == null) {
                    ToastUtil.showToast("查询失败");
                    return;
                }
                // A new adapter is built on every successful response, which replaces the previous
                // results entirely.
                InspectRecordAdapter adapter = new InspectRecordAdapter(getContext(),response.body().getData());
                adapter.setOnClickItemListener(new InspectRecordAdapter.OnClickItemListener() {
                    @Override
                    public void onItem(InspectResponse.Data data) {
                        Intent intent = new Intent(getContext(), InspectDetailActivity.class);
                        // The record object itself goes into the extra, so InspectResponse.Data
                        // must be Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("data",data);
                        startActivity(intent);
                    }
                });
                rv.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<InspectResponse> call, Throwable t) {
                // On a network failure the list is cleared rather than left showing stale results.
                rv.setAdapter(null);
                ToastUtil.showToast("查询失败");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the first saved city entry, and its latitude and longitude narrowed to float, as
        // the point for the nearby-station search.
        cityManageNew = WeatherDBOperate.getInstance().loadCityManages().get(0);
        UserEntity user = SpUtil.getUserInfo(getContext());
        Call<StationCoord> call = RetrofitUtil.getService(MonitorService.class).
                findStationByCoordinate((float) cityManageNew.getLat(), (float) cityManageNew.getLon(), user == null ? "" : user.getCity());
        Log.e("test",call.request().url().toString());
        call.enqueue(new Callback<StationCoord>() {
            @Override
            public void onResponse(Call<StationCoord> call1, Response<StationCoord> response) {
                if (response.body() == null) {
                    ToastUtil.showToast("站点加载失败");
                    return;
                }
                staData = response.body().getStaData();
                resultMap = staData.stream().collect(Collectors.groupingBy(StationCoord.StaData::getCity));
                // City names in the map's iteration order; a spinner position indexes this same
                // list in the selection listener.
                List<String> strings = new ArrayList<>(resultMap.keySet());
                city_sp.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, strings));
                city_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected position maps back to a city name through strings, and that
                        // name maps to its stations through resultMap.
                        List<StationCoord.StaData> data = resultMap.get(strings.get(position));
                        List<String> list = data.stream().map(StationCoord.StaData::getStaName).collect(Collectors.toList());
                        // "全部" is placed at index 0, so station i of the city appears at spinner
                        // position i+1.
                        list.add(0,"全部");
                        station_sp.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Fill the station spinner with the stations of the first city
                for (String s : resultMap.keySet()) {
                    // The loop takes only the first key, which is also entry 0 of strings because
                    // both come from iterating the same keySet, so the station spinner starts
                    // consistent with the city spinner's default.
                    List<StationCoord.StaData> data = resultMap.get(s);
                    List<String> list = data.stream().map(StationCoord.StaData::getStaName).collect(Collectors.toList());
                    list.add(0,"全部");
                    station_sp.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list));
                    break;
                }
            }

            @Override
            public void onFailure(Call<StationCoord> call, Throwable t) {
                ToastUtil.showToast("站点加载失败");
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_inspect_record;
    }
}
