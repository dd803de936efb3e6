/*
 * Runs a station maintenance form. It looks up stations near the first saved city, lets the user
 * attach photos to fourteen categories (seven before repair and seven after), uploads each photo
 * as soon as it is picked, and finally posts one JSON report that holds the ids returned by those
 * uploads. The shared field type marks the active category: submitImg reads it to choose which sid
 * to send, and onActivityResult reads it to choose an adapter. Each successful upload stores the
 * first returned sId in that category's sid field, and commit sends nothing until a station is
 * chosen and all fourteen sids are non-empty. initData reads cityManageNew, which initView sets,
 * so initView must run first.
 */
package com.fensarel.nwapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp.adapter.ImageAdapter;
import com.fensarel.nwapp.base.BaseFragment;
import com.fensarel.nwapp.bean.StationCoord;
import com.fensarel.nwapp.bean.UploadSiteVerificationPng;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.user.UserEntity;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.fensarel.nwapp.citymanager.WeatherDBOperate;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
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

public class MaintainFragment extends BaseFragment{

    /**
     * Filled in initData with one "staNum staName" string per station. commit reads its text both
     * to require a choice and to take the station number.
     */
    private NiceSpinner station_sp;
    /**
     * Stations from the last lookup, grouped by the value of getCity. Only initData writes it.
     */
    private Map<String,List<StationCoord.StaData>> resultMap;
    /**
     * Station list in server order. The spinner entries are built from it in the same order, so
     * spinner position i refers to staData.get(i).
     */
    private List<StationCoord.StaData> staData;

    /**
     * Horizontal lists for the seven before-repair categories. Each one is hidden while its
     * adapter is empty and a placeholder text is shown in its place.
     */
    private RecyclerView rv_environment;
    private RecyclerView rv_wind;
    private RecyclerView rv_visibility;
    private RecyclerView rv_humiture;
    private RecyclerView rv_fainfall;
    private RecyclerView rv_solar;
    private RecyclerView rv_road;

    /**
     * One adapter per before-repair category. Each holds the picked Files, and its onDelete
     * callback restores the placeholder and the add button.
     */
    private ImageAdapter environmentAdapter;
    private ImageAdapter windAdapter;
    private ImageAdapter visibilityAdapter;
    private ImageAdapter humitureAdapter;
    private ImageAdapter fainfallAdapter;
    private ImageAdapter solarAdapter;
    private ImageAdapter roadAdapter;

    /**
     * After-repair counterparts of the lists above, used for types 8 to 14.
     */
    private RecyclerView rv_environment_after;
    private RecyclerView rv_wind_after;
    private RecyclerView rv_visibility_after;
    private RecyclerView rv_humiture_after;
    private RecyclerView rv_fainfall_after;
    private RecyclerView rv_solar_after;
    private RecyclerView rv_road_after;

    /**
     * Adapters for the after-repair categories. They are wired exactly like the before-repair
     * ones, but to the _after views.
     */
    private ImageAdapter environmentAfterAdapter;
    private ImageAdapter windAfterAdapter;
    private ImageAdapter visibilityAfterAdapter;
    private ImageAdapter humitureAfterAdapter;
    private ImageAdapter fainfallAfterAdapter;
    private ImageAdapter solarAfterAdapter;
    private ImageAdapter roadAfterAdapter;

    /**
     * Show the longitude and latitude of the station chosen in the spinner, or of the first
     * station when the list first loads.
     */
    private TextView tv_lon;
    private TextView tv_lat;

    /**
     * First entry of the saved city list. Its lon and lat are shown as the current position and
     * are sent as the query point in initData.
     */
    private CityManageNew cityManageNew;

    /**
     * Current photo category. Values 1 to 7 are the before-repair categories (environment, wind,
     * visibility, humiture, fainfall, solar, road), and 8 to 14 are the same seven after repair.
     * submitImg, which passes it on to its upload callback, and onActivityResult read this field
     * to decide which adapter and which sid slot to use.
     */
    private int type = 1;

