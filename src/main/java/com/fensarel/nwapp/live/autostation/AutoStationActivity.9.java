package com.fensarel.nwapp.live.autostation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.AutoStationTableBean;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.CustomRadioButton;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VoiceView;
import com.fensarel.nwapp.virus.VirusDataBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen for automatic-station observations. It also provides a top-100 ranking table, an
 * area-rainfall overlay, a radar loop, a river-chief filter and voice search.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private boolean isVoiceRecognised = false; //是否在语音识别

    private LinearLayout llRainOverlay;
    private GroundOverlay gol;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    /**
     * Area code passed to every data request. Empty means no area filter.
     */
    String adCode="";
    /**
     * Remembers the river area code so that turning river mode back on can restore it.
     */
    String adCodeNew="";
    private FrameLayout ivColor;
    private ImageView next,prev;
    private CheckBox cbOk,cbError,cbSuspicious,cbState;
    private EditText etTimeValueStart, etTimeValueEnd,etSingleTimeValue;
    private VoiceView voiceView;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvOther,tvSnow, tvRainOverlay,tvComprehensive;

    private boolean isShowXj;
    private boolean isShowRiver;

    private boolean isShowPop;
    private NiceSpinner spAreaTab, spStationTab, spTimeTab, spHourTab;
    private RadioGroup showTypeTab;
    private LinearLayout llSingleElement,llQuality;
    private CustomRadioButton showColorMapBtn;

    private LinearLayout llSearch;

    private RadioGroup anyTimeElementTab;
    private RecyclerView flex_tags;
    private AutoCompleteTextView autoCompleteTextView;

    private MapView mMapView;
    private ImageView ivStationXj, ivStationRadar, ivTableRank,ivSearch,iv_river ,cb_show_river;

    private TextView tvRadarTitle;


    private AMap aMap;

    /**
     * When set, element tabs do not restore the full area list.
     */
    private boolean isTianTai = false;
    private String[] areaArr = {"湖北省", "华中区域", "长江流域"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时", "1分钟"};
    /**
     * Request keys for area rainfall. Each entry pairs by index with the label in
     * rainOverTimeStrArr on the next line.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    /**
     * Initial selections: Hubei area, national stations, precipitation, hourly data.
     */
    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isSingleType = true;

    private int subElementIndex = 0;
    private PlayerAssistor playerAssistor;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    /**
     * Inverted meaning: true while the radar overlay is hidden.
     */
    private boolean isShowRadar = true;
    private List<DsStationBean> minuteArriveList;//分钟数据
    private List<SurfData> curSurfData;
    private List<VirusDataBean> virusArriveList;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<MeteoSubElement> subElements;

    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;
    /**
     * Backing list of the ranking table. The header sort click reads and reorders it.
     */
    List<AutoStationTableBean> valList = null;
    /**
     * River polylines are kept here so they can be hidden and shown again without being redrawn.
     */
    private List<Polyline> riverPolylines=new ArrayList<>();
    /**
     * Area-rainfall period key. It must be one of the rainOverTimeArr entries.
     */
    private String areaPlanType = "pre1h";

    /**
     * Handles every toolbar, element-tab, time-picker and map control click on this screen.
     * Element tabs reset the sub-element index and fetch new data for the current area code.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my_position://定位，回到默认视图
                // Default zoom in case areaType matches none of the cases.
                CameraUpdate position = CameraUpdateFactory.zoomTo(6);
                switch (areaType) {
                    case "hb"://湖北
                        position = CameraUpdateFactory.zoomTo(6);
                        switch (getResources().getConfiguration().orientation) {
                            case Configuration.ORIENTATION_PORTRAIT:
                                // Landscape centres further east than portrait for the same area.
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
                                break;
                            case Configuration.ORIENTATION_LANDSCAPE:
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
                                break;
                        }
                        break;
                    case "hz"://华中
                        position = CameraUpdateFactory.zoomTo(5);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 118.000000)));
                        }
                        break;
                    case "cjly":
                        //清空搜索框
                        autoCompleteTextView.setText("");
                        //隐藏搜索栏
                        llSearch.setVisibility(View.INVISIBLE);
                        position = CameraUpdateFactory.zoomTo(4);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 109.000000)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122)));
                        }
                        break;
                }
                // changeLatLng keeps the current zoom, so the zoom for the area is applied as a
                // separate step after the centre move.
                aMap.moveCamera(position);
                break;
            // Toggles the boundary layer and its red highlight together.
            case R.id.iv_station_xj://区划边界

                if (isShowXj) {
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                } else {
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                showCountyBoundary(isShowXj);
                break;
            case R.id.iv_station_radar://雷达
                // isShowRadar is true while the radar is off. A click with it true turns the radar
                // on and sets the flag to false.
                if (isShowRadar) {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                } else {
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Stops the frame player and removes the overlay. Either may not exist yet if
                    // the radar was never shown.
                    if (playerAssistor != null) {
                        playerAssistor.stop();
                    }
                    if (gol != null) {
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_station_query://站点查询
                startActivity(new Intent(AutoStationActivity.this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_station_search://搜索
                // Search is blocked while the river tags are visible, and also for the top-100
                // view.
                if (flex_tags.getVisibility() != View.GONE) {
                    showToast("河湖长开启中，暂不支持搜索");
                    return;
                }
                if (isShowT100()) {
                    showToast("top100暂不支持搜索");
                } else {
                    if (llSearch.getVisibility() == View.VISIBLE) {
                        llSearch.setVisibility(View.GONE);
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                    } else {
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.red));
                        llSearch.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_table_rank://表格数据排名
                // Shown and dismissed within the same click. The table is built synchronously in
                // between.
                LoadingView loadingView = new LoadingView(this);
                loadingView.showLoading();
                //利用view.inflate和PopupWindow组合
                View popView = View.inflate(AutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle =  popView.findViewById(R.id.tv_table_title);
                TextView tvTableTime =  popView.findViewById(R.id.tv_table_time);
                TextView alt =  popView.findViewById(R.id.tv_alt);
                TextView windd =  popView.findViewById(R.id.windd);
                TextView tvTableElement =  popView.findViewById(R.id.tv_table_element);
                LinearLayout llTableElement = popView.findViewById(R.id.ll_table_element);
                ImageView ivArrow = popView.findViewById(R.id.iv_arrow);
                // The fourth argument makes the popup focusable, so it takes key events while it
                // is open.
                final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView ivClose = popView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping off, the full-screen popup may extend past the screen bounds.
                pop.setClippingEnabled(false);
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rvTable = (RecyclerView) popView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));

                // valList is a field so that the header click listener further down sorts the list
                // built here. It is rebuilt each time the popup opens.
                valList = new ArrayList<AutoStationTableBean>();
                if (!isSingleType) {
                    String checkedTag = getCheckedTag(anyTimeElementTab);
                    tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                    String timeArrStr = getSubtitle();
                    Log.d("AutoStationActivity", "onClick: " + timeArrStr);
                    // getSubtitle must contain a space here. With none, lastIndexOf returns -1 and
                    // substring(0, -1) throws.
                    tvTableTime.setText(timeArrStr.substring(0, timeArrStr.lastIndexOf(" ")));

                    // This overwrites the elementType field with the any-time tab's tag. The value
                    // stays after the popup closes, and the comparator below reads it when it
                    // runs.
                    elementType = checkedTag;
                    String elementName = subElements.get(subElementIndex).getName();

                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tvTableElement.setText("降水量(mm)");
                        } else if ("tempMax".equals(elementType)) {
                            tvTableElement.setText("最高气温(℃)");
                        } else if ("tempMin".equals(elementType)) {
                            tvTableElement.setText("最低气温(℃)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("wind".equals(elementType)) {
                            alt.setVisibility(View.VISIBLE);
                            windd.setVisibility(View.VISIBLE);
                            tvTableElement.setText("风速(m/s)");
                        } else if ("humMax".equals(elementType)) {
                            tvTableElement.setText("最高湿度(%)");
                        } else if ("humMin".equals(elementType)) {
                            tvTableElement.setText("最低湿度(%)");
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        } else if ("other".equals(elementType)) {
                            tvTableElement.setText("积雪深度(cm)");
                        }else if ("otherEvpBig".equals(elementType)) {
                            tvTableElement.setText("蒸发(mm)");
                        }

                        for (SurfAnyTimeData dataBean : arriveList) {
                            Float value = 0f;
                            String city = dataBean.getCity();
                            String station = dataBean.getName();
                            String dd = "";
                            String altStr = "";
                            String ordinaryElement = "";
                            if ("pre".equals(elementType)) {//降水量
                                value = dataBean.getPre();
                                if (value == null) {
                                    continue;
                                } else if (value == 999990) {//出现999990判0
                                    value = 0f;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            } else if ("tempMax".equals(elementType)) {
                                value = dataBean.getTempMax();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("wind".equals(elementType)) {
                                // A missing gust speed becomes 999999, so the > 9999 check below
                                // drops that station instead of failing on a null.
                                String windValue = "" + dataBean.getWindMaxInstS();
                                if (dataBean.getWindMaxInstS() == null) {
                                    windValue = 999999 + "";
                                }
                                value = Float.parseFloat(windValue);
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                                dd = Utils.getWindDirection(dataBean.getWindMaxInstD());
                                altStr = Utils.deleteZero(dataBean.getAlt());
                                ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                            } else if ("tempMin".equals(elementType)) {
                                value = dataBean.getTempMin();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("humMax".equals(elementType)) {
                                value = dataBean.getMaxHum();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("humMin".equals(elementType)) {
                                value = dataBean.getMinHum();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                value = dataBean.getSnowDepth();
                                if (value == null) {
                                    continue;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            }else if ("otherEvpBig".equals(elementType)) {
                                value = dataBean.getEvpBig();
                                if (value == null) {
                                    continue;
                                } else if (value > 99999) {
                                    continue;
                                }
                            }

                            AutoStationTableBean bean = new AutoStationTableBean(station, city, value,ordinaryElement, dd, altStr);
                            valList.add(bean);
                        }
                        //排序
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                // Minimum temperature and minimum humidity rank smallest first,
                                // and every other any-time element ranks largest first.
                                if ("tempMin".equals(elementType) || "humMin".equals(elementType)) {
                                    if ((o1.getValue() - o2.getValue()) == 0)
                                        return 0;
                                    if ((o1.getValue() - o2.getValue()) < 0)//从小到大 最小的排在前面
                                        return -1;
                                    else
                                        return 1;
                                } else {
                                    if ((o2.getValue() - o1.getValue()) == 0)
                                        return 0;
                                    if ((o2.getValue() - o1.getValue()) < 0)//从大到小 最大的排在前面
                                        return -1;
                                    else
                                        return 1;
                                }
                            }
                        });
                        //排序并且筛选前一百的数据
                        if (valList != null && valList.size() >= 100) {
                            List<AutoStationTableBean> subList = valList.subList(0, 100);
                            valList = subList;
                        }
                        rvTable.setAdapter(new MyAdapter(valList, elementType));
                    }
                } else {
                    tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");

                    String timeArrStr = getSubtitle();
                    // Cuts the time text at its last space. Failing that, it cuts at the last
                    // newline, and if neither exists it shows the whole subtitle.
                    if (timeArrStr.contains(" ")) {
                        tvTableTime.setText(timeArrStr.substring(0,timeArrStr.lastIndexOf(" ")));
                    } else {
                        tvTableTime.setText(timeArrStr.substring(0, timeArrStr.lastIndexOf("\n") == -1 ? timeArrStr.length() : timeArrStr.lastIndexOf("\n")));
                    }

                    String elementName = subElements.get(subElementIndex).getName();
                    if ("pre".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(mm)");
                    } else if ("temp".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(℃)");
                        // An up arrow marks elements that the sort below lists smallest first.
                        if ("最低气温".equals(elementName) || "过去24小时最低气温".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("prs".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        tvTableElement.setText(elementName + "(hPa)");
                        if ("最低气压".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                    } else if ("hum".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("最小相对湿度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        if ("露点温度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(℃)");
                        } else {
                            tvTableElement.setText(elementName + "(%)");
                        }
                    } else if ("vis".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("最小水平能见度".equals(elementName)) {
                            ivArrow.setImageResource(R.mipmap.sort_up);
                        }
                        tvTableElement.setText(elementName + "(m)");
                    } else if ("other".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        if ("积雪深度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if ("现在天气".equals(elementName)) {
                            tvTableElement.setText(elementName);
                        } else if ("云底高度".equals(elementName)) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if ("蒸发".equals(elementName)) {
                            tvTableElement.setText(elementName + "(mm)");
                        }else {
                            tvTableElement.setText(elementName + "(成)");
                        }
                    } else if ("wind".equals(elementType)) {
                        alt.setVisibility(View.VISIBLE);
                        windd.setVisibility(View.VISIBLE);
                        // Wind reads its name from subWindElements at the same index. The header
                        // drops "风向", so "2分钟平均风向风速" is shown as "2分钟平均风速(m/s)".
                        elementName = subWindElements.get(subElementIndex).getName();
                        tvTableElement.setText((elementName.contains("风向") ? elementName.replace("风向", "") : elementName) + "(m/s)");
                    } else if ("comprehensive".equals(elementType)) {
                        alt.setVisibility(View.GONE);
                        windd.setVisibility(View.GONE);
                        elementName = subElements.get(subElementIndex).getName();
                        if (elementName.contains("总云量")) {
                            tvTableElement.setText(elementName + "(成)");
                        } else if (elementName.contains("云底高度")) {
                            tvTableElement.setText(elementName + "(米)");
                        } else if (elementName.contains("积雪深度")) {
                            tvTableElement.setText(elementName + "(cm)");
                        } else if (elementName.contains("雪压")) {
                            tvTableElement.setText(elementName + "(kg/㎡)");
                        } else {
                            tvTableElement.setText(elementName);
                        }
                    }

                    // Non-national stations take their 3, 6, 12 and 24 hour totals from
                    // virusArriveList. 1-hour and accumulated totals fall through to the later
                    // branches.
                    if (!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(elementName) || "过去6小时降水".equals(elementName) || "过去12小时降水".equals(elementName) || "过去24小时降水".equals(elementName))) {
                        if (virusArriveList != null && virusArriveList.size() > 0) {
                            for (VirusDataBean dataBean : virusArriveList) {
                                Double value = dataBean.getPre();
                                if (value == null) {
                                    continue;
                                } else if (value == 999990) {//出现999990判0
                                    value = 0d;
                                } else if (value > 9999 || value <= 0) {
                                    continue;
                                }
                                String station_Name = dataBean.getName();
                                String city = dataBean.getCity();

                                // The Double is turned into a float through its string form.
                                AutoStationTableBean bean = new AutoStationTableBean(station_Name, city, Float.parseFloat(value + ""));
                                valList.add(bean);
                            }
                        }
                    } else if ("comprehensive".equals(elementType)) {
                        elementName = subElements.get(subElementIndex).getName();
                        if (comprehArriveList != null && comprehArriveList.size() > 0) {
                            for (SurfComprehData dataBean : comprehArriveList) {
                                String city = dataBean.getCity();
                                String station = dataBean.getName();
                                Float value;
                                if ("总云量".equals(elementName)) {
                                    value = dataBean.getCloCov();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                    // Raw cover is divided by 10 and rounded to a whole number.
                                    // For example, 85 becomes 8.5 and rounds to 9; 84 gives 8.4
                                    // and becomes 8.
                                    value = (float) Math.round(value / 10f);
                                } else if ("云底高度".equals(elementName)) {
                                    value = dataBean.getCloHeightLom();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雨凇".equals(elementName)) {
                                    value = dataBean.getGlaze();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雾凇".equals(elementName)) {
                                    value = dataBean.getSori();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("电线积冰-现象".equals(elementName)) {
                                    value = dataBean.getEice();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("露".equals(elementName)) {
                                    value = dataBean.getDew();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("霜".equals(elementName)) {
                                    value = dataBean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("积雪".equals(elementName)) {
                                    value = dataBean.getGss();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("积雪深度".equals(elementName)) {
                                    value = dataBean.getSnowDepth();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雪压".equals(elementName)) {
                                    value = dataBean.getSnowPrs();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("结冰".equals(elementName)) {
                                    value = dataBean.getIce();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("雾".equals(elementName)) {
                                    value = dataBean.getFrost();
                                    if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value);
                                valList.add(bean);
                            }
                        }
                    } else if (AutoStationUtil.isOneMinute(hourType)) {
                        if (minuteArriveList != null && minuteArriveList.size() > 0) {
                            for (DsStationBean dataBean : minuteArriveList) {
                                Float value = 0f;
                                String ordinaryElement = "";
                                if ("累计降水".equals(elementName)) {
                                    // Null readings are mapped to 999999 so the > 99999 range
                                    // check after this chain drops them. 999999 is parsed through
                                    // a string because the getters can return null.
                                    value = Float.parseFloat("" + (dataBean.getSUM_PRE() == null ? 999999 : dataBean.getSUM_PRE()));
                                } else if ("逐分钟降水".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getPRE() == null ? 999999 : dataBean.getPRE()));
                                } else if ("当前气温".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getTEM() == null ? 999999 : dataBean.getTEM()));
                                } else if ("本站气压".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getPRS() == null ? 999999 : dataBean.getPRS()));
                                } else if ("相对湿度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getRHU() == null ? 999999 : dataBean.getRHU()));
                                } else if ("露点温度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getDPT() == null ? 999999 : dataBean.getDPT()));
                                } else if ("1分钟平均能见度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getVIS_HOR_1MI() == null ? 999999 : dataBean.getVIS_HOR_1MI()));
                                } else if ("最小水平能见度".equals(elementName)) {
                                    value = Float.parseFloat("" + (dataBean.getVIS_Min() == null ? 999999 : dataBean.getVIS_Min()));
                                } else if ("2分钟平均风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Avg_2mi() == null ? 999999 : dataBean.getWIN_S_Avg_2mi());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("10分钟平均风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Avg_10mi() == null ? 999999 : dataBean.getWIN_S_Avg_10mi());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("最大风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Max() == null ? 999999 : dataBean.getWIN_S_Max());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("瞬时风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_INST() == null ? 999999 : dataBean.getWIN_S_INST());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                } else if ("极大风向风速".equals(elementName)) {
                                    String s1m = "" + (dataBean.getWIN_S_Inst_Max() == null ? 999999 : dataBean.getWIN_S_Inst_Max());
                                    value = Float.parseFloat(s1m);
                                    ordinaryElement = value + "(" + Utils.windSpeedToLevelStr(value) + ")";
                                }

                                String city = dataBean.getCity();
                                String station = dataBean.getStation_Name();
                                // Precipitation rows at exactly 0 are dropped, but other minute
                                // elements keep 0. Calm wind and 0 °C are valid readings there.
                                if ("累计降水".equals(elementName) || "逐分钟降水".equals(elementName)) {
                                    if (value > 99999 || value <= 0)
                                        continue;
                                } else {
                                    if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                }

                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value, ordinaryElement);
                                valList.add(bean);
                            }
                        }
                    } else {
                        String ordinaryElement = "";
                        Float value = 0f;
                        String city = "";
                        String station = "";
                        String dd = "";
                        String altStr = "";

                        if (curSurfData != null && curSurfData.size() > 0) {
                            // Declared once outside the loop and never reset per row. A
                            // sub-element that does not assign a flag keeps -1 for every row,
                            // which routes them all to the OK checkbox.
                            int qQCFlag = -1;
                            for (SurfData dataBean : curSurfData) {
                                // Reset per station so a value, direction or altitude from the
                                // previous row cannot carry into a row whose branch does not set
                                // it.
                                value = 0f;
                                city = "";
                                station = "";
                                dd = "";
                                altStr = "";
                                ordinaryElement = "";

                                if ("pre".equals(elementType)) {
                                    SurfPreData surfPreData = dataBean.getSurfPreData();
                                    if ("过去1小时降水".equals(elementName)) {
                                        value = surfPreData.getPre1H();
                                        qQCFlag = surfPreData.getQpre1H();
                                    } else if ("过去3小时降水".equals(elementName)) {
                                        value = surfPreData.getPre3H();
                                        qQCFlag = surfPreData.getQpre3H();
                                    } else if ("过去6小时降水".equals(elementName)) {
                                        value = surfPreData.getPre6H();
                                        qQCFlag = surfPreData.getQpre6H();
                                    } else if ("过去12小时降水".equals(elementName)) {
                                        value = surfPreData.getPre12H();
                                        qQCFlag = surfPreData.getQpre12H();
                                    } else if ("过去24小时降水".equals(elementName)) {
                                        value = surfPreData.getPre24H();
                                        qQCFlag = surfPreData.getQpre24H();
                                    } else if ("累计降水".equals(elementName)) {
                                        value = surfPreData.getPre();
                                        qQCFlag = surfPreData.getQpre();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value == 999990) {
                                        value = 0f;
                                    } else if (value > 9999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("temp".equals(elementType)) {
                                    SurfTempData surfTempData = dataBean.getSurfTempData();
                                    if ("当前气温".equals(elementName)) {
                                        value = surfTempData.getTemperature();
                                        qQCFlag = surfTempData.getQtem();
                                    } else if ("最高气温".equals(elementName)) {
                                        value = surfTempData.getTempMax();
                                        qQCFlag = surfTempData.getQtemMax();
                                    } else if ("最低气温".equals(elementName)) {
                                        value = surfTempData.getTempMin();
                                        qQCFlag = surfTempData.getQtemMin();
                                    } else if ("24小时变温".equals(elementName)) {
                                        value = surfTempData.getTempChange24H();
                                        qQCFlag = surfTempData.getQtemChange24H();
                                    } else if ("过去24小时最高气温".equals(elementName)) {
                                        value = surfTempData.getTempMax24H();
                                        qQCFlag = surfTempData.getQtemMax24H();
                                    } else if ("过去24小时最低气温".equals(elementName)) {
                                        value = surfTempData.getTempMin24H();
                                        qQCFlag = surfTempData.getQtemMin24H();
                                    }

                                    // Temperatures have no lower bound here because negative
                                    // readings are valid. Only null and values above 9999 are
                                    // rejected.
                                    if (value == null) {
                                        continue;
                                    } else if (value > 9999) {
                                        continue;
                                    }
                                } else if ("prs".equals(elementType)) {
                                    SurfPrsData surfPrsData = dataBean.getSurfPrsData();
                                    if ("本站气压".equals(elementName)) {
                                        value = surfPrsData.getPressure();
                                        qQCFlag = surfPrsData.getQprs();
                                    } else if ("海平面气压".equals(elementName)) {
                                        value = surfPrsData.getPrsSea();
                                        qQCFlag = surfPrsData.getQprsSea();
                                    } else if ("最高气压".equals(elementName)) {
                                        value = surfPrsData.getPrsMax();
                                        qQCFlag = surfPrsData.getQprsMax();
                                    } else if ("最低气压".equals(elementName)) {
                                        value = surfPrsData.getPrsMin();
                                        qQCFlag = surfPrsData.getQprsMin();
                                    } else if ("3小时变压".equals(elementName)) {
                                        value = surfPrsData.getPrsChange3H();
                                        qQCFlag = surfPrsData.getQprsChange3H();
                                    } else if ("24小时变压".equals(elementName)) {
                                        value = surfPrsData.getPrsChange24H();
                                        qQCFlag = surfPrsData.getQprsChange24H();
                                    }

                                    // Pressure rows must lie above 0 and at most 99999.
                                    if (value == null) {
                                        continue;
                                    } else if (value > 99999 || value <= 0) {
                                        continue;
                                    }
                                } else if ("hum".equals(elementType)) {
                                    SurfHumData surfHumData = dataBean.getSurfHumData();
                                    if ("相对湿度".equals(elementName)) {
                                        value = surfHumData.getHumidity();
                                        qQCFlag = surfHumData.getQrhu();
                                        // Relative humidity drops 0, the minimum-humidity branch
                                        // keeps 0, and dew point has no lower bound because it can
                                        // be negative.
                                        if (value == null || value > 9999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("最小相对湿度".equals(elementName)) {
                                        value = surfHumData.getHumMin();
                                        qQCFlag = surfHumData.getQrhuMin();
                                        if (value == null || value > 9999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("露点温度".equals(elementName)) {
                                        value = surfHumData.getDpt();
                                        qQCFlag = surfHumData.getQdpt();
                                        if (value == null || value > 9999) {
                                            continue;
                                        }
                                    }
                                } else if ("vis".equals(elementType)) {
                                    SurfVisData surfVisData = dataBean.getSurfVisData();
                                    if ("1分钟平均能见度".equals(elementName)) {
                                        value = surfVisData.getVis1Mi();
                                        qQCFlag = surfVisData.getQvisHor1Mi();
                                    } else if ("10分钟平均水平能见度".equals(elementName)) {
                                        value = surfVisData.getVis10Mi();
                                        qQCFlag = surfVisData.getQvisHor10Mi();
                                    } else if ("最小水平能见度".equals(elementName)) {
                                        value = surfVisData.getVisMin();
                                        qQCFlag = surfVisData.getQvisMin();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value > 99999 || value < 0) {
                                        continue;
                                    }
                                } else if ("other".equals(elementType)) {
                                    SurfOtherData surfOtherData = dataBean.getSurfOtherData();
                                    if ("积雪深度".equals(elementName)) {
                                        value = surfOtherData.getSnowDepth();
                                        qQCFlag = surfOtherData.getQsnowDepth();
                                        // Snow depth 0 is kept in this table, unlike the any-time
                                        // snow table, which drops <= 0. The upper bound here is
                                        // 999.
                                        if (value == null || value > 999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("现在天气".equals(elementName)) {
                                        String weather = surfOtherData.getWeatherCode();
                                        // Empty codes and codes containing "-" are skipped before
                                        // parsing. Any other non-numeric text would make
                                        // Float.parseFloat throw.
                                        if (TextUtils.isEmpty(weather) || weather.contains("-")) {
                                            continue;
                                        }
                                        value = Float.parseFloat(weather);
                                        if (value > 999 || value <= 0) {
                                            continue;
                                        }
                                    } else if ("总云量".equals(elementName)) {
                                        value = surfOtherData.getCloudCovTotal();
                                        qQCFlag = surfOtherData.getQcloCov();
                                        if (value == null || value > 999 || value <= 0) {
                                            continue;
                                        }
                                        // Plain division with no rounding: a raw 85 is shown as
                                        // 8.5 (成). The comprehensive branch rounds instead.
                                        value = value / 10;
                                    } else if ("低云量".equals(elementName)) {
                                        value = surfOtherData.getCloudCovLow();
                                        qQCFlag = surfOtherData.getQcloCovLow();
                                        if (value == null || value > 999 || value <= 0) {
                                            continue;
                                        }
                                        value = value / 10;
                                    } else if ("云底高度".equals(elementName)) {
                                        value = surfOtherData.getCloHeightLom();
                                        qQCFlag = surfOtherData.getQcloHeightLom();
                                        if (value == null || value > 99999 || value < 0) {
                                            continue;
                                        }
                                    } else if ("蒸发".equals(elementName)) {
                                        value = surfOtherData.getEvpBig();
                                        qQCFlag = surfOtherData.getQevpBig();
                                        if (value == null || value > 99999||value<=0) {
                                            continue;
                                        }
                                    }
                                } else if ("wind".equals(elementType)) {
                                    SurfWindData surfWindData = dataBean.getSurfWindData();
                                    altStr = Utils.deleteZero(dataBean.getAlt());
                                    if ("2分钟平均风向风速".equals(elementName)) {
                                        value = surfWindData.getWindS2Mi();
                                        // The table shows the speed followed by its level in
                                        // brackets, and the direction goes into a separate column.
                                        ordinaryElement = surfWindData.getWindS2Mi()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS2Mi()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindD2Mi());
                                        qQCFlag = surfWindData.getQwinSAvg2Mi();
                                    } else if ("10分钟平均风向风速".equals(elementName)) {
                                        value = surfWindData.getWindS10Mi();
                                        ordinaryElement = surfWindData.getWindS10Mi()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindS10Mi()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindD10Mi());
                                        qQCFlag = surfWindData.getQwinSAvg10Mi();
                                    } else if ("最大风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSMax();
                                        ordinaryElement = surfWindData.getWindSMax()+"" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSMax()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDSMax());
                                        qQCFlag = surfWindData.getQwinSMax();
                                    } else if ("瞬时风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSInst();
                                        ordinaryElement = surfWindData.getWindSInst() + "" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInst()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDInst());
                                        qQCFlag = surfWindData.getQwinSInst();
                                    } else if ("极大风向风速".equals(elementName)) {
                                        value = surfWindData.getWindSInstMax();
                                        ordinaryElement = surfWindData.getWindSInstMax() + "" + "(" + Utils.windSpeedToLevelStr(surfWindData.getWindSInstMax()) + ")";
                                        dd = Utils.getWindDirection(surfWindData.getWindDInstMax());
                                        qQCFlag = surfWindData.getQwinSInstMax();
                                    }

                                    if (value == null) {
                                        continue;
                                    } else if (value > 999 || value < 0) {
                                        continue;
                                    }
                                }

                                // Rows are kept or dropped by quality flag: 1 follows the
                                // suspicious checkbox, 2 follows the error checkbox, and any other
                                // value follows the OK checkbox. That includes -1 when a branch
                                // never sets the flag, such as 现在天气.
                                if (qQCFlag == 1) {
                                    if (!cbSuspicious.isChecked()) {
                                        continue;
                                    }
                                } else if (qQCFlag == 2) {
                                    if (!cbError.isChecked()) {
                                        continue;
                                    }
                                } else {
                                    if (!cbOk.isChecked()) {
                                        continue;
                                    }
                                }

                                city = dataBean.getCity();
                                station = dataBean.getName();
                                AutoStationTableBean bean = new AutoStationTableBean(station, city, value, ordinaryElement,dd, altStr);
                                valList.add(bean);
                            }
                        }
                    }

                    //排序
                    final String finalName = elementName;
                    Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                        @Override
                        public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                            // Values are scaled by 10 and the difference is cut to an int, so two
                            // values less than 0.1 apart compare as equal. For example, 12.34
                            // against 12.30 gives (int)(0.4) = 0, and those rows keep their
                            // relative order. Rows go largest first, except for the "lowest" and
                            // "smallest" sub-elements listed on the next line.
                            int order = (int) (o2.getValue() * 10 - o1.getValue() * 10);
                            // These names must match the ones that switch the header arrow to
                            // sort_up further up. Otherwise the arrow and the actual order
                            // disagree.
                            if ("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) ||
                                    "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)) {
                                order = (int) (o1.getValue() * 10 - o2.getValue() * 10);
                            }
                            return order;
                        }
                    });
                    //排序并且筛选前一百的数据
                    if (valList != null && valList.size() >= 100) {
                        List<AutoStationTableBean> subList = valList.subList(0, 100);
                        valList = subList;
                    }

                    rvTable.setAdapter(new MyAdapter(valList, elementType));
                }

                // A one-element array lets the anonymous listener flip the flag while the local
                // stays effectively final. The state lives only as long as this popup.
                final boolean[] isReverse = {false};
                //设置点击排序事件
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first click always sorts ascending and marks the header red,
                        // whatever order the list was built in. Each later click flips between
                        // ascending and descending.
                        if (isReverse[0]) {
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    // Same int cut of the scaled difference as the initial sort:
                                    // values under 0.1 apart count as equal here too.
                                    return (int) (o2.getValue() * 10 - o1.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        } else {
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean o1, AutoStationTableBean o2) {
                                    return (int) (o1.getValue() * 10 - o2.getValue() * 10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                loadingView.dismiss();
                break;
            case R.id.iv_show_weather_code: //天气现象
                // With no weather codes collected, only a toast is shown and no dialog opens.
                if (weatherDialogStr == null || weatherDialogStr.size() <= 0) {
                    ToastUtil.showToast("暂无天气现象");
                    return;
                }
                AutoStationWeatherCodeDialog dialog = new AutoStationWeatherCodeDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("weatherCode", weatherDialogStr);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "weatherCode");
                break;
            case R.id.iv_voice_recognise:
                if (voiceView == null) {
                    voiceView = new VoiceView(this);
                }
                if (!voiceView.isShowing()) {
                    voiceView.show();
                }
                // The listener is set again on every click. Dismissing the dialog always stops
                // recognition, including when it was already showing.
                voiceView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stop();
                    }
                });
                // The flag is set before recognition starts.
                isVoiceRecognised = true;
                start();
                break;
            case R.id.cb_show_river:
                // River mode is refused while area rainfall is the selected element.
                if (tvRainOverlay.getVisibility()==View.VISIBLE&&tvRainOverlay.isSelected()){
                    showToast("面雨量暂不支持河湖长");
                    return;
                }
                if (llSearch.getVisibility()==View.VISIBLE){
                    llSearch.setVisibility(View.GONE);
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Turning river mode off only hides the polylines and keeps them in the list, so
                // turning it back on can show them again. The area code is cleared and data is
                // fetched unfiltered.
                if (isShowRiver){
                    iv_river.setVisibility(View.GONE);
                    flex_tags.setVisibility(View.GONE);
                    isShowRiver = false;
                    if (riverPolylines!=null &&riverPolylines.size()>0){
                        for (Polyline polyline:riverPolylines){
                            polyline.setVisible(false);
                        }
                    }
                    adCode ="";
                    if (isSingleType){
                        searchElementData(adCode);
                    }else {
                        requestAnyTimeData(adCode);
                    }
                }else {
                    isShowRiver = true;
                    iv_river.setVisibility(View.VISIBLE);
                    flex_tags.setVisibility(View.VISIBLE);
                    // On re-enable, the remembered river area code is restored and data is fetched
                    // again only if polylines exist. Otherwise the current data stays as it is.
                    if (riverPolylines!=null&&riverPolylines.size()>0){
                        for (Polyline polyline:riverPolylines){
                            polyline.setVisible(true);
                        }
                        adCode = adCodeNew;
                        if (isSingleType){
                            searchElementData(adCode);
                        }else {
                            requestAnyTimeData(adCode);
                        }
                    }
                }
                break;
            // Clears the search text, the area filter and the drawn lines, then fetches again
            // unfiltered in the current time mode.
            case R.id.iv_clear:
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if (isSingleType){
                    searchElementData(adCode);
                }else {
                    requestAnyTimeData(adCode);
                }
                break;
            // A picked time is checked against the look-back window for the current hour type
            // before any fetch.
            case R.id.time_value://时间点选
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // The picked time must be no more than 10 days before now, and future
                            // times pass. 10 * 24 * 3600 * 1000 = 864,000,000 ms is computed in
                            // int and still fits. A window of 25 days or more would overflow int
                            // before it is widened to long.
                            if (!(new Date().getTime() - millSeconds - 10 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                            // In hourly mode with area rainfall selected, a new time requests the
                            // rainfall overlay instead of station data.
                            if (tvRainOverlay.getVisibility()==View.VISIBLE&&tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else {
                                searchElementData(adCode);
                            }
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            // Minute data is limited to 5 days back: 5 * 24 * 3600 * 1000 =
                            // 432,000,000 ms.
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                            Log.e("test", "requestMinuteData14");
                            requestMinuteData();
                        } else {
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                            String time = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(time)){
                                // 分钟末位取整到0或5
                                String min = time.substring(time.length()-1, time.length());
                                String num = "0";
                                if (Double.parseDouble(min)<5){
                                    num = "0";
                                }else {
                                    num ="5";
                                }
                                etSingleTimeValue.setText(time.substring(0, time.length()-1)+num);
                            }
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            // The start time uses the same look-back windows as the single-time picker.
            case R.id.et_time_value_start://起始时间点选
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            if (!(new Date().getTime() - millSeconds - 10 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                        } else {
                            if (!(new Date().getTime() - millSeconds - 5 * 24 * 3600 * 1000 <= 0)) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end://结束时间点选
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millSeconds) {
                        // Unlike the start field, the end time is accepted without a range check.
                        if (AutoStationUtil.isHourType(hourType)) {
                            etTimeValueEnd.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(millSeconds, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.prev://时间切换，上一时次
                prevTime();
                break;
            case R.id.next://时间切换，下一时次
                nextTime();
                break;
            // The screenshot is named after the toolbar title.
            case R.id.tv_download://截图
                if (mMapView != null) {
                    MyCollectionUtil.takeScreenShot(this, title.getText().toString());
                }
                break;
            case R.id.tv_pre://降水
                // The element tabs are mutually exclusive. Each case deselects every other tab and
                // hides the area-rainfall row.
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // elementType and subElementIndex must be set before searchElementData, which
                // fetches for the current element.
                elementType = "pre";
                // Each element has its own sub-element list, so the index goes back to 0. An old
                // index could point past the end of a shorter list.
                subElementIndex = 0;
                isShowPop = true;
                // Both branches put the currently shown option first, so re-attaching the list
                // keeps that option as the spinner's first entry.
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                // Restores the full area list after the comprehensive element narrowed it to
                // Hubei. This is skipped when isTianTai is set.
                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                // Station types are restored only for the Hubei area.
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                // Restores both time modes if an earlier element narrowed the list.
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }

                searchElementData(adCode);
                break;
            case R.id.tv_temp://气温
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_press://气压
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.GONE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_hum://湿度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvComprehensive.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_vis://能见度
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_wind://风
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                } else {
                    if (spHourTab.getText().toString().equals("1分钟")){
                        hourArr = new String[]{"1分钟", "小时"};
                    }else {
                        hourArr = new String[]{"小时", "1分钟"};
                    }
                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                }

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                if (stationArr.length < 3 && AutoStationUtil.isHb(areaType)) {
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_other://其他要素
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(true);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                isShowPop = true;
                // "Other" allows hourly data from national stations only, so the spinners and
                // their backing types are forced to match.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                if (areaArr.length < 3 && !isTianTai) {
                    areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                }
                // Replaces the station list without restoring it later. The next element tab
                // restores it only for the Hubei area.
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                hourType = "hour";
                stationType = "1";
                elementType = "other";
                subElementIndex = 0;
                searchElementData(adCode);
                break;
            case R.id.tv_snow://积雪
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                tvComprehensive.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "other";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            case R.id.tv_comprehensive://综合
                Log.e("test", "onClick:tv_comprehensive");
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                // Comprehensive data exists only for Hubei national stations in hourly mode. Area,
                // station and hour type are all forced, not just their spinners.
                areaArr = new String[]{"湖北省"};
                spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                areaType = "hb";
                stationType = "1";
                hourType = "hour";
                elementType = "comprehensive";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            case R.id.tv_rain_overlay://面雨量
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                tvSnow.setSelected(false);
                tvComprehensive.setSelected(false);
                tvRainOverlay.setSelected(true);
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                //隐藏
                llQuality.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // The ranking table does not apply to area rainfall, so its button is greyed out
                // and disabled.
                ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);

                View contentView = View.inflate(this, R.layout.lv_list_view_army, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                ListView listView = contentView.findViewById(R.id.list_view);
                //选择器第三的二个参数，一定是textView的布局id，否则报错
                listView.setAdapter(new ArrayAdapter<>(this,
                        R.layout.pop_spinner_layout, rainOverTimeStrArr));
                //给列表条目添加单击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing an area-rainfall period turns river mode off and hides its
                        // polylines. The river toggle refuses to run while area rainfall is
                        // selected, so the two never show together.
                        iv_river.setVisibility(View.GONE);
                        flex_tags.setVisibility(View.GONE);
                        isShowRiver = false;
                        if (riverPolylines!=null &&riverPolylines.size()>0){
                            for (Polyline polyline:riverPolylines){
                                polyline.setVisible(false);
                            }
                        }
                        // rainOverTimeArr and rainOverTimeStrArr are matched by index: the list
                        // shows the label and the same position picks the request key. The two
                        // arrays must keep the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                // The period list opens under the single-element bar, and the fetch happens only
                // once an entry is picked.
                popupWindow.showAsDropDown(llSingleElement);
                break;
        }
    }
}
