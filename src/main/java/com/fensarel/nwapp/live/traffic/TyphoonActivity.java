/*
 * Draws typhoon tracks on an AMap map and lets the user switch between recent typhoons and single
 * typhoons, and between forecast sources. requestLastestTyphoon fills the typhoon picker, then
 * fetches and draws every typhoon whose time falls within the last 24 hours. requestById draws the
 * chosen ids and also keeps each forecast source's markers and segments in per-source lists, so
 * the country picker can show one source at a time. Both paths clear the map and redraw two fixed
 * reference lines and a boundary layer. They then turn each TyphoonData into coloured dot markers:
 * a solid live track ending in an animated marker, plus dashed forecast tracks that start at the
 * last live point. Network callbacks write tableResult, typhoonId, typhoonIdName and centerList,
 * which the listeners in setListener read later.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.LatestTyphoonData;
import com.fensarel.nwapp.bean.live.TyphoonData;
import com.fensarel.nwapp.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.TyphoonDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

/**
 * 台风动画图
 */
public class TyphoonActivity extends BaseToolBarActivity {
    /**
     * Hosts the map. initView, onPause, onResume and onDestroy forward the activity's lifecycle to
     * it, which the map view needs in order to create, pause and release its rendering.
     */
    private MapView mapView;
    /**
     * Map controller taken from mapView once in initView. Every marker, polyline, camera move and
     * map listener goes through it, so it must be set before setListener runs or any request is
     * made.
     */
    private AMap aMap;

    /**
     * Reloads the latest-typhoon list and its recent tracks when clicked. It does the same work as
     * choosing the placeholder entry in the typhoon picker.
     */
    private Button btnSearch;
    /**
     * Opens TyphoonTableActivity. A response sets it VISIBLE only after storing a non-empty map in
     * tableResult, and an empty response sets it INVISIBLE again.
     */
    private Button btnShowTable;
    /**
     * Typhoon picker whose positions line up one to one with typhoonId. Position 0 is the
     * placeholder label and maps to the empty id, which means "reload latest".
     */
    private NiceSpinner spTyphoon;
    /**
     * Country picker. It lists the names collected in centerList after requestById, or the single
     * label 国家 when no forecast source matched or when the latest-typhoon path ran.
     */
    private NiceSpinner spCountry;
    /**
     * Shown at the start of each request and dismissed in that request's onComplete callback.
     */
    private LoadingView loadingView;
    /**
     * Display names that line up by index with countriesNickName. requestById turns a forecast
     * list's bulCenter code into the name at the same index, and the country listener matches
     * these exact strings. Reordering or renaming an entry therefore needs the same change in the
     * other array and in the listener's string comparisons.
     */
    private String [] countries = {"中国","日本","美国","中国香港","菲律宾","韩国"};
    /**
     * Codes compared with equals against each forecast list's first bulCenter. A code that is not
     * in this array adds nothing to centerList, so that source gets no entry in the country
     * picker.
     */
    private String [] countriesNickName = {"BABJ","RJTD","PGTW","VHHH","RPMM","RKSL"};

    /**
     * Current state of the location toggle. It starts true to match showMyLocation(true) in
     * initView, and each click of cbLocation flips it.
     */
    private boolean showLocation = true;
    /**
     * Zoom indicator that the camera listener sets to (int) zoom - 4. Nothing in this class reads
     * changes the user makes to the bar.
     */
    private VerticalSeekBar seekBar;
    /**
     * Zoom label whose text and top margin the camera listener recomputes after every camera move.
     */
    private TextView tvZoom;
    /**
     * Clickable view that toggles the user-location dot; setListener binds it and attaches its
     * listener.
     */
    private ImageView cbLocation;
    /**
     * Indicator whose visibility follows showLocation: GONE when the dot is hidden, VISIBLE when
     * it is shown.
     */
    private ImageView iv_location;
    /**
     * Kept as a field so the location toggle can change showMyLocation on the same style object
     * and apply it to the map again.
     */
    private MyLocationStyle myLocationStyle = null;
    /**
     * Per-source forecast layers filled only by requestById. Each list holds the dashed segments
     * of one forecast source, so the country picker can switch a whole source at once. This one
     * holds the getBabjdata segments, which are created visible.
     */
    private List<Polyline> chinaPolyline;
    /**
     * Dashed segments from getRjtddata. They are created hidden and shown only when 日本 is chosen.
     */
    private List<Polyline> japanPolyline;
    /**
     * Dashed segments from getPgtwdata. They are created hidden and shown only when 美国 is chosen.
     */
    private List<Polyline> usPolyline;
    /**
     * Dashed segments from getRpmmdata. They are created hidden and shown only when 菲律宾 is chosen.
     */
    private List<Polyline> filipinosPolyline;
    /**
     * Dashed segments from getRksldata. They are created hidden and shown only when 韩国 is chosen.
     */
    private List<Polyline> koreaPolyline;
    /**
     * Dashed segments from getVhhhdata. They are created hidden and shown only when 中国香港 is
     * chosen.
     */
    private List<Polyline> hkPolyline;

    /**
     * Dot markers for the getBabjdata points, created visible. Like every per-source list, it is
     * replaced with a new list only when its source data is non-empty. Otherwise it keeps the
     * reference from the previous requestById call.
     */
    private List<Marker> chinaMarker;
    /**
     * Dot markers for the getRjtddata points, created hidden.
     */
    private List<Marker> japanMarker;
    /**
     * Dot markers for the getPgtwdata points, created hidden.
     */
    private List<Marker> usMarker;
    /**
     * Dot markers for the getRpmmdata points, created hidden.
     */
    private List<Marker> filipinosMarker;
    /**
     * Dot markers for the getRksldata points, created hidden.
     */
    private List<Marker> koreaMarker;
    /**
     * Dot markers for the getVhhhdata points, created hidden.
     */
    private List<Marker> hkMarker;
    /**
     * Maps a level name to a hex colour. The keys must equal exactly the strings that the
     * wind-speed classification produces, because the looked-up value goes straight into
     * Color.parseColor. For example, level "TY" gives "#CC0000".
     */
    private Map<String,String> colorMarker;
    /**
     * Fixed six-point line drawn in #F81142 after every map clear. Its last vertex (0,105) is also
     * the first vertex of latLngs48, so the two lines meet there.
     */
    private List<LatLng> latLngs24; //显示预报可信时效的24小时
    /**
     * Fixed four-point line drawn in #F6ED36 after every map clear, starting at the shared (0,105)
     * vertex.
     */
    private List<LatLng> latLngs48; //显示预报可信时效的48小时

    /**
     * Text-label marker for 鄂州, created by the camera listener. It is kept so the previous label
     * can be removed before a new one is added, which leaves at most one label on the map from
     * that listener.
     */
    private Marker eZhouMarker;
    /**
     * Fixed position where the camera listener places the 鄂州 text label.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);

    /**
     * Last non-empty map returned by getTyphoonById on either request path, keyed as the server
     * returns it. The table button sends it to TyphoonTableActivity as a Serializable extra.
     */
    private Map<String,TyphoonData> tableResult;
    /**
     * Country names for the current requestById result, in the order babj, pgtw, rjtd, rksl, rpmm,
     * vhhh where each source has data. The country picker's position is used directly as an index
     * into this list.
     */
    private List<String> centerList;
    /**
     * Ids behind the typhoon picker's positions, with an empty string at index 0 for the
     * placeholder. The picker listener treats an empty id as a request to reload the latest
     * typhoons.
     */
    private List<String> typhoonId;//台风id
    /**
     * Strings of the form id + "_" + name, one per result and with no placeholder. Index k here
     * therefore matches index k+1 in typhoonId. The whole list is passed to TyphoonDialog whenever
     * a track marker is tapped.
     */
    private List<String> typhoonIdName;//台风id名称