    /**
     * Image file produced by a camera or gallery result. onActivityResult adds it to the adapter
     * chosen by type, and a cancelled camera result sets it back to null.
     */
    private File tempFile;
    /**
     * Raw Uri of the last gallery pick. It is stored when the result arrives, while the file path
     * is resolved separately from the same Intent.
     */
    private Uri imageUri;
    private TextView location;
    /**
     * Free-text maintenance record. Its text goes into the report as record and is cleared after a
     * successful commit.
     */
    private EditText et_record;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_maintain;
    }

    @Override
    protected void initView() {
        // Needs at least one saved city. With an empty list, get(0) throws
        // IndexOutOfBoundsException and the view is never set up.
        cityManageNew = WeatherDBOperate.getInstance().loadCityManages().get(0);
        location = mView.findViewById(R.id.location);
        et_record = mView.findViewById(R.id.et_record);
        // The doubles are turned into strings before becoming BigDecimal, so the decimal form is
        // kept rather than the binary expansion. ROUND_UP rounds away from zero: 116.3912 shows as
        // 116.40, and -33.121 shows as -33.13.
        location.setText("当前经度 "+new BigDecimal(cityManageNew.getLon()+"").setScale(2, BigDecimal.ROUND_UP)+"，当前纬度 "+new BigDecimal(cityManageNew.getLat()+"").setScale(2, BigDecimal.ROUND_UP));

        // Local only, because its listener is the one place it is used. The click just forwards to
        // commit.
        TextView commitBtn = mView.findViewById(R.id.commit);

        // 选择站点
        station_sp = mView.findViewById(R.id.station_sp);

        // 当没图片时显示的文字
        final TextView tv_environment = mView.findViewById(R.id.tv_environment);
        // The placeholder texts and add buttons are final locals so that the anonymous listeners
        // below can capture them. commit finds the same views again by id, because they are not
        // fields.
        final TextView tv_wind = mView.findViewById(R.id.tv_wind);
        final TextView tv_visibility = mView.findViewById(R.id.tv_visibility);
        final TextView tv_humiture = mView.findViewById(R.id.tv_humiture);
        final TextView tv_fainfall = mView.findViewById(R.id.tv_fainfall);
        final TextView tv_solar = mView.findViewById(R.id.tv_solar);
        final TextView tv_road = mView.findViewById(R.id.tv_road);

        final TextView tv_environment_after = mView.findViewById(R.id.tv_environment_after);
        final TextView tv_wind_after = mView.findViewById(R.id.tv_wind_after);
        final TextView tv_visibility_after = mView.findViewById(R.id.tv_visibility_after);
        final TextView tv_humiture_after = mView.findViewById(R.id.tv_humiture_after);
        final TextView tv_fainfall_after = mView.findViewById(R.id.tv_fainfall_after);
        final TextView tv_solar_after = mView.findViewById(R.id.tv_solar_after);
        final TextView tv_road_after = mView.findViewById(R.id.tv_road_after);

        // 添加图片
        final ImageView addEnvironmentBtn = mView.findViewById(R.id.iv_add_environment);
        final ImageView addWindBtn = mView.findViewById(R.id.iv_add_wind);
        final ImageView addVisibilityBtn = mView.findViewById(R.id.iv_add_visibility);
        final ImageView addHumitureBtn = mView.findViewById(R.id.iv_add_humiture);
        final ImageView addFainfallBtn = mView.findViewById(R.id.iv_add_fainfall);
        final ImageView addSolarBtn = mView.findViewById(R.id.iv_add_solar);
        final ImageView addRoadBtn = mView.findViewById(R.id.iv_add_road);

        final ImageView addEnvironmentAfterBtn = mView.findViewById(R.id.iv_add_environment_after);
        final ImageView addWindAfterBtn = mView.findViewById(R.id.iv_add_wind_after);
        final ImageView addVisibilityAfterBtn = mView.findViewById(R.id.iv_add_visibility_after);
        final ImageView addHumitureAfterBtn = mView.findViewById(R.id.iv_add_humiture_after);
        final ImageView addFainfallAfterBtn = mView.findViewById(R.id.iv_add_fainfall_after);
        final ImageView addSolarAfterBtn = mView.findViewById(R.id.iv_add_solar_after);
        final ImageView addRoadAfterBtn = mView.findViewById(R.id.iv_add_road_after);

        // 显示图片
        rv_environment = mView.findViewById(R.id.rv_environment);
        // Each list is a field rather than a local, because onDelete, the add handlers and the
        // reset after commit all change its visibility.
        rv_wind = mView.findViewById(R.id.rv_wind);
        rv_visibility = mView.findViewById(R.id.rv_visibility);
        rv_humiture =  mView.findViewById(R.id.rv_humiture);
        rv_fainfall =  mView.findViewById(R.id.rv_fainfall);
        rv_solar =  mView.findViewById(R.id.rv_solar);
        rv_road =  mView.findViewById(R.id.rv_road);

        rv_environment_after = mView.findViewById(R.id.rv_environment_after);
        rv_wind_after = mView.findViewById(R.id.rv_wind_after);
        rv_visibility_after = mView.findViewById(R.id.rv_visibility_after);
        rv_humiture_after =  mView.findViewById(R.id.rv_humiture_after);
        rv_fainfall_after =  mView.findViewById(R.id.rv_fainfall_after);
        rv_solar_after =  mView.findViewById(R.id.rv_solar_after);
        rv_road_after =  mView.findViewById(R.id.rv_road_after);

        // Horizontal layout managers let each category's photos sit in one row that scrolls
        // sideways.
        rv_environment.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_wind.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_visibility.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_humiture.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_fainfall.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_solar.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_road.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

        rv_environment_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_wind_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_visibility_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_humiture_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_fainfall_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_solar_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_road_after.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

        // 维修前 环境照
        environmentAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        // When the last photo in a category is deleted, the list is hidden and the placeholder
        // text is shown again. A category that still has photos keeps its current visibility. Any
        // delete shows the add button again.
        environmentAdapter.setOnListener(new ImageAdapter.OnListener() {
            // Deleting a photo changes only the visible state. The category's sid field keeps the
            // value from its last upload, so commit still counts that category as filled.
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_environment.setVisibility(View.GONE);
                    tv_environment.setVisibility(View.VISIBLE);
                }
                addEnvironmentBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_environment.setAdapter(environmentAdapter);


        // 风速风向
        windAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        // Same delete handling as the environment category, applied to the wind views.
        windAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_wind.setVisibility(View.GONE);
                    tv_wind.setVisibility(View.VISIBLE);
                }
                addWindBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_wind.setAdapter(windAdapter);

        // 能见度
        visibilityAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        visibilityAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_visibility.setVisibility(View.GONE);
                    tv_visibility.setVisibility(View.VISIBLE);
                }
                addVisibilityBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_visibility.setAdapter(visibilityAdapter);

        // 温湿度
        humitureAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        humitureAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_humiture.setVisibility(View.GONE);
                    tv_humiture.setVisibility(View.VISIBLE);
                }
                addHumitureBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_humiture.setAdapter(humitureAdapter);

        // 降水
        fainfallAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        fainfallAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_fainfall.setVisibility(View.GONE);
                    tv_fainfall.setVisibility(View.VISIBLE);
                }
                addFainfallBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_fainfall.setAdapter(fainfallAdapter);

        // 太阳能板
        solarAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        solarAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_solar.setVisibility(View.GONE);
                    tv_solar.setVisibility(View.VISIBLE);
                }
                addSolarBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_solar.setAdapter(solarAdapter);

        // 路面状况
        roadAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        roadAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_road.setVisibility(View.GONE);
                    tv_road.setVisibility(View.VISIBLE);
                }
                addRoadBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_road.setAdapter(roadAdapter);


        // 维修后 环境照
        environmentAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        // The after-repair categories reuse the delete handling of the before-repair ones, bound
        // to the _after list, placeholder and add button.
        environmentAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_environment_after.setVisibility(View.GONE);
                    tv_environment_after.setVisibility(View.VISIBLE);
                }
                addEnvironmentAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_environment_after.setAdapter(environmentAfterAdapter);


        // 风速风向
        windAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        windAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_wind_after.setVisibility(View.GONE);
                    tv_wind_after.setVisibility(View.VISIBLE);
                }
                addWindAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_wind_after.setAdapter(windAfterAdapter);

        // 能见度
        visibilityAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        visibilityAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_visibility_after.setVisibility(View.GONE);
                    tv_visibility_after.setVisibility(View.VISIBLE);
                }
                addVisibilityAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_visibility_after.setAdapter(visibilityAfterAdapter);

        // 温湿度
        humitureAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        humitureAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_humiture_after.setVisibility(View.GONE);
                    tv_humiture_after.setVisibility(View.VISIBLE);
                }
                addHumitureAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_humiture_after.setAdapter(humitureAfterAdapter);

        // 降水
        fainfallAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        fainfallAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_fainfall_after.setVisibility(View.GONE);
                    tv_fainfall_after.setVisibility(View.VISIBLE);
                }
                addFainfallAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_fainfall_after.setAdapter(fainfallAfterAdapter);

        // 太阳能板
        solarAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        solarAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_solar_after.setVisibility(View.GONE);
                    tv_solar_after.setVisibility(View.VISIBLE);
                }
                addSolarAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_solar_after.setAdapter(solarAfterAdapter);

        // 路面状况
        roadAfterAdapter = new ImageAdapter(getContext(),new ArrayList<File>());
        roadAfterAdapter.setOnListener(new ImageAdapter.OnListener() {
            @Override
            public void onDelete(List<File> list,int position) {
                if(list.isEmpty()){
                    rv_road_after.setVisibility(View.GONE);
                    tv_road_after.setVisibility(View.VISIBLE);
                }
                addRoadAfterBtn.setVisibility(View.VISIBLE);
            }
        });
        rv_road_after.setAdapter(roadAfterAdapter);

        // 站点坐标
        v_coord = mView.findViewById(R.id.v_coord);
        ll_coord = mView.findViewById(R.id.ll_coord);
        tv_lon = mView.findViewById(R.id.tv_lon);
        tv_lat = mView.findViewById(R.id.tv_lat);

        // 添加环境照
        addEnvironmentBtn.setOnClickListener(new View.OnClickListener() {
            // Every add button follows the same path: open PhotoDialog, receive the chosen File in
            // onSelect, set type, show the file, start its upload and update visibility.
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        // type must be set before submitImg runs, because submitImg picks the sid
                        // to send from it. The upload callback files the response under the
                        // category type held when the upload started.
                        type = 1;
                        // The file is shown before the upload starts, so it stays visible even if
                        // the upload fails and no sid is stored.
                        environmentAdapter.addItem(file);
                        submitImg(file);
                        // The list is made visible on each add, which reverses the GONE set by
                        // onDelete or by the reset after commit.
                        rv_environment.setVisibility(View.VISIBLE);
                        // The placeholder is hidden on every add, because the adapter already
                        // holds the new file at this point.
                        if(environmentAdapter.getList().size() >= 0){
                            tv_environment.setVisibility(View.GONE);
                        }
                        // The add button disappears once the adapter holds two files. For example,
                        // the first pick gives size 1 and the button stays; the second gives size
                        // 2 and it is hidden. A delete shows it again.
                        if(environmentAdapter.getList().size() >= 2){
                            addEnvironmentBtn.setVisibility(View.GONE);

                        }
                    }
                });
                // getActivity must return the host activity here, so the dialog can only be opened
                // while the fragment is attached.
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加风速风向
        addWindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        // Types 2 to 7 follow the before-repair order of the sid fields: wind,
                        // visibility, humiture, fainfall, solar, road. submitImg and
                        // onActivityResult switch on these same numbers.
                        type = 2;
                        windAdapter.addItem(file);
                        submitImg(file);
                        rv_wind.setVisibility(View.VISIBLE);
                        if(windAdapter.getList().size() >= 0){
                            tv_wind.setVisibility(View.GONE);
                        }
                        if(windAdapter.getList().size() >= 2){
                            addWindBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加能见度
        addVisibilityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 3;
                        visibilityAdapter.addItem(file);
                        submitImg(file);
                        rv_visibility.setVisibility(View.VISIBLE);
                        if(visibilityAdapter.getList().size() >= 0){
                            tv_visibility.setVisibility(View.GONE);
                        }
                        if(visibilityAdapter.getList().size() >= 2){
                            addVisibilityBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加温湿度
        addHumitureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 4;
                        humitureAdapter.addItem(file);
                        submitImg(file);
                        rv_humiture.setVisibility(View.VISIBLE);
                        if(humitureAdapter.getList().size() >= 0){
                            tv_humiture.setVisibility(View.GONE);
                        }
                        if(humitureAdapter.getList().size() >= 2){
                            addHumitureBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加降水
        addFainfallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 5;
                        fainfallAdapter.addItem(file);
                        submitImg(file);
                        rv_fainfall.setVisibility(View.VISIBLE);
                        if(fainfallAdapter.getList().size() >= 0){
                            tv_fainfall.setVisibility(View.GONE);
                        }
                        if(fainfallAdapter.getList().size() >= 2){
                            addFainfallBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加太阳能板
        addSolarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 6;
                        solarAdapter.addItem(file);
                        submitImg(file);
                        rv_solar.setVisibility(View.VISIBLE);
                        if(solarAdapter.getList().size() >= 0){
                            tv_solar.setVisibility(View.GONE);
                        }
                        if(solarAdapter.getList().size() >= 2){
                            addSolarBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加路面状况
        addRoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 7;
                        roadAdapter.addItem(file);
                        submitImg(file);
                        rv_road.setVisibility(View.VISIBLE);
                        if(roadAdapter.getList().size() >= 0){
                            tv_road.setVisibility(View.GONE);
                        }
                        if(roadAdapter.getList().size() >= 2){
                            addRoadBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加环境照
        addEnvironmentAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        // The after-repair handlers use types 8 to 14, which are the before-repair
                        // numbers plus seven, so 8 means environment after repair.
                        type = 8;
                        environmentAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_environment_after.setVisibility(View.VISIBLE);
                        if(environmentAfterAdapter.getList().size() >= 0){
                            tv_environment_after.setVisibility(View.GONE);
                        }
                        if(environmentAfterAdapter.getList().size() >= 2){
                            addEnvironmentAfterBtn.setVisibility(View.GONE);

                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加风速风向
        addWindAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 9;
                        windAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_wind_after.setVisibility(View.VISIBLE);
                        if(windAfterAdapter.getList().size() >= 0){
                            tv_wind_after.setVisibility(View.GONE);
                        }
                        if(windAfterAdapter.getList().size() >= 2){
                            addWindAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加能见度
        addVisibilityAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 10;
                        visibilityAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_visibility_after.setVisibility(View.VISIBLE);
                        if(visibilityAfterAdapter.getList().size() >= 0){
                            tv_visibility_after.setVisibility(View.GONE);
                        }
                        if(visibilityAfterAdapter.getList().size() >= 2){
                            addVisibilityAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加温湿度
        addHumitureAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 11;
                        humitureAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_humiture_after.setVisibility(View.VISIBLE);
                        if(humitureAfterAdapter.getList().size() >= 0){
                            tv_humiture_after.setVisibility(View.GONE);
                        }
                        if(humitureAfterAdapter.getList().size() >= 2){
                            addHumitureAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加降水
        addFainfallAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 12;
                        fainfallAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_fainfall_after.setVisibility(View.VISIBLE);
                        if(fainfallAfterAdapter.getList().size() >= 0){
                            tv_fainfall_after.setVisibility(View.GONE);
                        }
                        if(fainfallAfterAdapter.getList().size() >= 2){
                            addFainfallAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加太阳能板
        addSolarAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 13;
                        solarAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_solar_after.setVisibility(View.VISIBLE);
                        if(solarAfterAdapter.getList().size() >= 0){
                            tv_solar_after.setVisibility(View.GONE);
                        }
                        if(solarAfterAdapter.getList().size() >= 2){
                            addSolarAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });

        // 添加路面状况
        addRoadAfterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog();
                dialog.setOnSelectImgListener(new PhotoDialog.OnSelectImgListener() {
                    @Override
                    public void onSelect(File file) {
                        type = 14;
                        roadAfterAdapter.addItem(file);
                        submitImg(file);
                        rv_road_after.setVisibility(View.VISIBLE);
                        if(roadAfterAdapter.getList().size() >= 0){
                            tv_road_after.setVisibility(View.GONE);
                        }
                        if(roadAfterAdapter.getList().size() >= 2){
                            addRoadAfterBtn.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(),"tag");
            }
        });



        // Submitting only validates and posts the form. Photo uploads have already happened one by
        // one as each file was picked.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    // 各类照片上传后返回的 sid
    private String environmentSid;
    /**
     * Each of these fields stays null until an upload in its category succeeds. Later uploads in
     * that category send the stored value along, and commit requires all fourteen to be non-empty.
     */
    private String windSid;
    private String visibilitySid;
    private String humitureSid;
    private String fainfallSid;
    private String solarSid;
    private String roadSid;

    /**
     * Sids for types 8 to 14, filled by the upload callback and cleared after a successful commit.
     */
    private String environmentAfterSid;
    private String windAfterSid;
    private String visibilityAfterSid;
    private String humitureAfterSid;
    private String fainfallAfterSid;
    private String solarAfterSid;
    private String roadAfterSid;


    // 站点坐标
    private View v_coord;
    /**
     * The coordinate row and its divider; initData makes both visible as soon as a station's
     * coordinates are written.
     */
    private LinearLayout ll_coord;

    /**
     * Uploads one photo as a multipart part named "files". The upload sid of the active category
     * is sent with it when one is already known, and the returned sId is stored for that category.
     */
    private void submitImg(File imgFile){
        try{
            MultipartBody.Part imgPart = null;
            // A null or missing file leaves imgPart null, and the request below is still built
            // with it.
            if(imgFile != null && imgFile.exists()){
                // The body is built from the File itself, so the file is read when the request is
                // sent and not here.
                RequestBody imgRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"),imgFile);
                imgPart = MultipartBody.Part.createFormData("files",imgFile.getName(),imgRequestBody);
            }

            // 判断是第几个请求
            String sid = null;
            // Declared final so the anonymous callback can capture it. This makes the callback
            // independent of later writes to type.
            final int uploadType = type;

            // A type outside 1 to 14 matches no case, so sid stays null and the upload goes out
            // without one.
            switch (type){
                case 1:
                    sid = environmentSid;
                    break;
                case 2:
                    sid = windSid;
                    break;
                case 3:
                    sid = visibilitySid;
                    break;
                case 4:
                    sid = humitureSid;
                    break;
                case 5:
                    sid = fainfallSid;
                    break;
                case 6:
                    sid = solarSid;
                    break;
                case 7:
                    sid = roadSid;
                    break;
                case 8:
                    sid = environmentAfterSid;
                    break;
                case 9:
                    sid = windAfterSid;
                    break;
                case 10:
                    sid = visibilityAfterSid;
                    break;
                case 11:
                    sid = humitureAfterSid;
                    break;
                case 12:
                    sid = fainfallAfterSid;
                    break;
                case 13:
                    sid = solarAfterSid;
                    break;
                case 14:
                    sid = roadAfterSid;
                    break;
            }

            Call<UploadSiteVerificationPng> call;
            // TextUtils.isEmpty treats null and "" alike, so both the first upload of a category
            // and a cleared sid use the one-argument call.
            if(TextUtils.isEmpty(sid)){
                call = RetrofitUtil.getService(MonitorService.class).stationInspectionUploadPng(imgPart);
            }else{
                RequestBody sidRequestBody = RequestBody.create(MediaType.parse("text/plain"), sid);
                call = RetrofitUtil.getService(MonitorService.class).stationInspectionUploadPng(imgPart,sidRequestBody);
            }
            // Logs the request URL before it is queued, under the tag "test" at error level.
            Log.e("test",call.request().url().toString());
            call.enqueue(new DefaultCallBack<UploadSiteVerificationPng>() {
                @Override
                protected void onSuccess(UploadSiteVerificationPng uploadSiteVerificationPng) {
                    // A null body is ignored. Otherwise the first element of getData supplies the
                    // sId, overwriting whatever that category held before.
                    if(uploadSiteVerificationPng != null){
                        switch (uploadType){
                            case 1:
                                environmentSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 2:
                                windSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 3:
                                visibilitySid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 4:
                                humitureSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 5:
                                fainfallSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 6:
                                solarSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 7:
                                roadSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 8:
                                environmentAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 9:
                                windAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 10:
                                visibilityAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 11:
                                humitureAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 12:
                                fainfallAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 13:
                                solarAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                            case 14:
                                roadAfterSid = uploadSiteVerificationPng.getData().get(0).getSId();
                                break;
                        }
                        Log.e("test","图片上传"+uploadSiteVerificationPng.getData().get(0).toString());
                    }


                }

                @Override
                protected void onFail(Call<UploadSiteVerificationPng> call, Throwable throwable) {
                    super.onFail(call, throwable);
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }catch (Exception e){
            // Any exception while building or queuing the request is only printed. The photo stays
            // in its adapter and the category sid does not change.
            e.printStackTrace();
        }
    }

    // 提交信息
    private void commit() {
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears. For example, with a station chosen and only the environment photo uploaded, the
        // wind message appears and the later categories are not checked.
        if(TextUtils.isEmpty(station_sp.getText().toString())){
            ToastUtil.showToast("站点不能为空！");
            return;
        }

        // A category counts as filled when its sid is non-empty, not when its adapter holds files.
        // A photo whose upload has not returned yet, or has failed, does not count.
        if(TextUtils.isEmpty(environmentSid)){
            ToastUtil.showToast("维修前整体环境照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(windSid)){
            ToastUtil.showToast("维修前风速风向照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(visibilitySid)){
            ToastUtil.showToast("维修前能见度照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(humitureSid)){
            ToastUtil.showToast("维修前温湿度照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(fainfallSid)){
            ToastUtil.showToast("维修前雨量照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(solarSid)){
            ToastUtil.showToast("维修前太阳能板照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(roadSid)){
            ToastUtil.showToast("维修前路面状况照片数量不能为0！");
            return;
        }

        // The after-repair checks run only after all seven before-repair sids have passed.
        if(TextUtils.isEmpty(environmentAfterSid)){
            ToastUtil.showToast("维修后整体环境照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(windAfterSid)){
            ToastUtil.showToast("维修后风速风向照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(visibilityAfterSid)){
            ToastUtil.showToast("维修后能见度照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(humitureAfterSid)){
            ToastUtil.showToast("维修后温湿度照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(fainfallAfterSid)){
            ToastUtil.showToast("维修后雨量照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(solarAfterSid)){
            ToastUtil.showToast("维修后太阳能板照片数量不能为0！");
            return;
        }

        if(TextUtils.isEmpty(roadAfterSid)){
            ToastUtil.showToast("维修后路面状况照片数量不能为0！");
            return;
        }

        StationMaintenanceEntity stationMaintenanceEntity = new StationMaintenanceEntity();

        // The spinner entries are "staNum staName", so the first space-separated token is the
        // station number. For example, "53614 Name" gives "53614".
        stationMaintenanceEntity.setStationNum(station_sp.getText().toString().split(" ")[0]);
        // The fourteen sids go into matching Front and After fields of the entity, in the same
        // category order as type.
        stationMaintenanceEntity.setEnvironmentFront(environmentSid);
        stationMaintenanceEntity.setWindFront(windSid);
        stationMaintenanceEntity.setVisibilityFront(visibilitySid);
        stationMaintenanceEntity.setHumitureFront(humitureSid);
        stationMaintenanceEntity.setFainfallFront(fainfallSid);
        stationMaintenanceEntity.setSolarFront(solarSid);
        stationMaintenanceEntity.setRoadFront(roadSid);

        stationMaintenanceEntity.setEnvironmentAfter(environmentAfterSid);
        stationMaintenanceEntity.setWindAfter(windAfterSid);
        stationMaintenanceEntity.setVisibilityAfter(visibilityAfterSid);
        stationMaintenanceEntity.setHumitureAfer(humitureAfterSid);
        stationMaintenanceEntity.setFainfallAfter(fainfallAfterSid);
        stationMaintenanceEntity.setSolarAfter(solarAfterSid);
        stationMaintenanceEntity.setRoadAfter(roadAfterSid);

        // No check is made on the record, so an empty text box is sent as an empty string.
        stationMaintenanceEntity.setRecord(et_record.getText().toString());

        // The verifier is the nickname stored by SpUtil for the logged-in user, read at submit
        // time.
        stationMaintenanceEntity.setVerifier(SpUtil.getNickname(getContext()));

        // Gson writes the entity's fields as one JSON object. That string is both logged and sent
        // as the request body.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(stationMaintenanceEntity);
        Log.e("test", jsonStr);

        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), jsonStr);


        // siteInspection posts the JSON body. Of the reply, only getMsg is checked below.
        Call<GridValueResponse> gridValueResponseCall = RetrofitUtil.getService(MonitorService.class).siteInspection(requestBody);
        Log.e("test",gridValueResponseCall.request().url().toString());

        gridValueResponseCall.enqueue(new Callback<GridValueResponse>() {
            @Override
            public void onResponse(Call<GridValueResponse> call, Response<GridValueResponse> response) {
                // The report counts as accepted only when the body is non-null and msg equals "ok"
                // exactly. Calling equals on the literal also covers a null msg.
                if(response.body() != null && "ok".equals(response.body().getMsg())){
                    ToastUtil.showToast("上传成功");
                    // On success the form is reset: adapters emptied, lists hidden, placeholders
                    // and add buttons shown again, and sids cleared. The next report then starts
                    // with no sid in any category,
                    // and its first uploads go out without one.
                    environmentAdapter.removeAll();
                    // Adapters are emptied first, and the lists are hidden afterwards, so no row
                    // is drawn again from the old files.
                    windAdapter.removeAll();
                    visibilityAdapter.removeAll();
                    humitureAdapter.removeAll();
                    fainfallAdapter.removeAll();
                    solarAdapter.removeAll();
                    roadAdapter.removeAll();

                    environmentAfterAdapter.removeAll();
                    windAfterAdapter.removeAll();
                    visibilityAfterAdapter.removeAll();
                    humitureAfterAdapter.removeAll();
                    fainfallAfterAdapter.removeAll();
                    solarAfterAdapter.removeAll();
                    roadAfterAdapter.removeAll();


                    rv_environment.setVisibility(View.GONE);
                    rv_wind.setVisibility(View.GONE);
                    rv_visibility.setVisibility(View.GONE);
                    rv_humiture.setVisibility(View.GONE);
                    rv_fainfall.setVisibility(View.GONE);
                    rv_solar.setVisibility(View.GONE);
                    rv_road.setVisibility(View.GONE);

                    rv_environment_after.setVisibility(View.GONE);
                    rv_wind_after.setVisibility(View.GONE);
                    rv_visibility_after.setVisibility(View.GONE);
                    rv_humiture_after.setVisibility(View.GONE);
                    rv_fainfall_after.setVisibility(View.GONE);
                    rv_solar_after.setVisibility(View.GONE);
                    rv_road_after.setVisibility(View.GONE);

                    // Clearing the sids ensures commit rejects a second submit until new photos
                    // have been uploaded in every category.
                    environmentSid = null;
                    windSid = null;
                    visibilitySid = null;
                    humitureSid = null;
                    fainfallSid = null;
                    solarSid = null;
                    roadSid = null;

                    environmentAfterSid = null;
                    windAfterSid = null;
                    visibilityAfterSid = null;
                    humitureAfterSid = null;
                    fainfallAfterSid = null;
                    solarAfterSid = null;
                    roadAfterSid = null;

                    // The placeholders and add buttons were locals in initView, so they are found
                    // again by id to be shown.
                    mView.findViewById(R.id.tv_environment).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_wind).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_visibility).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_humiture).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_fainfall).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_solar).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_road).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_environment_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_wind_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_visibility_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_humiture_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_fainfall_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_solar_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tv_road_after).setVisibility(View.VISIBLE);

                    mView.findViewById(R.id.iv_add_environment).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_wind).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_visibility).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_humiture).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_fainfall).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_solar).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_road).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_environment_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_wind_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_visibility_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_humiture_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_fainfall_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_solar_after).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.iv_add_road_after).setVisibility(View.VISIBLE);

                    // Only the record text is cleared. The spinner keeps its chosen station, and
                    // the displayed coordinates stay as they were.
                    et_record.setText("");
                }else{
                    // On a rejected reply the form, photos and sids are left unchanged, so the
                    // user can press submit again.
                    ToastUtil.showToast("上传失败");
                }
            }

            @Override
            public void onFailure(Call<GridValueResponse> call, Throwable t) {
                // A network or parse failure gives the same toast as a rejected reply and also
                // leaves the form as it was.
                ToastUtil.showToast("上传失败");
            }
        });
    }

    @Override
    protected void initData() {
        // No stored user means an empty city string is sent instead of the user's city.
        UserEntity userInfo = SpUtil.getUserInfo(getContext());
        // Latitude is passed before longitude, and both are cast to float. Near 116 a float steps
        // by about 0.0000076, so small digits of the saved coordinate can shift.
        Call<StationCoord> stationCoordCall = RetrofitUtil.getService(MonitorService.class).findStationByCoordinate((float) cityManageNew.getLat(),(float)cityManageNew.getLon(),userInfo == null ? "" : userInfo.getCity());
        Log.e("test",stationCoordCall.request().url().toString());
        stationCoordCall.enqueue(new Callback<StationCoord>() {
            @Override
            public void onResponse(Call<StationCoord> call, Response<StationCoord> response) {
                // A null body leaves staData, resultMap and the spinner as they were, without a
                // toast.
                if(response.body() == null){
                    return;
                }
                staData = response.body().getStaData();

                // Collectors.groupingBy throws NullPointerException if getCity returns null for
                // any station, and that stops the rest of this callback.
                resultMap = staData.stream().collect(Collectors.groupingBy(StationCoord.StaData::getCity));

                List<String> staList = new ArrayList<>();

                // Each entry is "staNum staName". Because commit takes the text before the first
                // space, a station number without spaces is needed for the split to return the
                // whole number.
                for(StationCoord.StaData st : staData){
                    staList.add(st.getStaNum()+" "+st.getStaName());
                }

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, staList);
                station_sp.setAdapter(arrayAdapter);

                // Selection looks up staData by spinner position, which relies on staList and
                // staData having the same order.
                station_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        tv_lon.setText("经度"+staData.get(position).getLon());
                        tv_lat.setText("纬度"+staData.get(position).getLat());
                        v_coord.setVisibility(View.VISIBLE);
                        ll_coord.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // With no stations the spinner is set but empty, and the coordinate views keep
                // their state from the layout.
                if(staData.isEmpty()){
                    return;
                }
                // The first station's coordinates are shown up front, matching the entry listed
                // first in the spinner.
                tv_lon.setText("经度"+staData.get(0).getLon());
                tv_lat.setText("纬度"+staData.get(0).getLat());
                v_coord.setVisibility(View.VISIBLE);
                ll_coord.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<StationCoord> call, Throwable t) {
                ToastUtil.showToast("站点加载失败");
            }
        });
    }

    /**
     * Handles request code 1 (camera) and request code 3 (gallery). Files added here are only
     * shown: no upload starts, so they do not set a category sid, and list and placeholder
     * visibility are left as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // 拍照得到的图片文件
                    if (tempFile != null) {
                        // For the camera, the image goes to tempFile, which must already point at
                        // that file when the result comes back; the Intent is not read.
                        if (tempFile.getPath() != null) {
                            // The adapter is chosen by the type held when the result arrives,
                            // using the same 1 to 14 mapping as submitImg.
                            switch (type) {
                                case 1:
                                    environmentAdapter.addItem(tempFile);
                                    break;
                                case 2:
                                    windAdapter.addItem(tempFile);
                                    break;
                                case 3:
                                    visibilityAdapter.addItem(tempFile);
                                    break;
                                case 4:
                                    humitureAdapter.addItem(tempFile);
                                    break;
                                case 5:
                                    fainfallAdapter.addItem(tempFile);
                                    break;
                                case 6:
                                    solarAdapter.addItem(tempFile);
                                    break;
                                case 7:
                                    roadAdapter.addItem(tempFile);
                                    break;
                                case 8:
                                    environmentAfterAdapter.addItem(tempFile);
                                    break;
                                case 9:
                                    windAfterAdapter.addItem(tempFile);
                                    break;
                                case 10:
                                    visibilityAfterAdapter.addItem(tempFile);
                                    break;
                                case 11:
                                    humitureAfterAdapter.addItem(tempFile);
                                    break;
                                case 12:
                                    fainfallAfterAdapter.addItem(tempFile);
                                    break;
                                case 13:
                                    solarAfterAdapter.addItem(tempFile);
                                    break;
                                case 14:
                                    roadAfterAdapter.addItem(tempFile);
                                    break;
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showToast("您已取消拍照！");
                    // Clearing tempFile makes a later RESULT_OK for request code 1 add nothing,
                    // unless tempFile is set again first.
                    tempFile = null;
                }
                break;
            case 3:
                //如果版本低于4.4,直接跳转到handleImageBeforeKitKat(data)即可,4.4及高于：
                if (resultCode == Activity.RESULT_OK) {
                    // data is read without a null check, so RESULT_OK here assumes the gallery
                    // returned an Intent.
                    imageUri = data.getData();
                    // API 19 is KitKat, where document Uris from DocumentsContract first appear,
                    // so newer systems take the document-aware path.
                    if (Build.VERSION.SDK_INT >= 19) {
                        tempFile = handleImageOnKitKat(data);
                    } else {
                        tempFile = handleImageBeforeKitKat(data);
                    }
                    // No null check precedes this switch, so whatever File the handler returned is
                    // added directly to the adapter for the current type.
                    switch (type){
                        case 1:
                            environmentAdapter.addItem(tempFile);
                            break;
                        case 2:
                            windAdapter.addItem(tempFile);
                            break;
                        case 3:
                            visibilityAdapter.addItem(tempFile);
                            break;
                        case 4:
                            humitureAdapter.addItem(tempFile);
                            break;
                        case 5:
                            fainfallAdapter.addItem(tempFile);
                            break;
                        case 6:
                            solarAdapter.addItem(tempFile);
                            break;
                        case 7:
                            roadAdapter.addItem(tempFile);
                            break;
                        case 8:
                            environmentAfterAdapter.addItem(tempFile);
                            break;
                        case 9:
                            windAfterAdapter.addItem(tempFile);
                            break;
                        case 10:
                            visibilityAfterAdapter.addItem(tempFile);
                            break;
                        case 11:
                            humitureAfterAdapter.addItem(tempFile);
                            break;
                        case 12:
                            fainfallAfterAdapter.addItem(tempFile);
                            break;
                        case 13:
                            solarAfterAdapter.addItem(tempFile);
                            break;
                        case 14:
                            roadAfterAdapter.addItem(tempFile);
                            break;
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Unlike a cancelled camera result, a cancelled gallery pick leaves tempFile
                    // unchanged.
                    showToast("您已取消从相册选择图片！");
                }
                break;
        }
    }

    /**
     * 选择后处理回调，4.4以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File handleImageOnKitKat(Intent data) {
        // Turns a picked image Uri into a File by finding its path on disk in one of three ways:
        // through a document id, through a content query, or directly from a file Uri.
        String imagePath = null;
        Uri uri = data.getData();
        // Document Uris carry an id that has to be looked up in a provider. Other Uris are handled
        // by their scheme, so that content Uris are queried and file Uris are read directly.
        if (DocumentsContract.isDocumentUri(getContext(), uri)) {
            //如果是document类型的Uri,则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form "type:number". For example, "image:1234" gives
                // "1234", and the selection becomes "_id=1234" on the external images table.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.provides.downloads.documents".equals(uri.getAuthority())) {
                // For the downloads branch, the whole document id is parsed as a long. A
                // non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getDataColumn(uri,null,null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // imagePath stays null when the authority or scheme matches no branch, or when a query
        // finds no row.
        Log.d(TAG, "handleImageOnKitKat: " + imagePath);
        // The File(String) constructor throws NullPointerException when imagePath is null, so an
        // unresolved Uri ends in an exception here.
        return new File(imagePath);
    }

    /**
     * 通过Uri和selection来获取真实的图片路径
     */
    @SuppressLint("Range")
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row, or null when the query returns no
        // cursor or an empty one. The cursor is closed once a row has been read.
        String path = null;
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The Range warning is suppressed because getColumnIndex can return -1 when the
                // DATA column is missing.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Unlike getImagePath, this asks only for the DATA column. The finally block closes the cursor
     * on every path, including the early return.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException rather than returning -1
                // when the provider lacks the DATA column.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 选择后处理回调，4.4以前
     */
    private File handleImageBeforeKitKat(Intent data) {
        // Before KitKat the picked Uri is queried as it is, with no selection, and the path comes
        // from the first row it returns.
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        Log.d(TAG, "handleImageBeforeKitKat: " + imagePath);
        return new File(imagePath);
    }
}
