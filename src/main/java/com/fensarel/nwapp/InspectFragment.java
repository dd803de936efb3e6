/*
 * Runs a form for checking a rain-measuring instrument on site and sending the result to a
 * monitoring service. initData looks up stations near the first saved city and fills a spinner;
 * each station pick fetches that station's current hourly temperature, pressure and humidity to
 * prefill the form. The check button averages two sets of three readings and writes a pass or fail
 * text into status, which commit requires and turns into the submitted conclusion. Images picked
 * through PhotoDialog are uploaded one at a time and share the group id kept in imageSid. initData
 * reads cityManageNew, which is set in initView, so initView must run first.
 */
package com.fensarel.nwapp;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp.adapter.ImageAdapter;
import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.InspectRequest;
import com.fensarel.nwapp.bean.StaData;
import com.fensarel.nwapp.bean.StationCoord;
import com.fensarel.nwapp.bean.UploadSiteVerificationPng;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.forecast.ForecastTimeDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectFragment extends BaseFragment {
    private TextView name;
    private TextView et_wea;
    private TextView et_air;
    private TextView et_hum;
    private NiceSpinner station_sp;
    /**
     * Stations from the last successful coordinate lookup, in the same order as the spinner
     * entries, so a spinner position indexes this list directly.
     */
    private List<StationCoord.StaData> staData;
    /**
     * Holds the stations from staData grouped by their city, rebuilt on each successful lookup.
     */
    private Map<String, List<StationCoord.StaData>> resultMap;
    private TextView location;
    private CityManageNew cityManageNew;
    private RadioGroup rg_info;
    private RecyclerView rv;
    private ImageAdapter imageAdapter;
    /**
     * Image file chosen in onActivityResult; the camera branch adds it to the list only if it is
     * still set when the result arrives.
     */
    private File tempFile;
    /**
     * Holds the pass or fail text from the check button. An empty text means no check has run
     * since the last reset or since one of the six checked readings was edited.
     */
    private TextView status;
    private TextView user;
    private TextView time;
    private TextView tv_lon;
    private TextView tv_lat;
    private View v_coord;
    private Uri imageUri;
    /**
     * Group id returned by the first image upload. Later uploads send it back so their images join
     * the same group, and commit submits it as imgId. It is cleared after a successful submit.
     */
    private String imageSid;
    private TextView num;
    private TextView model_num;
    /**
     * measure1 to measure3 hold the receiver diameter readings, measure4 to measure6 the three
     * readings checked against 10, and measure7 to measure9 the three checked against 30.
     */
    private EditText measure9;
    private EditText measure8;
    private EditText measure7;
    private EditText measure6;
    private EditText measure5;
    private EditText measure4;
    private EditText measure3;
    private EditText measure2;
    private EditText measure1;
    private RadioGroup rg_bore;
    private LinearLayout ll_coord;
    private TextView device_model;
    private TextView device_num;
    private TextView device_name;

    @Override
    protected void initView() {
        super.initView();
        // Takes the first saved city as the current location; this assumes at least one city has
        // been saved.
        cityManageNew = WeatherDBOperate.getInstance().loadCityManages().get(0);

        location = mView.findViewById(R.id.location);
        // Building each BigDecimal from a string gives the decimal as printed, not the double's
        // full binary expansion. ROUND_UP rounds away from zero, so a longitude of 116.391 shows
        // as 116.40.
        location.setText("当前经度 " + new BigDecimal("" + cityManageNew.getLon()).setScale(2, BigDecimal.ROUND_UP) + "，"
                + "当前纬度 " + new BigDecimal("" + cityManageNew.getLat()).setScale(2, BigDecimal.ROUND_UP));
        station_sp = mView.findViewById(R.id.station_sp);
        status = mView.findViewById(R.id.status);
        v_coord = mView.findViewById(R.id.v_coord);
        ll_coord = mView.findViewById(R.id.ll_coord);
        tv_lon = mView.findViewById(R.id.tv_lon);
        tv_lat = mView.findViewById(R.id.tv_lat);
        user = mView.findViewById(R.id.user);
        time = mView.findViewById(R.id.time);
        // Defaults to today. commit parses this text with the same yyyy-MM-dd pattern, so whatever
        // the dialog writes back must match it.
        time.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker seeded with the date currently shown and writes the
                // confirmed value back into the same field.
                ForecastTimeDialog fragment = new ForecastTimeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("dateTime", time.getText().toString());
                fragment.setArguments(bundle);
                fragment.setConfirmListener(new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        time.setText(dateTime);
                    }
                });
                fragment.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
            }
        });

        measure9 = mView.findViewById(R.id.measure9);
        measure8 = mView.findViewById(R.id.measure8);
        measure7 = mView.findViewById(R.id.measure7);
        measure6 = mView.findViewById(R.id.measure6);
        measure5 = mView.findViewById(R.id.measure5);
        measure4 = mView.findViewById(R.id.measure4);
        measure3 = mView.findViewById(R.id.measure3);
        measure2 = mView.findViewById(R.id.measure2);
        measure1 = mView.findViewById(R.id.measure1);
        // Any edit to the six checked readings clears status. This forces the check button to run
        // again before commit accepts the form, so a stale pass or fail can't be submitted.
        // measure1 to measure3 don't take part in the check and aren't watched.
        TextWatcher readingWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                status.setText("");
            }
        };
        measure4.addTextChangedListener(readingWatcher);
        measure5.addTextChangedListener(readingWatcher);
        measure6.addTextChangedListener(readingWatcher);
        measure7.addTextChangedListener(readingWatcher);
        measure8.addTextChangedListener(readingWatcher);
        measure9.addTextChangedListener(readingWatcher);
        rg_bore = mView.findViewById(R.id.rg_bore);
        device_model = mView.findViewById(R.id.device_model);
        device_num = mView.findViewById(R.id.device_num);
        device_name = mView.findViewById(R.id.device_name);
        rg_info = mView.findViewById(R.id.rg_info);
        model_num = mView.findViewById(R.id.model_num);
        num = mView.findViewById(R.id.num);
        name = mView.findViewById(R.id.name);
        et_air = mView.findViewById(R.id.et_air);
        et_hum = mView.findViewById(R.id.et_hum);
        et_wea = mView.findViewById(R.id.et_wea);
        rv = mView.findViewById(R.id.rv);

        ((RadioButton)rg_bore.getChildAt(0)).setChecked(true);
        ((RadioButton)rg_info.getChildAt(0)).setChecked(true);
        // Lays the selected images out in a horizontal strip.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(getContext(), new ArrayList<File>(), true);
        imageAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list, int position) {

            }
        });
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Each image chosen in the dialog is shown at once and uploaded right away. The
                // upload result is what sets imageSid.
                PhotoDialog photoDialog = new PhotoDialog();
                photoDialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File imgFile) {
                        imageAdapter.addItem(imgFile);
                        submitImg(imgFile);
                    }
                });
                photoDialog.show(getActivity().getSupportFragmentManager(),"tag");

            }
        });
        rv.setAdapter(imageAdapter);

        mView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        // Shows the stored nickname; commit sends the same value as the verifier.
        user.setText(SpUtil.getNickname(getContext()));
        mView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six checked readings must be filled before averaging; the first empty one
                // stops the check with a toast.
                if (TextUtils.isEmpty(measure4.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(measure5.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(measure6.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(measure7.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(measure8.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(measure9.getText().toString())) {
                    ToastUtil.showToast("测量结果不能为空！");
                    return;
                }
                BigDecimal bd4 = new BigDecimal(measure4.getText().toString().trim());
                BigDecimal bd5 = new BigDecimal(measure5.getText().toString().trim());
                BigDecimal bd6 = new BigDecimal(measure6.getText().toString().trim());
                BigDecimal bd7 = new BigDecimal(measure7.getText().toString().trim());
                BigDecimal bd8 = new BigDecimal(measure8.getText().toString().trim());
                BigDecimal bd9 = new BigDecimal(measure9.getText().toString().trim());
                // Each value is the mean of three readings, kept to one decimal and rounded away
                // from zero. For example, 9.6, 9.7 and 9.7 sum to 29.0, and 29.0 / 3 = 9.666…
                // becomes 9.7. Likewise 29.0, 30.0 and 30.5 give 89.5 / 3 = 29.833… and become
                // 29.9.
                float value1 = bd4.add(bd5).add(bd6).divide(new BigDecimal("3"), 1, BigDecimal.ROUND_UP).floatValue();
                float value2 = bd7.add(bd8).add(bd9).divide(new BigDecimal("3"), 1, BigDecimal.ROUND_UP).floatValue();
                // Passes only when the first mean lies within 4% of 10 (9.6 to 10.4) and the
                // second within 4% of 30 (28.8 to 31.2), bounds included. A first mean of 9.5
                // fails even if the second passes.
                if (value1 < 9.6f || value1 > 10.4f || value2 < 28.8f || value2 > 31.2f) {
                    status.setTextColor(Color.parseColor("#FA4848"));
                    // commit compares status against the exact pass text set in the other branch,
                    // so the two literals must stay in step.
                    status.setText("结果不合格");
                } else {
                    status.setTextColor(Color.parseColor("#32B547"));
                    status.setText("结果合格");
                }
            }
        });
    }

    /**
     * Fetches the station's record for the given hour and copies temperature, pressure and
     * humidity into the three environment fields. A field is locked against editing when its value
     * is present and no more than 999. It stays editable when the value is empty or above 999,
     * when no record comes back, or when the request fails.
     */
    private void getStaData(String staNum, String dateTime) {
        Call<StaData> staData = RetrofitUtil.getService(MonitorService.class).findStaDataByStationNumAndTime(staNum, dateTime);
        Log.e("test", staData.request().url().toString());
        staData.enqueue(new DefaultCallBack<StaData>() {
            @Override
            protected void onSuccess(StaData data) {
                StaData.DataEntity dataEntity = data.getData();
                if (dataEntity != null) {
                    et_wea.setText(dataEntity.getTemperature());
                    et_air.setText(dataEntity.getPressure());
                    et_hum.setText(dataEntity.getHumidity());
                    // For temperature, an empty value or one above 999 is treated the same, so the
                    // user can type a value instead.
                    if (TextUtils.isEmpty(dataEntity.getTemperature()) || Float.parseFloat(dataEntity.getTemperature()) > 999) {
                        et_wea.setFocusable(true);
                        et_wea.setFocusableInTouchMode(true);
                    } else {
                        et_wea.setFocusable(false);
                        et_wea.setFocusableInTouchMode(false);
                    }
                    if (TextUtils.isEmpty(dataEntity.getPressure()) || Float.parseFloat(dataEntity.getPressure()) > 999) {
                        et_air.setFocusable(true);
                        et_air.setFocusableInTouchMode(true);
                    } else {
                        et_air.setFocusable(false);
                        et_air.setFocusableInTouchMode(false);
                    }
                    if (TextUtils.isEmpty(dataEntity.getHumidity()) || Float.parseFloat(dataEntity.getHumidity()) > 999) {
                        et_hum.setFocusable(true);
                        et_hum.setFocusableInTouchMode(true);
                    } else {
                        et_hum.setFocusable(false);
                        et_hum.setFocusableInTouchMode(false);
                    }
                } else {
                    // No record for that hour, so all three fields are left open for manual entry.
                    et_wea.setFocusable(true);
                    et_wea.setFocusableInTouchMode(true);
                    et_air.setFocusable(true);
                    et_air.setFocusableInTouchMode(true);
                    et_hum.setFocusable(true);
                    et_hum.setFocusableInTouchMode(true);
                }
            }

            @Override
            protected void onFail(Call<StaData> call, Throwable t) {
                super.onFail(call, t);
                // On a failed request the fields are made editable, so the form can still be
                // filled in by hand.
                et_wea.setFocusable(true);
                et_wea.setFocusableInTouchMode(true);
                et_air.setFocusable(true);
                et_air.setFocusableInTouchMode(true);
                et_hum.setFocusable(true);
                et_hum.setFocusableInTouchMode(true);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Uploads one image as a multipart part named files. The first upload of a group goes without
     * an id; later ones also send imageSid as a text/plain part. Any exception while building or
     * sending the request is caught and printed, so the image stays in the list without being
     * uploaded.
     */
    private void submitImg(File imgFile) {
        try {
            MultipartBody.Part part = null;
            if (imgFile != null && imgFile.exists()) {
                RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                part = MultipartBody.Part.createFormData("files", imgFile.getName(), imgBody);
            }
            Call<UploadSiteVerificationPng> call;
            // Empty or null imageSid starts a new group. This is the case for the first image and
            // again after commit resets the id to "".
            if (TextUtils.isEmpty(imageSid)) {
                call = RetrofitUtil.getService(MonitorService.class).uploadSiteVerificationPng(part);
            } else {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), imageSid);
                call = RetrofitUtil.getService(MonitorService.class).uploadSiteVerificationPng(part, requestBody);
            }
            Log.e("test",call.request().url().toString());
            call.enqueue(new DefaultCallBack<UploadSiteVerificationPng>() {
                @Override
                protected void onSuccess(UploadSiteVerificationPng data) {
                    if (data!=null){
                        // Keeps the id of the first returned entry. Each later upload overwrites
                        // it with the id the server returns.
                        imageSid=data.getData().get(0).getSId();
                        Log.e("test","图片上传"+data.getData().get(0).toString());
                    }
                }

                @Override
                protected void onFail(Call<UploadSiteVerificationPng> call, Throwable t) {
                    super.onFail(call ,t);

                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every required field in a fixed order and stops at the first empty one with its
     * toast. It then builds the request with two measurement entries and posts it as JSON. On
     * success it resets the form.
     */
    private void commit() {
        if (TextUtils.isEmpty(station_sp.getText().toString())) {
            ToastUtil.showToast("站点不能为空！");
            return;
        }
        if (TextUtils.isEmpty(et_wea.getText().toString())) {
            ToastUtil.showToast("环境温度的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(et_hum.getText().toString())) {
            ToastUtil.showToast("环境湿度的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(et_air.getText().toString())) {
            ToastUtil.showToast("环境气压的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(num.getText().toString())) {
            ToastUtil.showToast("仪器编号的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(model_num.getText().toString())) {
            ToastUtil.showToast("仪器型号的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(device_name.getText().toString())) {
            ToastUtil.showToast("设备名称的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(device_num.getText().toString())) {
            ToastUtil.showToast("设备编号的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(device_model.getText().toString())) {
            ToastUtil.showToast("设备型号的值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure1.getText().toString())) {
            ToastUtil.showToast("实测值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure2.getText().toString())) {
            ToastUtil.showToast("实测值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure3.getText().toString())) {
            ToastUtil.showToast("实测值不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure4.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure5.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure6.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure7.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure8.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        if (TextUtils.isEmpty(measure9.getText().toString())) {
            ToastUtil.showToast("测量结果不能为空！");
            return;
        }
        // status is empty until the check button has run since the last reset or reading edit. This
        // forces a pass/fail check before submitting, because checkConclusion below is read from this text.
        if (TextUtils.isEmpty(status.getText().toString())) {
            ToastUtil.showToast("测量结果需要检测！");
            return;
        }
        InspectRequest inspectRequest = new InspectRequest();
        inspectRequest.setVerifier(SpUtil.getNickname(getContext()));
        // Spinner entries are built as "number name" in initData, so the part before the first
        // space is the station number. For example, "A123 Hill" gives "A123".
        inspectRequest.setStationNum(station_sp.getText().toString().split(" ")[0]);
        inspectRequest.setTemp(et_wea.getText().toString());
        inspectRequest.setHumidity(et_hum.getText().toString());
        inspectRequest.setPressure(et_air.getText().toString());
        inspectRequest.setType("rain");
        inspectRequest.setInstrumentName(name.getText().toString());
        inspectRequest.setInstrumentNum(num.getText().toString());
        inspectRequest.setInstrumentType(model_num.getText().toString());
        // Appearance counts as a pass only when the rb_q button is checked; any other choice is
        // sent as a fail.
        inspectRequest.setAppearance(rg_info.getCheckedRadioButtonId() == R.id.rb_q ? "合格" : "不合格");
        inspectRequest.setStandardName(device_name.getText().toString());
        inspectRequest.setStandardNum(device_num.getText().toString());
        inspectRequest.setStandardType(device_model.getText().toString());
        inspectRequest.setImgId(imageSid);
        // Turns the shown yyyy-MM-dd date into the long timestamp that the request carries.
        inspectRequest.setDataTime(DateUtils.parseLongDate(time.getText().toString(), "yyyy-MM-dd"));
        inspectRequest.setPhoneNum(SpUtil.getUserName(getContext()));
        // The first entry pairs the standard quantity 10 and intensity "1" with readings 4 to 6.
        // The second pairs 30 and intensity "4" with readings 7 to 9. Both repeat the same
        // diameter readings 1 to 3, appearance, conclusion and receiver size. Each reading triple
        // is sent as comma-joined trimmed text, such as "9.6,9.7,9.7".
        List<InspectRequest.Data> list=new ArrayList<>();
        InspectRequest.Data data=new InspectRequest.Data();
        data.setStandardQty("10");
        data.setQty(measure4.getText().toString().trim()+","+measure5.getText().toString().trim()+","+measure6.getText().toString().trim());
        data.setDiameterWaterReceiver(measure1.getText().toString().trim()+","+measure2.getText().toString().trim()+","+measure3.getText().toString().trim());
        data.setPrecipitationIntensity("1");
        data.setAppearance(rg_info.getCheckedRadioButtonId() == R.id.rb_q ? "合格" : "不合格");
        // The conclusion is taken from the status text, so the check's one-decimal rounding and
        // bounds decide what is submitted.
        data.setCheckConclusion(status.getText().toString().equals("结果合格")?"合格":"不合格");
        // The bore radio chooses the standard receiver diameter: rb_1 sends 159.6, and any other
        // choice sends 200.
        data.setStandardDiameterWaterReceiver(rg_bore.getCheckedRadioButtonId() == R.id.rb_1 ?"159.6":"200");
        list.add(data);
        InspectRequest.Data data1=new InspectRequest.Data();
        data1.setStandardQty("30");
        data1.setQty(measure7.getText().toString().trim()+","+measure8.getText().toString().trim()+","+measure9.getText().toString().trim());
        data1.setDiameterWaterReceiver(measure1.getText().toString().trim()+","+measure2.getText().toString().trim()+","+measure3.getText().toString().trim());
        data1.setPrecipitationIntensity("4");
        data1.setAppearance(rg_info.getCheckedRadioButtonId() == R.id.rb_q ? "合格" : "不合格");
        data1.setCheckConclusion(status.getText().toString().equals("结果合格")?"合格":"不合格");
        data1.setStandardDiameterWaterReceiver(rg_bore.getCheckedRadioButtonId() == R.id.rb_1 ?"159.6":"200");
        list.add(data1);
        inspectRequest.setJsonArray(list);

        Gson gson = new Gson();
        // Gson serialises the whole request, including the nested entry list, into the JSON body.
        String json = gson.toJson(inspectRequest);
        Log.e("test", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), json);
        Call<GridValueResponse> call = RetrofitUtil.getService(MonitorService.class).saveSiteVerificationInfo(requestBody);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<GridValueResponse>() {
            @Override
            public void onResponse(Call<GridValueResponse> call, Response<GridValueResponse> response) {
                // Only a body whose msg is exactly "ok" counts as success. A null body, as with an
                // HTTP error status, or any other msg shows the failure toast.
                if (response.body() != null && "ok".equals(response.body().getMsg())) {
                    ToastUtil.showToast("上传成功");
                    // Clears the readings, environment values, instrument fields, images, status
                    // and image group, and restores the radio defaults and today's date. The
                    // station spinner and instrument name are left as they were.
                    measure9.setText("");
                    measure8.setText("");
                    measure7.setText("");
                    measure5.setText("");
                    measure6.setText("");
                    measure4.setText("");
                    measure3.setText("");
                    measure2.setText("");
                    measure1.setText("");
                    et_wea.setText("");
                    et_hum.setText("");
                    et_air.setText("");
                    num.setText("");
                    model_num.setText("");
                    device_name.setText("");
                    device_num.setText("");
                    device_model.setText("");
                    imageAdapter.removeAll();
                    status.setText("");
                    // Clearing the id makes the next image start a new upload group instead of
                    // joining the submitted one.
                    imageSid="";
                    ((RadioButton)rg_bore.getChildAt(0)).setChecked(true);
                    ((RadioButton)rg_info.getChildAt(0)).setChecked(true);
                    time.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                } else {
                    ToastUtil.showToast("上传失败");
                }
            }

            @Override
            public void onFailure(Call<GridValueResponse> call, Throwable t) {
                ToastUtil.showToast("上传失败");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        UserEntity userInfo = SpUtil.getUserInfo(getContext());

        Call<StationCoord> stationByCoord = RetrofitUtil.getService(MonitorService.class).findStationByCoordinate((float) cityManageNew.getLat(), (float) cityManageNew.getLon(), userInfo == null ? "" : userInfo.getCity());
        Log.e("test", stationByCoord.request().url().toString());
        stationByCoord.enqueue(new Callback<StationCoord>() {
            @Override
            public void onResponse(Call<StationCoord> call, Response<StationCoord> response) {
                // A null body, missing list or empty list returns silently, leaving the spinner
                // empty and the form without prefilled data.
                if (response.body() == null || response.body().getStaData() == null || response.body().getStaData().isEmpty()) {
                    return;
                }
                staData = response.body().getStaData();
                resultMap = staData.stream().collect(Collectors.groupingBy(StationCoord.StaData::getCity));
                List<String> stringList = new ArrayList<>();
                for (StationCoord.StaData station : staData) {
                    // The "number name" label built here is what commit splits on the first space
                    // to recover the station number.
                    stringList.add(station.getStaNum() + " " + station.getStaName());
                }
                station_sp.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, stringList));
                station_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes staData directly because the adapter list was built
                        // from it in the same order.
                        tv_lon.setText("经度" + staData.get(position).getLon());
                        tv_lat.setText("纬度" + staData.get(position).getLat());
                        v_coord.setVisibility(View.VISIBLE);
                        ll_coord.setVisibility(View.VISIBLE);

                        // Asks for the current hour's record. The time goes through bjToUtc and is
                        // formatted to the hour, then ":00:00" is appended, giving text like
                        // "2000-01-01 08:00:00".
                        getStaData(staData.get(position).getStaNum(), DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH") + ":00:00");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Prefills data for the first station straight away, without waiting for a
                // selection event from the spinner.
                getStaData(staData.get(0).getStaNum(), DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH") + ":00:00");
            }

            @Override
            public void onFailure(Call<StationCoord> call, Throwable t) {
                ToastUtil.showToast("站点加载失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://拍照
                if (resultCode == Activity.RESULT_OK) {
                    if (tempFile != null && tempFile.getPath() != null) {
                        imageAdapter.addItem(tempFile);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showToast("您已取消拍照！");
                    // Dropping the file on cancel means a later result can't add a stale photo.
                    tempFile = null;
                }
                break;

            case 3://相册
                if (resultCode == Activity.RESULT_OK) {
                    imageUri = data.getData();
                    //判断安卓版本
                    if (Build.VERSION.SDK_INT >= 19) {
                        tempFile = handleImageOnKitKat(data);
                    } else {
                        tempFile = handleImageBeforeKitKat(data);
                    }
                    imageAdapter.addItem(tempFile);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showToast("您已取消从相册选择图片！");
                }
                break;
        }
    }

    /**
     * Resolves a picked image URI to a file path. A media document id such as "image:42" becomes
     * the selection _ID=42 on external images. A downloads document id is appended to the public
     * downloads URI. A plain content URI is queried for its data column, and a file URI gives its
     * path directly.
     */
    private File handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        //判断接收到的Uri是否为DocumentsProvider类型
        if (DocumentsContract.isDocumentUri(getContext(), uri)) {
            //如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Takes the part after the colon of the document id as the media row id.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        Log.d(TAG, "handleImageOnKitKat: " + imagePath);
        return new File(imagePath);
    }

    /**
     * Queries the given URI and returns the first row's data column as the path. It returns null
     * when the query gives no cursor or no rows, and closes the cursor once read.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Same lookup as getImagePath, but it asks only for the data column and closes the cursor in
     * finally, so the cursor is released even if the column lookup throws.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};

        try {
            cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    //以前获取图片的方式
    private File handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        Log.d(TAG, "handleImageBeforeKitKat: " + imagePath);
        return new File(imagePath);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_inspect;
    }
}