    /**
     * Passes the layout and title resources to BaseToolBarActivity, which uses them to build the
     * screen.
     */
    public TyphoonActivity() {
        super( R.layout.activity_typhoon,R.string.title_activity_typhoon);
    }

    /**
     * Sets up the map and its fixed overlays, binds the views, fills the reference lines and the
     * level colour table, and then starts the first latest-typhoon request. The colour table and
     * the reference lists must be filled before that request: it draws the lists at once, and its
     * callback looks up colorMarker for every track point.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base class runs first; tvShare and tvDownload, used below, are inherited fields that
        // this class never assigns.
        super.initView(savedInstanceState);
        // Created once here; both request methods show it and both onComplete callbacks dismiss
        // it.
        loadingView = new LoadingView(this);

        mapView = (MapView) findViewById(R.id.map_view);
        // The map view must receive onCreate with the saved state before getMap is called, or it
        // has no map to hand back.
        mapView.onCreate(savedInstanceState);
        // Takes the controller only if none exists yet, so aMap keeps the same instance for the
        // life of the activity.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //禁止地图的手势旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);


        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // 设置定位蓝点的模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        // Replaces the default location dot with the ic_user_position image.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(
                R.mipmap.ic_user_position));
        // 显示系统定位蓝点
        myLocationStyle.showMyLocation(true);
        // The style is applied before location is enabled, so the first location update already
        // uses the custom icon.
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示显示系统定位蓝点，设置为false表示隐藏，默认是false
        aMap.setMyLocationEnabled(true);

        // Zoom indicator widgets. The camera listener in setListener writes to both, so they must
        // be bound here first.
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        // Shows the inherited share action in the toolbar.
        tvShare.setVisibility(View.VISIBLE);

        // These limits also bound the zoom values the camera listener receives, so the zoom it
        // sees always lies between 1 and 13.
        aMap.setMaxZoomLevel(13);//设置最大地图显示级别
        aMap.setMinZoomLevel(1);//设置最小地图显示级别
        //设置地图缩放级别
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(1);
        // Starts at zoom 1, the lowest level allowed above. At that zoom the camera listener hides
        // the 鄂州 label and places the zoom label at its largest top margin.
        aMap.moveCamera(zoom);
        //设置地图中心点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(29, 104)));


        // Bound here rather than in setListener because requestLastestTyphoon, started at the end
        // of this method, fills spTyphoon and spCountry and its callbacks change btnShowTable.
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowTable = (Button) findViewById(R.id.btn_table);
        spTyphoon = (NiceSpinner) findViewById(R.id.sp_typhoon);
        spCountry = (NiceSpinner) findViewById(R.id.sp_country);

        // Vertices of the first reference line; both request methods draw them in order as one
        // solid polyline.
        latLngs24 = new ArrayList<>();
        latLngs24.add(new LatLng(34,127));
        latLngs24.add(new LatLng(22,127));
        latLngs24.add(new LatLng(18,119));
        latLngs24.add(new LatLng(11,119));
        latLngs24.add(new LatLng(4.5,113));
        latLngs24.add(new LatLng(0,105));

        // Vertices of the second reference line, again drawn as one solid polyline.
        latLngs48 = new ArrayList<>();

        latLngs48.add(new LatLng(0,105));
        latLngs48.add(new LatLng(0,120));
        latLngs48.add(new LatLng(15,132));
        latLngs48.add(new LatLng(34,132));
        // One entry per level name the wind-speed classification can produce. A missing key would
        // hand null to Color.parseColor while markers are being drawn.
        colorMarker = new HashMap<>();
        colorMarker.put("TD","#05C3FF");
        colorMarker.put("STS","#3DBA3D");
        colorMarker.put("STY","#FA00FA");
        colorMarker.put("TS","#B1AF03");
        colorMarker.put("TY","#CC0000");
        colorMarker.put("SUPER TY","#9E004A");



        // First load. It relies on aMap, the reference lists, colorMarker and the two pickers, all
        // prepared above.
        requestLastestTyphoon();

        // Shows the inherited download action, which saves a screenshot of this activity labelled
        // 台风.
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the screenshot only once the map controller exists.
                if(aMap != null){
                    //截屏
                    MyCollectionUtil.takeScreenShot(TyphoonActivity.this,"台风");
                }
            }
        });


    }

    /**
     * 获取近期的台风
     */
    private void requestLastestTyphoon() {
        // Shown before any work, and hidden only in this request's onComplete.
        loadingView.showLoading();
        // clear removes every marker and polyline, including earlier tracks and any 鄂州 label. That
        // is why the boundary layer and both reference lines are added again right after.
        aMap.clear();
        // Adds the boundary outlines on a background thread, so they may appear on the map after
        // the lines below.
        showCityBoundary();
        // Same vertices and styling as in requestById, so both paths show identical reference
        // lines.
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs24)
                .width(6)
                .color(Color.parseColor("#F81142")));//24小时可信时效
        // The second reference line uses the same width of 6 but the colour #F6ED36.
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs48)
                .width(6)
                .color(Color.parseColor("#F6ED36")));

        // onSuccess rebuilds the typhoon picker, chooses its initial selection, and then fetches
        // and draws the tracks of typhoons whose time falls within the last 24 hours. onComplete
        // hides the loading view.
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>() {
            @Override
            protected void onSuccess(List<LatestTyphoonData> results) {
                // When the result is null or empty, nothing below runs. The pickers keep their old
                // content and the map shows only the boundary and reference lines.
                if (results != null && results.size() > 0) {
                    // Display labels for the typhoon picker, in the same order as typhoonId.
                    List<String> typhoonSpinner = new ArrayList<>();
                    typhoonIdName = new ArrayList<>();
                    // Placeholder label at index 0; it pairs with the empty id added to typhoonId
                    // below.
                    typhoonSpinner.add("近期无台风数据");
                    typhoonId = new ArrayList<>();
                    // Empty id for the placeholder. The picker listener sees it as empty and
                    // reloads latest data instead of calling requestById.
                    typhoonId.add("");
                    String idname;
                    for (int i = 0; i < results.size(); i++) {
                        LatestTyphoonData typhoonData = results.get(i);
                        String id = typhoonData.getId();
                        typhoonId.add(id);
                        String name = typhoonData.getName();

                        // Cuts the string at its last "." before parsing with the pattern
                        // yyyy-MM-dd HH:mm:ss. The string must contain a ".", otherwise
                        // lastIndexOf returns -1 and substring throws.
                        String minTime = typhoonData.getMinTime().substring(0, typhoonData.getMinTime().lastIndexOf("."));
                        // Reformats the time to " MM月dd日" with a leading space, which separates it
                        // from the name in the label built next.
                        minTime = DateUtils.reformat(minTime, "yyyy-MM-dd HH:mm:ss", " MM月dd日");
                        // Label = id without its first two characters, then 号, the name, the
                        // reformatted time and 起编. For example, an id of "XY07" contributes "07".
                        idname = id.substring(2) +"号"+ name + minTime + "起编";
                        typhoonSpinner.add(idname);
                        // Stored without a placeholder, so this list runs one index behind
                        // typhoonId.
                        typhoonIdName.add(id+"_"+name);
                    }
                    // Replaces the picker's adapter on every successful response; positions 1..n
                    // follow the order of results.
                    ArrayAdapter typhoonAdapter = new ArrayAdapter(TyphoonActivity.this, android.R.layout.simple_list_item_1, typhoonSpinner);
                    spTyphoon.setAdapter(typhoonAdapter);
                    // Runs whenever there is at least one result.
                    if(typhoonIdName != null && typhoonIdName.size()>0){
                        // now is the current time after DateUtils.bjToUtc, and the cutoff currLong
                        // is 24 hours before it. For example, if now is 12:00, any time after
                        // 12:00 on the previous day counts as recent.
                        long longDate = new Date().getTime();
                        long now = DateUtils.bjToUtc(longDate);
                        long currLong = DateUtils.addHours(now,-24);
                        // Only results.get(0) is examined to decide the initial selection; the
                        // other results do not affect it.
                        LatestTyphoonData latestTyphoonData = results.get(0);
                        String maxTime = latestTyphoonData.getMaxTime().substring(0, latestTyphoonData.getMaxTime().lastIndexOf("."));
                        long maxDate = DateUtils.parseLongDate(maxTime, "yyyy-MM-dd HH:mm:ss");
                        // If the first typhoon's max time is after the cutoff, the first real
                        // entry (index 1) is chosen; otherwise the placeholder (index 0) is
                        // chosen.
                        if(maxDate>currLong){
                            spTyphoon.setSelectedIndex(1);
                        }else {
                            spTyphoon.setSelectedIndex(0);
                        }
                    }

                    //未选台风时，国家默认“国家”
                    ArrayAdapter centerAdapter = new ArrayAdapter(TyphoonActivity.this, android.R.layout.simple_list_item_1, new String[]{"国家"});
                    // The country picker shows only the placeholder on this path, because
                    // per-source layers are built only by requestById.
                    spCountry.setAdapter(centerAdapter);

                    // Typhoons whose parsed time is after the 24-hour cutoff; only these have
                    // their tracks fetched and drawn.
                    List<LatestTyphoonData> list = new ArrayList<>();
                    // Recomputes the same 24-hour cutoff as above, because that one was declared
                    // inside the preceding if block and is out of scope here.
                    long longDate = new Date().getTime();
                    long now = DateUtils.bjToUtc(longDate);
                    long currLong = DateUtils.addHours(now,-24);
                    // The cutoff is formatted only so it can be written to the debug log.
                    String format = DateUtils.format(currLong, "yyyy-MM-dd HH:mm:ss");
                    Log.d(TAG, "format: "+format);
                    // Filters every result, not only the first one, against the cutoff.
                    for (int i = 0; i < results.size(); i++) {
                        LatestTyphoonData latestTyphoonData = results.get(i);
                        // Builds the time string to compare; its cut point comes from the last "."
                        // in the min-time string.
                        String minTime = latestTyphoonData.getMaxTime().substring(0, latestTyphoonData.getMinTime().lastIndexOf("."));
                        long minDate = DateUtils.parseLongDate(minTime, "yyyy-MM-dd HH:mm:ss");
                        // A strict comparison, so an entry whose parsed time equals the cutoff
                        // exactly is left out.
                        if(minDate > currLong){
                            list.add(latestTyphoonData);
                        }
                    }
                    //默认显示最新台风   没有显示  近期无台风
                    if(list.size()>0){
                        // Joins the ids with a trailing comma, e.g. ids A and B give "A,B,", and
                        // sends them to getTyphoonById in one call.
                        StringBuilder ids = new StringBuilder();
                        List<String> idss = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                             String id = list.get(i).getId();
                             ids.append(id+",");
                            idss.add(id);
                        }
                            // Second request, nested in the first. The outer onComplete may
                            // already have hidden the loading view while this one is still
                            // running.
                            Services.getMonitorService().getTyphoonById(ids.toString()).enqueue(new DefaultCallBack<Map<String, TyphoonData>>() {
                                @Override
                                protected void onSuccess(Map<String, TyphoonData> result) {
                                    // A non-empty map is kept for the table screen, and the table
                                    // button is shown.
                                    if(result != null && result.size()>0){
                                        btnShowTable.setVisibility(View.VISIBLE);
                                        tableResult = result;
                                        // Each key is also used as the title of that typhoon's
                                        // animated marker, taking the part after the last "_".
                                        Set<String> idnames = result.keySet();
                                        Iterator<String> it =idnames.iterator();
                                        while (it.hasNext()) {
                                            String idname =  it.next();
                                            TyphoonData result1 = result.get(idname);
                                            if(result1 != null){
                                                // One live track and six forecast tracks per
                                                // typhoon; any of them may be null or empty and is
                                                // then skipped.
                                                List<TyphoonDataEntity> repairData = result1.getLiveData();
                                                List<TyphoonDataEntity> repairData1 = result1.getBabjdata();
                                                List<TyphoonDataEntity> repairData2 = result1.getPgtwdata();
                                                List<TyphoonDataEntity> repairData3 = result1.getRjtddata();
                                                List<TyphoonDataEntity> repairData4 = result1.getRksldata();
                                                List<TyphoonDataEntity> repairData5 = result1.getRpmmdata();
                                                List<TyphoonDataEntity> repairData6 = result1.getVhhhdata();
                                                // Holds the position of the last live point once the
                                                // live track has been drawn. Each forecast track
                                                // below starts from this value.
                                                LatLng latLng = null;
                                                //添加实况台风
                                                if(repairData != null && repairData.size()>0){
                                                    // Sliding window holding at most two points, used to
                                                    // draw one segment per consecutive pair.
                                                    List<LatLng> latLngs  = new ArrayList<>();

                                                    for(int i=0;i<repairData.size();i++){
                                                        TyphoonDataEntity liveData = repairData.get(i);
                                                        // Wind speed used to pick the level. It is a boxed
                                                        // Double, so a null value would throw when it is
                                                        // unboxed in the comparisons below.
                                                        Double speed = liveData.getWinSContiMax();//风速
                                                        Double lat = liveData.getLat();
                                                        Double lon = liveData.getLon();
                                                        String  markerTyphoonLevel;
                                                        String markerColor;
                                                        // Classifies wind speed into a level. For example,
                                                        // 45.0 matches the fifth range and gives "STY".
                                                        // Values between the ranges, such as 17.15, and
                                                        // values of 9999 or more match no range and fall to
                                                        // the final "TD".
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }

                                                        // Looks up the level's hex colour. It tints the dot
                                                        // here and also colours the segment that ends at
                                                        // this point.
                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        // Builds a throwaway ImageView with a circle
                                                        // drawable tinted in the level colour, and turns it
                                                        // into the marker icon.
                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        // Converts the view into a bitmap descriptor, so the
                                                        // tint applied above is fixed into the icon.
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        // Anchor (0.5, 0.5) centres the dot on the track
                                                        // point rather than hanging it from its bottom edge.
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        // Attaches the data entity; the marker click
                                                        // listener reads it back to open TyphoonDialog for
                                                        // this point.
                                                        marker.setObject(liveData);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // Draws a segment when the window holds two points,
                                                        // then drops the older point. With points A, B, C:
                                                        // after B it draws A–B in B's colour, removes A, and
                                                        // after C it draws B–C.
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor(markerColor)));

                                                            // Leaves only the newest point, so the next point
                                                            // forms a segment with it.
                                                            latLngs.remove(0);
                                                        }
                                                        // Only the final live point gets the animated
                                                        // marker, and only it sets latLng for the forecast
                                                        // tracks.
                                                        if(i== repairData.size()-1){
                                                            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();

                                                            // Five inflated layouts become the frames of the
                                                            // animated typhoon icon, shown in list order.
                                                            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon1, null)));
                                                            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon2, null)));
                                                            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon3, null)));
                                                            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon4, null)));
                                                            giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon5, null)));

                                                            LatLng latLngtyhoon = new LatLng(lat, lon);

                                                            MarkerOptions markerOptions = new MarkerOptions();
                                                            // A flat marker lies on the map surface, and the
                                                            // centred anchor places the icon's middle on the
                                                            // last position.
                                                            markerOptions.setFlat(true);
                                                            markerOptions.anchor(0.5f, 0.5f);
                                                            // icons() with period(10) makes the marker cycle
                                                            // through the five frames instead of showing one
                                                            // static icon.
                                                            markerOptions.position(latLngtyhoon).icons(giflist).period(10);
                                                            Marker marker1 = aMap.addMarker(markerOptions);
                                                            // The title is the part of the response key after
                                                            // its last "_"; a key with no "_" is used whole.
                                                            marker1.setTitle(idname.substring(idname.lastIndexOf("_")+1));
                                                            marker1.setObject(liveData);
                                                            // Opens the title window at once so the typhoon's
                                                            // name shows without a tap.
                                                            marker1.showInfoWindow();
                                                            // Saves the final live position; each forecast block
                                                            // below adds it as its first point.
                                                            latLng = new LatLng(lat, lon);

                                                        }
                                                    }

                                                }
                                                //添加babjdata台风
                                                if(repairData1 != null && repairData1.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // Seeding the window with latLng makes the first
                                                    // dashed segment run from the last live point to the
                                                    // first forecast point.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData1.size();i++){
                                                        TyphoonDataEntity liveData1 = repairData1.get(i);
                                                        Double speed = liveData1.getWinSContiMax();//风速
                                                        Double lat = liveData1.getLat();
                                                        Double lon = liveData1.getLon();
                                                        String  markerTyphoonLevel=null;
                                                        String markerColor;
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }

                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData1);

                                                        // Because of the seed, the first pass already holds
                                                        // two points; each later pass adds one point and
                                                        // draws one segment.
                                                        latLngs.add(new LatLng(lat, lon));
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#FF0000"))
                                                            .setDottedLine(true));
                                                            // Drops the older point so the window keeps only the
                                                            // current position for the next segment.
                                                            latLngs.remove(0);
                                                        }
                                                    }

                                                }
                                                //添加rjtddata台风
                                                if(repairData3 != null && repairData3.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // The first forecast segment starts from the last
                                                    // live position.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData3.size();i++){
                                                        TyphoonDataEntity liveData3 = repairData3.get(i);
                                                        Double speed = liveData3.getWinSContiMax();//风速
                                                        Double lat = liveData3.getLat();
                                                        Double lon = liveData3.getLon();
                                                        String  markerTyphoonLevel;
                                                        String markerColor;
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }


                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData3);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // Every dashed segment in this block has the fixed
                                                        // colour #548B54; only the dots follow the wind
                                                        // level.
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#548B54"))
                                                                    .setDottedLine(true));
                                                            latLngs.remove(0);
                                                        }

                                                    }
                                                }
                                                //添加pgtwdata台风
                                                if(repairData2 != null && repairData2.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // Seeded with the live end point, as in the other
                                                    // forecast blocks.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData2.size();i++){
                                                        TyphoonDataEntity liveData2 = repairData2.get(i);
                                                        Double speed = liveData2.getWinSContiMax();//风速
                                                        Double lat = liveData2.getLat();
                                                        Double lon = liveData2.getLon();
                                                        String  markerTyphoonLevel;
                                                        String markerColor;
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }


                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData2);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // One dashed segment per consecutive pair, starting
                                                        // with the pair (last live point, first forecast
                                                        // point).
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#87CEEB"))
                                                                    .setDottedLine(true));
                                                            latLngs.remove(0);
                                                        }

                                                    }


                                                }
                                                //添加vhhhdata台风
                                                if(repairData6 != null && repairData6.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // Joins this forecast to the live track's end point.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData6.size();i++){
                                                        TyphoonDataEntity liveData6 = repairData6.get(i);
                                                        Double speed = liveData6.getWinSContiMax();//风速
                                                        Double lat = liveData6.getLat();
                                                        Double lon = liveData6.getLon();
                                                        String  markerTyphoonLevel;
                                                        String markerColor;
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }


                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData6);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // Draws the dashed segment and keeps only the newest
                                                        // point.
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#B8860b"))
                                                                    .setDottedLine(true));
                                                            latLngs.remove(0);
                                                        }

                                                    }
                                                }
                                                //添加rpmmdata台风
                                                if(repairData5 != null && repairData5.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // Joins this forecast to the live track's end point.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData5.size();i++){
                                                        TyphoonDataEntity liveData5 = repairData5.get(i);
                                                        Double speed = liveData5.getWinSContiMax();//风速
                                                        Double lat = liveData5.getLat();
                                                        Double lon = liveData5.getLon();
                                                        String  markerTyphoonLevel;
                                                        String markerColor;
                                                        if (speed <= 17.1) {
                                                            markerTyphoonLevel="TD";
                                                        } else if (speed >= 17.2 && speed <= 24.4) {
                                                            markerTyphoonLevel="TS";
                                                        } else if (speed >= 24.5 && speed <= 32.6) {
                                                            markerTyphoonLevel="STS";
                                                        } else if (speed >= 32.7 && speed <= 41.4) {
                                                            markerTyphoonLevel="TY";
                                                        } else if (speed >= 41.5 && speed <= 50.9) {
                                                            markerTyphoonLevel="STY";
                                                        } else if (speed >= 51.0 && speed <9999) {
                                                            markerTyphoonLevel="SUPER TY";
                                                        }else {
                                                            markerTyphoonLevel="TD";
                                                        }


                                                        markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData5);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // Draws the dashed segment and keeps only the newest
                                                        // point.
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#13A8B1"))
                                                                    .setDottedLine(true));
                                                            latLngs.remove(0);
                                                        }

                                                    }

                                                }
                                                //添加rksldata台风
                                                if(repairData4 != null && repairData4.size()>0){
                                                    List<LatLng> latLngs  = new ArrayList<>();
                                                    // Joins this forecast to the live track's end point.
                                                    latLngs.add(latLng);
                                                    for(int i=0;i<repairData4.size();i++){
                                                        TyphoonDataEntity liveData4 = repairData4.get(i);
                                                        Double speed = liveData4.getWinSContiMax();//风速
                                                        Double lat = liveData4.getLat();
                                                        Double lon = liveData4.getLon();
                                                        // The same thresholds as the if/else chains, written
                                                        // as one conditional expression; gaps between ranges
                                                        // and values of 9999 or more also end in "TD".
                                                        String  markerTyphoonLevel = speed <= 17.1 ? "TD" : speed >= 17.2 && speed <= 24.4 ? "TS"
                                                                : speed >= 24.5 && speed <= 32.6 ? "STS" : speed >= 32.7 && speed <= 41.4 ? "TY"
                                                                : speed >= 41.5 && speed <= 50.9 ? "STY" : speed >= 51.0 && speed <9999 ? "SUPER TY"
                                                                : "TD";

                                                        String markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                                        LatLng point = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();


                                                        ImageView imageView = new ImageView(TyphoonActivity.this);
                                                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        imageView.setLayoutParams(layoutParam);
                                                        imageView.setPadding(5, 5, 5, 5);// 设置填充
                                                        imageView.setImageResource(R.drawable.vp_circle_selected);
                                                        imageView.setColorFilter(Color.parseColor(markerColor));
                                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                                                imageView);
                                                        markerOption.position(point).anchor(0.5f, 0.5f)
                                                                .icon(icon);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        marker.setObject(liveData4);

                                                        latLngs.add(new LatLng(lat, lon));
                                                        // Draws the dashed segment and keeps only the newest
                                                        // point.
                                                        if(latLngs.size()==2){
                                                            aMap.addPolyline(new PolylineOptions()
                                                                    .addAll(latLngs)
                                                                    .width(6)
                                                                    .color(Color.parseColor("#AE00D9"))
                                                                    .setDottedLine(true));
                                                            latLngs.remove(0);
                                                        }

                                                    }

                                                }
                                            }
                                        }
                                    }else {
                                        // An empty map hides the table button. tableResult keeps
                                        // whatever the last non-empty response stored.
                                        btnShowTable.setVisibility(View.INVISIBLE);
                                    }

                                }
                            });
                    }
                }
            }

            @Override
            protected void onComplete() {
                // Hides the loading view when the latest-typhoon call finishes; the nested track
                // request does not wait for this.
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }
    /**
     *通过台风id批量获取
     */
    private void requestById( String typhoonId) {
        // Fetches the tracks for the given id string and draws them. Unlike the latest-typhoon
        // path, it also fills centerList and the per-source lists that the country picker toggles.
        loadingView.showLoading();
        // Removes earlier tracks, the reference lines and the 鄂州 label before this typhoon is
        // drawn.
        aMap.clear();
        // Boundary outlines are queued on their own thread after the map has been cleared.
        showCityBoundary();
        // Same first reference line as the latest-typhoon path.
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs24)
                .width(6)
                .color(Color.parseColor("#F81142")));//24小时可信时效
        // Same second reference line as the latest-typhoon path.
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs48)
                .width(6)
                .color(Color.parseColor("#F6ED36")));
        // The typhoon picker passes one id here; the server returns a map keyed per typhoon.
        Services.getMonitorService().getTyphoonById(typhoonId).enqueue(new DefaultCallBack<Map<String, TyphoonData>>() {
            @Override
            protected void onSuccess(Map<String, TyphoonData> result) {
                // On a non-empty result it stores the map for the table, fills the country picker
                // and draws each typhoon. An empty result only hides the table button.
                if(result != null && result.size()>0) {
                    btnShowTable.setVisibility(View.VISIBLE);
                    tableResult = result;
                    // New list on every call, shared by all typhoons in this result, so several
                    // typhoons can add the same country more than once.
                    centerList = new ArrayList();
                    Set<String> ids = result.keySet();
                    Iterator<String> it = ids.iterator();
                    while (it.hasNext()) {
                        String id = it.next();
                        TyphoonData result1 = result.get(id);
                        if (result1 != null) {
                            List<TyphoonDataEntity> repairData = result1.getLiveData();
                            List<TyphoonDataEntity> repairData1 = result1.getBabjdata();
                            List<TyphoonDataEntity> repairData2 = result1.getPgtwdata();
                            List<TyphoonDataEntity> repairData3 = result1.getRjtddata();
                            List<TyphoonDataEntity> repairData4 = result1.getRksldata();
                            List<TyphoonDataEntity> repairData5 = result1.getRpmmdata();
                            List<TyphoonDataEntity> repairData6 = result1.getVhhhdata();
                            // The first entry's bulCenter identifies the source. It is compared
                            // with each code, and a match at index i adds countries[i]. A
                            // bulCenter equal to countriesNickName[0] adds 中国.
                            if(repairData1 != null && repairData1.size()>0) {
                                String bulCenter = repairData1.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }

                            }
                            // getPgtwdata source, checked in the same way after babj.
                            if(repairData2 != null && repairData2.size()>0) {
                                String bulCenter = repairData2.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }
                            }
                            // getRjtddata source, checked third.
                            if(repairData3 != null && repairData3.size()>0) {
                                String bulCenter = repairData3.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }
                            }
                            // getRksldata source, checked fourth.
                            if(repairData4 != null && repairData4.size()>0) {
                                String bulCenter = repairData4.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }
                            }
                            // getRpmmdata source, checked fifth.
                            if(repairData5 != null && repairData5.size()>0) {
                                String bulCenter = repairData5.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }
                            }
                            // getVhhhdata source, checked last. This order decides the order of
                            // names in the country picker.
                            if(repairData6 != null && repairData6.size()>0) {
                                String bulCenter = repairData6.get(0).getBulCenter();
                                for(int i=0;i<countriesNickName.length;i++){
                                    if(bulCenter.equals(countriesNickName[i])){
                                        centerList.add(countries[i]);
                                    }
                                }
                            }
                            // The adapter is set inside the per-typhoon loop, so after the loop it
                            // shows everything collected so far. Position 0 then matches whichever
                            // source was found first.
                            if(centerList.size()>0){
                                ArrayAdapter centerAdapter = new ArrayAdapter(TyphoonActivity.this, android.R.layout.simple_list_item_1, centerList);
                                spCountry.setAdapter(centerAdapter);
                            }else {
                                //未选台风时，国家默认“国家”
                                ArrayAdapter centerAdapter = new ArrayAdapter(TyphoonActivity.this, android.R.layout.simple_list_item_1, new String[]{"国家"});
                                spCountry.setAdapter(centerAdapter);
                            }
                            // The last live position for this typhoon; it stays null unless a live
                            // track is drawn below.
                            LatLng latLng = null;
                            //添加实况台风
                            if(repairData != null && repairData.size()>0){
                                List<LatLng> latLngs  = new ArrayList<>();

                                for(int i=0;i<repairData.size();i++){
                                    TyphoonDataEntity liveData = repairData.get(i);
                                    // Boxed wind speed; it must not be null, because the
                                    // comparisons below unbox it.
                                    Double speed = liveData.getWinSContiMax();//风速
                                    Double lat = liveData.getLat();
                                    Double lon = liveData.getLon();
                                    String  markerTyphoonLevel;
                                    String markerColor;
                                    // Same wind-speed ranges as the other blocks. For example,
                                    // 30.0 lands in the third range, "STS", and colour #3DBA3D.
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }

                                    // The same colour is used for the dot and for the solid
                                    // segment that ends at this point.
                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    // The icon is a tinted circle snapshotted from a temporary
                                    // ImageView.
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    // Stores the entity so a tap on this dot opens TyphoonDialog
                                    // with this point's data.
                                    marker.setObject(liveData);

                                    latLngs.add(new LatLng(lat, lon));
                                    // Two points in the window produce one solid segment, and the
                                    // older point is then dropped.
                                    if(latLngs.size()==2){
                                        aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor(markerColor)));

                                        latLngs.remove(0);
                                    }
                                    // The final live point gets the five-frame animated marker and
                                    // records latLng.
                                    if(i== repairData.size()-1){
                                        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();

                                        giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon1, null)));
                                        giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon2, null)));
                                        giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon3, null)));
                                        giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon4, null)));
                                        giflist.add(BitmapDescriptorFactory.fromView(LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon5, null)));

                                        LatLng latLngtyhoon = new LatLng(lat, lon);

                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.setFlat(true);
                                        markerOptions.anchor(0.5f, 0.5f);
                                        // Cycles the five frames with period 10 at the last live
                                        // position.
                                        markerOptions.position(latLngtyhoon).icons(giflist).period(10);
                                        Marker marker1 = aMap.addMarker(markerOptions);
                                        // Uses this response key's text after its last "_" as the
                                        // marker title shown in the info window.
                                        marker1.setTitle(id.substring(id.lastIndexOf("_")+1));
                                        marker1.setObject(liveData);
                                        marker1.showInfoWindow();
                                        // The forecast tracks below start at this position.
                                        latLng = new LatLng(lat, lon);

                                    }
                                }

                            }
                            //添加babjdata台风
                            if(repairData1 != null && repairData1.size()>0){
                               // Fresh lists for this typhoon's babj layer; the country picker
                               // toggles whatever these fields hold when it runs.
                               chinaMarker = new ArrayList<>();
                               chinaPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Seeds the window so the first dashed segment starts at the last
                                // live point.
                                latLngs.add(latLng);
                                for(int i=0;i<repairData1.size();i++){
                                    TyphoonDataEntity liveData1 = repairData1.get(i);
                                    Double speed = liveData1.getWinSContiMax();//风速
                                    Double lat = liveData1.getLat();
                                    Double lon = liveData1.getLon();
                                    String  markerTyphoonLevel= null;
                                    String markerColor;
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }

                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData1);
                                    // Created visible, matching the default shown when 中国 is first
                                    // in centerList.
                                    marker.setVisible(true);
                                    // Recorded so isMarkerShow can hide or show every babj dot
                                    // together.
                                    chinaMarker.add(marker);

                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                        // The segment is kept as a Polyline so its visibility can
                                        // be switched later.
                                        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#FF0000"))
                                                .setDottedLine(true));
                                        // Segments of this source start visible, like its dots.
                                        polyline.setVisible(true);
                                        chinaPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }
                                }

                            }

                            //添加rjtddata台风
                            if(repairData3 != null && repairData3.size()>0){
                                // The rjtd layer is created hidden; selecting 日本 in the country
                                // picker shows it.
                                japanMarker = new ArrayList<>();
                                japanPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Joins this hidden forecast to the live end point.
                                latLngs.add(latLng);
                                for(int i=0;i<repairData3.size();i++){
                                    TyphoonDataEntity liveData3 = repairData3.get(i);
                                    Double speed = liveData3.getWinSContiMax();//风速
                                    Double lat = liveData3.getLat();
                                    Double lon = liveData3.getLon();
                                    String  markerTyphoonLevel;
                                    String markerColor;
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }


                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData3);
                                    // Hidden when created; only the country picker makes it
                                    // visible.
                                    marker.setVisible(false);
                                    // Recorded so the japan layer's dots can be switched as a
                                    // group.
                                    japanMarker.add(marker);


                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                       Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#548B54"))
                                                .setDottedLine(true));
                                       // Segments start hidden, together with this source's dots.
                                       polyline.setVisible(false);
                                       japanPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }

                                }
                            }

                            //添加pgtwdata台风
                            if(repairData2 != null && repairData2.size()>0){
                                // The pgtw layer is created hidden; selecting 美国 shows it.
                                usMarker = new ArrayList<>();
                                usPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Seeds the window with the live end point.
                                latLngs.add(latLng);
                                for(int i=0;i<repairData2.size();i++){
                                    TyphoonDataEntity liveData2 = repairData2.get(i);
                                    Double speed = liveData2.getWinSContiMax();//风速
                                    Double lat = liveData2.getLat();
                                    Double lon = liveData2.getLon();
                                    String  markerTyphoonLevel;
                                    String markerColor;
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }


                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData2);
                                    // Hidden until 美国 is selected.
                                    marker.setVisible(false);
                                    usMarker.add(marker);


                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#87CEEB"))
                                                .setDottedLine(true));
                                        // Hidden until 美国 is selected; recorded for group
                                        // toggling.
                                        polyline.setVisible(false);
                                        usPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }

                                }


                            }

                            //添加vhhhdata台风
                            if(repairData6 != null && repairData6.size()>0){
                                // The vhhh layer is created hidden; selecting 中国香港 shows it.
                                hkMarker = new ArrayList<>();
                                hkPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Seeds the window with the live end point.
                                latLngs.add(latLng);
                                for(int i=0;i<repairData6.size();i++){
                                    TyphoonDataEntity liveData6 = repairData6.get(i);
                                    Double speed = liveData6.getWinSContiMax();//风速
                                    Double lat = liveData6.getLat();
                                    Double lon = liveData6.getLon();
                                    String  markerTyphoonLevel;
                                    String markerColor;
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }


                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData6);
                                    // Hidden until 中国香港 is selected.
                                    marker.setVisible(false);
                                    hkMarker.add(marker);


                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#B8860b"))
                                                .setDottedLine(true));
                                        // Hidden until 中国香港 is selected; recorded for group
                                        // toggling.
                                        polyline.setVisible(false);
                                        hkPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }

                                }

                            }

                            //添加rpmmdata台风
                            if(repairData5 != null && repairData5.size()>0){
                                // The rpmm layer is created hidden; selecting 菲律宾 shows it.
                                filipinosMarker = new ArrayList<>();
                                filipinosPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Seeds the window with the live end point.
                                latLngs.add(latLng);

                                for(int i=0;i<repairData5.size();i++){
                                    TyphoonDataEntity liveData5 = repairData5.get(i);
                                    Double speed = liveData5.getWinSContiMax();//风速
                                    Double lat = liveData5.getLat();
                                    Double lon = liveData5.getLon();
                                    String  markerTyphoonLevel;
                                    String markerColor;
                                    if (speed <= 17.1) {
                                        markerTyphoonLevel="TD";
                                    } else if (speed >= 17.2 && speed <= 24.4) {
                                        markerTyphoonLevel="TS";
                                    } else if (speed >= 24.5 && speed <= 32.6) {
                                        markerTyphoonLevel="STS";
                                    } else if (speed >= 32.7 && speed <= 41.4) {
                                        markerTyphoonLevel="TY";
                                    } else if (speed >= 41.5 && speed <= 50.9) {
                                        markerTyphoonLevel="STY";
                                    } else if (speed >= 51.0 && speed <9999) {
                                        markerTyphoonLevel="SUPER TY";
                                    }else {
                                        markerTyphoonLevel="TD";
                                    }


                                    markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData5);
                                    // Hidden until 菲律宾 is selected.
                                    marker.setVisible(false);
                                    filipinosMarker.add(marker);


                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#13A8B1"))
                                                .setDottedLine(true));
                                        // Hidden until 菲律宾 is selected; recorded for group
                                        // toggling.
                                        polyline.setVisible(false);
                                        filipinosPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }

                                }

                            }

                            //添加rksldata台风
                            if(repairData4 != null && repairData4.size()>0){
                                // The rksl layer is created hidden; selecting 韩国 shows it.
                                koreaMarker = new ArrayList<>();
                                koreaPolyline = new ArrayList<>();
                                List<LatLng> latLngs  = new ArrayList<>();
                                // Seeds the window with the live end point.
                                latLngs.add(latLng);
                                for(int i=0;i<repairData4.size();i++){
                                    TyphoonDataEntity liveData4 = repairData4.get(i);
                                    Double speed = liveData4.getWinSContiMax();//风速
                                    Double lat = liveData4.getLat();
                                    Double lon = liveData4.getLon();
                                    // Same classification as the if/else chains, written as a
                                    // single conditional expression.
                                    String  markerTyphoonLevel = speed <= 17.1 ? "TD" : speed >= 17.2 && speed <= 24.4 ? "TS"
                                            : speed >= 24.5 && speed <= 32.6 ? "STS" : speed >= 32.7 && speed <= 41.4 ? "TY"
                                            : speed >= 41.5 && speed <= 50.9 ? "STY" : speed >= 51.0 && speed <9999 ? "SUPER TY"
                                            : "TD";

                                    String markerColor = colorMarker.get(markerTyphoonLevel);//获取图标颜色
                                    LatLng point = new LatLng(lat, lon);
                                    MarkerOptions markerOption = new MarkerOptions();


                                    ImageView imageView = new ImageView(TyphoonActivity.this);
                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imageView.setLayoutParams(layoutParam);
                                    imageView.setPadding(5, 5, 5, 5);// 设置填充
                                    imageView.setImageResource(R.drawable.vp_circle_selected);
                                    imageView.setColorFilter(Color.parseColor(markerColor));
                                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(
                                            imageView);
                                    markerOption.position(point).anchor(0.5f, 0.5f)
                                            .icon(icon);
                                    Marker marker = aMap.addMarker(markerOption);
                                    marker.setObject(liveData4);
                                    // Hidden until 韩国 is selected.
                                    marker.setVisible(false);
                                    koreaMarker.add(marker);


                                    latLngs.add(new LatLng(lat, lon));
                                    if(latLngs.size()==2){
                                        Polyline polyline = aMap.addPolyline(new PolylineOptions()
                                                .addAll(latLngs)
                                                .width(6)
                                                .color(Color.parseColor("#AE00D9"))
                                                .setDottedLine(true));
                                        // Hidden until 韩国 is selected; recorded for group
                                        // toggling.
                                        polyline.setVisible(false);
                                        koreaPolyline.add(polyline);

                                        latLngs.remove(0);
                                    }

                                }

                            }
                        }
                    }
                }else {
                    // An empty result hides the table button, but the map was already cleared, so
                    // only the reference lines and boundary remain.
                    btnShowTable.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            protected void onComplete() {
                // Hides the loading view that was shown when this request started.
                loadingView.dismiss();
                super.onComplete();
            }
        });

    }


    /**
     * Attaches all listeners. It uses aMap, btnShowTable, btnSearch and both pickers, so initView
     * must have bound them before this runs.
     */
    @Override
    protected void setListener() {
        super.setListener();
       //方法用来监听地图中心点的变化
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            // Called repeatedly while the camera moves; it only logs the zoom, and all updates
            // wait for the finish callback.
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChange: 地图的放大级别为: =="+zoom );

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // After each camera move, updates the 鄂州 label by zoom band and moves the zoom
                // indicator and label to match.
                float zoom = cameraPosition.zoom;
                // Zoom from 8 to 9 inclusive shows the label in a darker grey. A zoom such as 9.3
                // falls outside this band and hides the label.
                if(zoom >= 8 && zoom<=9){
                    if(eZhouMarker != null){
                        // Removes the previous label first, so repeated camera moves do not stack
                        // copies on the map.
                        eZhouMarker.remove();
                    }
                    // The label is a TextView snapshot placed at the eZhou position with the
                    // default marker anchor.
                    TextView textView = new TextView(TyphoonActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49,48,48));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker=aMap.addMarker(markerOptions);
                }else if(zoom >= 6 && zoom<8){
                    if(eZhouMarker != null){
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(TyphoonActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66,66,66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker=aMap.addMarker(markerOptions);

                }else {
                    if(eZhouMarker != null){
                        // Below 6, or above 9, the label is only hidden. It stays on the map and
                        // is removed or replaced the next time a band above is entered.
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                // Progress is the whole part of the zoom minus 4. For example, zoom 7.6 gives 7 -
                // 4 = 3.
                seekBar.setProgress((int) zoom - 4);
                float zoomText = zoom;
                // Reads the progress back from the bar, so the label shows whatever value the bar
                // actually holds.
                int progress = seekBar.getProgress();
                // Shows progress + 1; with progress 3 the label reads "4".
                tvZoom.setText("" + (progress + 1));
                // Caps the value used for the margin at 9, so zoom levels 10 to 13 share the
                // smallest offset.
                if (zoomText >= 10){
                    zoomText = 9;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // Top margin in dp = (8 - ((int) zoomText - 3)) * 10. For example, zoom 7.6 gives
                // (8 - 4) * 10 = 40, zoom 13 is capped to give 20, and zoom 1 gives 100.
                params.setMargins(DisplayUtil.dip2px(TyphoonActivity.this,3), DisplayUtil.dip2px(TyphoonActivity.this,(8 - ((int) zoomText - 3)) * 10), 0, 0);

                // Applies the changed params again so the new margin takes effect.
                tvZoom.setLayoutParams(params);
            }
        });


        // The location toggle views are bound here, not in initView, because only this listener
        // uses them.
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips showLocation, hides or shows iv_location, and applies the same style
                // object again with the new dot visibility.
                if(showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });

        //台风表格
        btnShowTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the table screen with the last non-empty typhoon map.
                Intent intent = new Intent(TyphoonActivity.this,TyphoonTableActivity.class);
                Bundle bundle = new Bundle();
                // tableResult is cast to Serializable and passed under the key "typhoon"; the
                // button is shown only after it has been set.
                bundle.putSerializable("typhoon",(Serializable) tableResult);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //台风id下拉列表点击事件
        spTyphoon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes typhoonId directly, because index 0 of both the labels and
                // the ids is the placeholder.
                String  idname = typhoonId.get(position);
                if(!TextUtils.isEmpty(idname)){
                    // A real id draws just that typhoon and rebuilds the country picker from its
                    // forecast sources.
                    requestById(idname);
                }else {
                    // The placeholder's empty id reloads the latest list instead, which also
                    // rebuilds this picker.
                    requestLastestTyphoon();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //台风国家属性下拉列表点击事件
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only acts after requestById has filled centerList. On the latest-typhoon path
                // the placeholder entry has no matching list and changes nothing.
                if(centerList!=null && centerList.size()>0){
                    // The picker position indexes centerList, which holds names in the order their
                    // sources were found.
                    String s = centerList.get(position);
                    // Each branch shows exactly one source's dots and dashed segments and hides
                    // the other five. Lists that are null or empty are ignored by the helpers.
                    if("中国".equals(s)){
                        isMarkerShow(chinaMarker,true);
                        isMarkerShow(japanMarker,false);
                        isMarkerShow(usMarker,false);
                        isMarkerShow(koreaMarker,false);
                        isMarkerShow(filipinosMarker,false);
                        isMarkerShow(hkMarker,false);
                        isPolylineShow(chinaPolyline,true);
                        isPolylineShow(japanPolyline,false);
                        isPolylineShow(usPolyline,false);
                        isPolylineShow(filipinosPolyline,false);
                        isPolylineShow(koreaPolyline,false);
                        isPolylineShow(hkPolyline,false);


                    }else if("日本".equals(s)){
                        // 日本 shows the rjtd layer built in requestById.
                        isMarkerShow(chinaMarker,false);
                        isMarkerShow(japanMarker,true);
                        isMarkerShow(usMarker,false);
                        isMarkerShow(koreaMarker,false);
                        isMarkerShow(filipinosMarker,false);
                        isMarkerShow(hkMarker,false);
                        isPolylineShow(chinaPolyline,false);
                        isPolylineShow(japanPolyline,true);
                        isPolylineShow(usPolyline,false);
                        isPolylineShow(filipinosPolyline,false);
                        isPolylineShow(koreaPolyline,false);
                        isPolylineShow(hkPolyline,false);

                    }else if("美国".equals(s)){
                        // 美国 shows the pgtw layer.
                        isMarkerShow(chinaMarker,false);
                        isMarkerShow(japanMarker,false);
                        isMarkerShow(usMarker,true);
                        isMarkerShow(koreaMarker,false);
                        isMarkerShow(filipinosMarker,false);
                        isMarkerShow(hkMarker,false);
                        isPolylineShow(chinaPolyline,false);
                        isPolylineShow(japanPolyline,false);
                        isPolylineShow(usPolyline,true);
                        isPolylineShow(filipinosPolyline,false);
                        isPolylineShow(koreaPolyline,false);
                        isPolylineShow(hkPolyline,false);

                    }else if("菲律宾".equals(s)){
                        // 菲律宾 shows the rpmm layer.
                        isMarkerShow(chinaMarker,false);
                        isMarkerShow(japanMarker,false);
                        isMarkerShow(usMarker,false);
                        isMarkerShow(koreaMarker,false);
                        isMarkerShow(filipinosMarker,true);
                        isMarkerShow(hkMarker,false);
                        isPolylineShow(chinaPolyline,false);
                        isPolylineShow(japanPolyline,false);
                        isPolylineShow(usPolyline,false);
                        isPolylineShow(filipinosPolyline,true);
                        isPolylineShow(koreaPolyline,false);
                        isPolylineShow(hkPolyline,false);

                    }else if("韩国".equals(s)){
                        // 韩国 shows the rksl layer.
                        isMarkerShow(chinaMarker,false);
                        isMarkerShow(japanMarker,false);
                        isMarkerShow(usMarker,false);
                        isMarkerShow(koreaMarker,true);
                        isMarkerShow(filipinosMarker,false);
                        isMarkerShow(hkMarker,false);
                        isPolylineShow(chinaPolyline,false);
                        isPolylineShow(japanPolyline,false);
                        isPolylineShow(usPolyline,false);
                        isPolylineShow(filipinosPolyline,false);
                        isPolylineShow(koreaPolyline,true);
                        isPolylineShow(hkPolyline,false);

                    }else if("中国香港".equals(s)){
                        // 中国香港 shows the vhhh layer.
                        isMarkerShow(chinaMarker,false);
                        isMarkerShow(japanMarker,false);
                        isMarkerShow(usMarker,false);
                        isMarkerShow(koreaMarker,false);
                        isMarkerShow(filipinosMarker,false);
                        isMarkerShow(hkMarker,true);
                        isPolylineShow(chinaPolyline,false);
                        isPolylineShow(japanPolyline,false);
                        isPolylineShow(usPolyline,false);
                        isPolylineShow(filipinosPolyline,false);
                        isPolylineShow(koreaPolyline,false);
                        isPolylineShow(hkPolyline,true);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //查询
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as choosing the placeholder in the typhoon picker: clear, redraw and reload
                // latest typhoons.
                requestLastestTyphoon();
            }
        });

        //点击台风站点弹框
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only track dots and animated markers carry a TyphoonDataEntity. The 鄂州 label and
                // other markers fail the instanceof check and open nothing.
                Object object = marker.getObject();
                if(object instanceof TyphoonDataEntity){
                    TyphoonDataEntity data = (TyphoonDataEntity)object;
                    showArriveStationInfo(data,typhoonIdName);
                }

                // Returning false leaves the map's default marker handling in place after the
                // dialog has been opened.
                return false;
            }
        });
    }

    /**
     * Opens TyphoonDialog with the tapped point's entity and the id_name list as arguments.
     * typhoonIdName is null until a latest-typhoon response with results has arrived.
     */
    private void showArriveStationInfo(TyphoonDataEntity data,List<String> typhoonIdName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", data);
        // The list is cast to Serializable and passed as the "typhoonIdName" argument.
        bundle.putSerializable("typhoonIdName", (Serializable) typhoonIdName);
        TyphoonDialog arriveStationDialog = new TyphoonDialog();
        arriveStationDialog.setArguments(bundle);
        // Every tap shows a new dialog under the same fragment tag.
        arriveStationDialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }
    /**
     * Sets every polyline in the list to the given visibility; a null or empty list does nothing,
     * so callers need not check first.
     */
    private void isPolylineShow(List<Polyline> polylines,boolean visible){
        if(polylines != null && polylines.size()>0){
            for(int i=0;i<polylines.size();i++){
                    polylines.get(i).setVisible(visible);
            }

        }
    }
    //设置标记显示或隐藏
    private void isMarkerShow(List<Marker> markers,boolean visible){
        // Same rule for markers: a null or empty list is a no-op, and otherwise every marker in it
        // is set to the given visibility.
        if(markers != null && markers.size()>0){
            for(int i=0;i<markers.size();i++){
                markers.get(i).setVisible(visible);
            }

        }
    }

    //地图上显示城市边界
    private void showCityBoundary() {
        // Reads the boundary rings and adds one red polyline per ring, on a new thread started on
        // every call.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each inner list is one outline ring of LatLon points, taken from the
                // application's AutoStationCity.
                List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                for (int i = 0;i < bound.size();i++){
                    List<LatLon> latLons = bound.get(i);
                    List<LatLng> latlngs = new ArrayList<>();
                    for (int j = 0;j < latLons.size();j++){
                        // Converts each LatLon into an AMap LatLng, keeping the point order of the
                        // ring.
                        latlngs.add(new LatLng(latLons.get(j).getLat(),latLons.get(j).getLon()));
                    }
                    // Thin red lines of width 3, thinner than the reference lines and tracks,
                    // which use width 6.
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latlngs).color(Color.RED);
                    aMap.addPolyline(polylineOptions);

                }
            }
        });
        // The method returns at once; the outlines appear whenever the thread finishes adding
        // them.
        thread.start();


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view along with the activity.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the map view's rendering along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources after the base class has handled destruction.
        mapView.onDestroy();
    }
}
