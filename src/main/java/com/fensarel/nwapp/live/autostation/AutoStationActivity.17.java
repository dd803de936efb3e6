package com.fensarel.nwapp.live.autostation;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.RiverBean;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.speaker.AsrFinishJsonData;
import com.fensarel.nwapp.speaker.AsrPartialJsonData;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.VoiceView;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动站点页面
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    /**
     * The river list is created up front so the removal step can always use it. The boundary lists
     * stay null until their layer is first shown.
     */
    private List<Polyline> riverPolylines = new ArrayList<>();
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> cjlyPolylines;

    private VoiceView voiceView;
    private ImageView next;

    private boolean isVoiceRecognised = false;
    /**
     * Holds the latest final recognition result. It starts empty and is only replaced, never
     * cleared, in this class.
     */
    String final_result = "";

    private AutoCompleteTextView autoCompleteTextView;

    String adCode = "";
    String adCodeNew = "";

    private AMap aMap;

    private EventManager asr;

    // true: searchElementData, false: requestAnyTimeData
    private boolean isSingleType = true;

    /**
     * A value of -1 means no river is selected. A river row counts as highlighted only when isOpen
     * is true and selectIndex equals its position.
     */
    public int selectIndex = -1;
    public boolean isOpen = false;

    /**
     * Every callback is empty, so registering this listener reacts to no player event.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int entryIndex) {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onFrame(int entryIndex) {

        }
    }

    /**
     * 城市边界
     */
    private void showCityBoundary(boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngList).color(Color.RED);
                            // The added lines are kept in the list so later calls can toggle them
                            // instead of drawing them again.
                            Polyline ploylines = aMap.addPolyline(options);
                            cityPolylines.add(ploylines);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * 华中边界
     */
    private void showHuaZhongBoundary(boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();
                        // Only the first ring of the bound is drawn. Each point is a two-number
                        // list with longitude at index 0 and latitude at index 1, so [114.3, 30.6]
                        // becomes LatLng(30.6, 114.3).
                        List<List<Double>> tmp = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < tmp.size(); j++) {
                            LatLng latLng = new LatLng(tmp.get(j).get(1), tmp.get(j).get(0));
                            latLngList.add(latLng);
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3)
                                .addAll(latLngList).color(Color.RED);
                        Polyline ploylines = aMap.addPolyline(options);
                        huazhongPolylines.add(ploylines);
                    } else {
                        if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                            for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                                huazhongPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
                        for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
                            huazhongPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 县边界
     */
    private void showCountyBoundary(boolean show) {
        // Unlike the other boundaries, an existing county layer is toggled on the calling thread.
        // A missing one is built in the background with the requested visibility, so a hide
        // request still builds the layer, hidden.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline poly : countyPolylines) {
                poly.setVisible(show);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(2)
                                    .addAll(latLngList).color(Color.RED);
                            Polyline ploylines = aMap.addPolyline(options);
                            // Applies the requested state to new lines, so a layer first built by
                            // a hide call stays hidden.
                            ploylines.setVisible(show);
                            countyPolylines.add(ploylines);
                        }
                    }
                }

            }).start();
        }

    }

    /**
     * 长江流域边界
     */
    private void showCjlyBoundary(boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //展示动作
                if (show) {
                    //无图层则创建，有图层则显示
                    if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
                        cjlyPolylines = new ArrayList<>();
                        List<List<LatLon>> bounds = MyApplication.getCjlyCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> tmp = bounds.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < tmp.size(); j++) {
                                LatLng latLng = new LatLng(tmp.get(j).getLat(), tmp.get(j).getLon());
                                latLngList.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngList).color(Color.RED);
                            Polyline ploylines = aMap.addPolyline(options);
                            cjlyPolylines.add(ploylines);
                        }
                    } else {
                        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                                cjlyPolylines.get(i).setVisible(show);
                            }
                        }
                    }
                } else {
                    //有图层则隐藏
                    if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
                        for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                            cjlyPolylines.get(i).setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "";
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
            logTxt += "引擎准备就绪，可以开始说话";
        } else if (name.equals("asr.begin")) {
            // 检测到用户的已经开始说话
            logTxt += "检测到用户的已经开始说话";
        } else if (name.equals("asr.end")) {
            // 检测到用户的已经停止说话
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
        } else if (name.equals("asr.partial")) {
            // 语音识别临时结果回调
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            // Partial events carry their JSON in params, and it is parsed here to pick up the
            // final result.
            parseAsrPartialJsonData(params);
        } else if (name.equals("asr.finish")) {
            // The voice dialog is closed on every finish event, whether recognition succeeded or
            // failed.
            voiceView.dismiss();

            // 识别结束
            logTxt += "识别结束";
            //关闭引擎
            asr.send("asr.stop", null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            Log.d("AutoStationActivity", "Result Params:" + params);
            // The finish JSON is read for its description and error codes.
            parseAsrFinishJsonData(params);
        }
    }

    private void parseAsrPartialJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrPartialJsonData data:" + data);
        Gson gson = new Gson();
        AsrPartialJsonData asrPartialJsonData = gson.fromJson(data, AsrPartialJsonData.class);

        String resultType = asrPartialJsonData.getResult_type();
        Log.d("AutoStationActivity", "resultType:" + resultType);
        // Only a partial result typed "final_result" is kept. Later ones overwrite earlier ones,
        // so final_result holds the last one received.
        if (resultType != null && resultType.equals("final_result")) {
            //最终识别结果
            final_result = asrPartialJsonData.getBest_result();
            Log.d("AutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
        }
    }

    private void parseAsrFinishJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrFinishJsonData data:" + data);
        Gson gson = new Gson();
        AsrFinishJsonData asrFinishJsonData = gson.fromJson(data, AsrFinishJsonData.class);
        String desc = asrFinishJsonData.getDesc();
        // Success is recognised only by this exact description text. Any other value, including a
        // missing one, takes the failure branch.
        if (desc != null && desc.equals("Speech Recognize success.")) {//语音识别成功
            //识别结果
            Log.d("AutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
            // Writes the last final partial result into the search box. If none arrived during
            // this session, the text is whatever final_result held before.
            autoCompleteTextView.setText(final_result);
            // Puts the cursor after the recognised text so typing continues at the end.
            autoCompleteTextView.setSelection(final_result.length());
            isVoiceRecognised = false;
        } else {
            //识别失败
            String error = asrFinishJsonData.getError();
            String errorStr = "\n错误码:" + error;
            String sub_error = asrFinishJsonData.getSub_error();
            String sub_errorStr = "\n错误子码:" + sub_error;

            String tip = errorStr + sub_errorStr;

        }
    }

    /**
     * 河流适配器
     */
    class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes false for attachToRoot because the RecyclerView attaches item views itself.
            return new ViewHolder(LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.item_search_hot_text, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv.setText(rivers[position]);

            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The first click selects a river and styles the clicked view directly. A
                        // click on a different river moves the selection and repaints all rows. A
                        // click on the row already selected does nothing.
                        if (!isOpen){
                           holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_pre));
                           holder.tv.setTextColor(Color.WHITE);
                           isOpen=true;
                           selectIndex=position;
                           extracted();
                        }else{
                            if (position!=selectIndex && isOpen==true){
                                selectIndex=position;
                                isOpen=true;
                                Log.e("test","selectIndex:"+selectIndex+"isOpen:"+isOpen);
                                // Repaints every row so the old selection loses its highlight and
                                // only selectIndex is drawn as selected.
                                notifyDataSetChanged();
                                extracted();
                            }

                        }
                }

                private void extracted() {
                    // Old river outlines are removed before the new river loads, so only one river
                    // is drawn at a time.
                    if (riverPolylines != null && riverPolylines.size() > 0) {
                        for (Polyline poly : riverPolylines) {
                            poly.remove();
                        }
                        riverPolylines.clear();
                    }
                    // The position indexes rivers, riverPath and riverCode together, so the three
                    // arrays must share the same order and length.
                    List<RiverBean.Features> river = MyApplication.getRiver(riverPath[position]);
                    Log.e("test", river.toString());
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            for (RiverBean.Features feature : river) {
                                RiverBean.Geometry geometry = feature.getGeometry();
                                // The coordinates are turned into text and parsed again with Gson,
                                // so the same field can be read at whatever nesting depth its
                                // geometry type needs.
                                String s = geometry.getCoordinates().toString();
                                Gson gson = new Gson();
                                //如果是面
                                if (geometry.getType().equals("Polygon")) {
                                    List<List<List<Double>>> coordinates = gson.fromJson(s
                                            , new TypeToken<List<List<List<Double>>>>() {
                                            }.getType());
                                    for (List<List<Double>> list1 : coordinates) {
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int i = 0; i < list1.size(); i++) {
                                            // Index 1 is latitude and index 0 is longitude, so the
                                            // point [114.3, 30.6] maps to LatLng(30.6, 114.3).
                                            LatLng latLng = new LatLng(list1.get(i).get(1), list1.get(i).get(0));
                                            latLngList.add(latLng);
                                        }
                                        PolylineOptions options = new PolylineOptions()
                                                .width(5)
                                                .addAll(latLngList).color(Color.BLUE);
                                        Polyline ploylines = aMap.addPolyline(options);
                                        riverPolylines.add(ploylines);
                                    }
                                } else {//其他类型按多层坐标解析
                                    // Any type other than Polygon is read one level deeper, as a
                                    // list of polygons, each a list of rings. A geometry with a
                                    // different depth will not parse into this shape.
                                    List<List<List<List<Double>>>> coordinates = gson.fromJson(s
                                            , new TypeToken<List<List<List<List<Double>>>>>() {
                                            }.getType());
                                    for (List<List<List<Double>>> list2 : coordinates) {
                                        for (List<List<Double>> list3 : list2) {
                                            List<LatLng> latLngList = new ArrayList<>();
                                            for (int i = 0; i < list3.size(); i++) {
                                                LatLng latLng = new LatLng(list3.get(i).get(1), list3.get(i).get(0));
                                                latLngList.add(latLng);
                                            }
                                            PolylineOptions options = new PolylineOptions()
                                                    .width(5)
                                                    .addAll(latLngList).color(Color.BLUE);
                                            Polyline ploylines = aMap.addPolyline(options);
                                            riverPolylines.add(ploylines);
                                        }
                                    }
                                }
                                Log.e("test", s);
                            }
                        }
                    }.start();
                    // Both codes are set to the selected river's code before the data request is
                    // sent.
                    adCode = riverCode[position];
                    adCodeNew = riverCode[position];

                    // isSingleType decides which request the selected river code is sent to.
                    if (isSingleType) {
                        searchElementData(riverCode[position]);
                    } else {
                        requestAnyTimeData(riverCode[position]);
                    }
                }
            });
            // Both branches must set the style because holders are recycled. Without the reset, a
            // reused view would keep the highlight of an earlier row.
            if (selectIndex!=-1 &&selectIndex==position && isOpen==true){
                holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_pre));
                holder.tv.setTextColor(Color.WHITE);
            }else {
                holder.tv.setBackground(getResources().getDrawable(R.drawable.bg_river_normal));
                holder.tv.setTextColor(Color.BLACK);
            }
        }


        @Override
        public int getItemCount() {
            // The row count follows the rivers array, so the other river arrays must be at least
            // this long.
            return rivers.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv_item_text);

            }
        }
    }


}
