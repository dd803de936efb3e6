package com.fensarel.nwapp.live.autostation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.VoiceView;
import java.util.List;

/**
 * Map screen for station data. Station labels, colour overlays, rain polygons and boundary
 * polylines are drawn on an AMap view, and speech recognizer events arrive through EventListener.
 */
public class AutoStationActivity extends BaseToolBarActivity
                                 implements AMap.OnMapLoadedListener, EventListener{
    private MapView mMapView;
    private AMap aMap;

    private VoiceView voiceView;

    private EventManager asr ;

    /**
     * Removes station, missing-station, polygon and rain-marker layers. Boundary and search
     * polylines are left on the map.
     */
    public void clearMap(){
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // Walks backwards so each removal leaves the lower indices unchanged. Each polygon is
            // taken off the map and then dropped from the list, so the list ends empty.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    public void clearRainMarker(){
        if(polygonMarkerList != null && polygonMarkerList.size() > 0){
            // Backwards walk for the same reason as clearPolygon. Each marker is removed from the
            // map before it leaves the list.
            for(int i= polygonMarkerList.size()-1;i>=0;i--){
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }

    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private GroundOverlay colorMapOverlay;
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;
    private Bitmap[] bitmaps;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private List<Polyline> searchPolylines;

    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> huazhongPolylines;
    private List<Polyline> cjlyPolylines;

    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private ImageView ivShowWeatherCode;


    /**
     * Starts on the "pre" element. subElementIndex picks the entry in subElements, or in
     * subWindElements for wind.
     */
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;

    public void clearLackStation(){
        // Fields are nulled after destroy, so the null checks skip an overlay that is already gone
        // on the next clear.
        if(lackMarkerOverlay != null){
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if(lack2MarkerOverlay != null){
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    public void clearStation(){
        if(markerOverlay != null){
            markerOverlay.onDestroy();
        }
        if(colorMapOverlay != null){
            colorMapOverlay.destroy();
        }
    }

    public void clearPolyline(){
        // Only the map objects are removed here. The list keeps its entries.
        if(searchPolylines != null && searchPolylines.size() > 0){
            for(int i = searchPolylines.size() -1;i >= 0; i--){
                searchPolylines.get(i).remove();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        // aMap, mMapView and asr are used without null checks, so they must be set before the
        // activity can be destroyed.
        super.onDestroy();

        if(voiceView != null && voiceView.isShowing()){
            voiceView.dismiss();
        }
        if(markerOverlay != null){
            markerOverlay.onDestroy();
        }
        // Map objects are cleared before the view is destroyed, while the map still exists.
        aMap.clear();
        mMapView.onDestroy();

        // Recognition is cancelled before the listener is unregistered. A cancel result can still
        // reach this activity up to that point.
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);

        if(playerAssistor != null){
            playerAssistor.stop();
        }
        if(gol != null){
            gol.remove();
        }
        bitmaps = null;
        if(searchPolylines != null && searchPolylines.size() > 0){
            // Backwards removal by index keeps the remaining indices valid, and it empties the
            // list.
            for(int i = searchPolylines.size() - 1; i >= 0; i--){
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }

        if(cityPolylines != null){
            for(int i = cityPolylines.size() - 1; i >= 0; i--){
                cityPolylines.get(i).remove();
            }
        }

        if(countyPolylines != null){
            for(int i = countyPolylines.size() - 1; i >= 0; i--){
                countyPolylines.get(i).remove();
            }
        }

        if(huazhongPolylines != null){
            for(int i = huazhongPolylines.size() - 1; i >= 0; i--){
                huazhongPolylines.get(i).remove();
            }
        }



        if(cjlyPolylines != null){
            for(int i = cjlyPolylines.size() - 1; i >= 0; i--){
                cjlyPolylines.get(i).remove();
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pre","pre");
        // The AMap MapView needs its own state saved along with the activity's.
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }

    public String changeLabelValue(Float value,String elementType){
        String text = "";
        // A null value is treated as 0. For most elements that produces an empty label.
        if(value == null){
            value = 0f;
        }
        if("pre".equals(elementType)){
             // This sentinel must be tested before the "> 999" check, or it would be blanked
             // instead of shown as "0".
             if(value == 999990f){
                return "0";
            }else if(value == 0 || value > 999){
                return "";
            }else if(value== -0.1f){
                // 微量降水按标注*
                return "*";
            }else{
                // Rounds up to whole units, e.g. 0.3 -> "1", 12.1 -> "13".
                return String.valueOf((int)Math.ceil(value));
            }
        }else if("temp".equals(elementType) || "tempMax".equals(elementType) || "tempMin".equals(elementType)){
            if(value > 999){
                return "";
            }else if(value >= 0){
                // Non-negative values round to nearest. Negative values round down, e.g. -2.1 ->
                // "-3" and -2.5 -> "-3".
                return String.valueOf(Math.round(value));
            }else{
                return String.valueOf((int)Math.floor(value));
            }
        }else if("vis".equals(elementType)){
            // Rounded up to a whole number first, then shown in km with one decimal, e.g. 1450.2
            // -> 1451 -> "1.5". Whole kilometres drop the ".0", e.g. 2000 -> "2".
            text =  String.valueOf((int) Math.ceil(value));
            if(value == 999999 || value == 999998 || value == 999990){
                return "";
            }else{
                text = String.format("%.1f", Float.parseFloat(text)/1000f);
                if(text.contains(".0")){
                    text = text.split("\\.")[0];
                }
            }
        }else if("other".equals(elementType)){
            // For "other" and "comprehensive", subElements must be loaded and subElementIndex must
            // be in range.
            String subElementName = subElements.get(subElementIndex).getName();
            if("现在天气".equals(subElementName)){
                if(value >= 0 && value <= 9){
                    // Codes 0-9 get a leading zero, e.g. 5.0 -> "05.0" -> "05".
                    text = 0 + "" + value;
                    if(text.contains(".")){
                        text = text.substring(0, text.indexOf("."));
                    }
                }else{
                    if(value == 999999 || value == -1){
                        text = "";
                    }else{
                        text = "" + Math.round(value);
                    }
                }
            }else if("低云量".equals(subElementName) || "总云量".equals(subElementName)){
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    // Shown in tenths, rounded up, e.g. 75 -> "8". This matches the "成" unit in
                    // the subtitle.
                    text = "" + (int)Math.ceil(value/10);
                }
            }else{
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = Utils.deleteZero(value);
                }
            }
        }else if("comprehensive".equals(elementType)){
            String subElementName = subElements.get(subElementIndex).getName();
            if("总云量".equals(subElementName)){
                if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = "" + (int)Math.ceil(value/10f);
                }
            }else{
                // Unlike the other branches, 0 is blanked here as well as negatives.
                if(value <= 0 || value == 999999 || value == 999998 || value > 99999){
                    text = "";
                }else{
                    text = Utils.deleteZero(value);
                }
            }
        }else if("otherEvpBig".equals(elementType)){
            if(value < 0 || value == 999999 || value == 999998 || value > 99999){
                text = "";
            }else{
                // Reduced to one decimal before Utils.deleteZero.
                String value2 = String.format("%.1f", value);
                text = Utils.deleteZero(value2);
            }
        }else if("hum".equals(elementType)){
            // 相对湿度四舍五入
            if(value > 999){
                text = "";
            }else{
                if(value >= 0){
                    text =  String.valueOf(Math.round(value));
                }else{
                    text =  String.valueOf((int)Math.floor(value));
                }
            }
        } else{
            // Any other element is rounded up to a whole number. Only these sentinels are blanked.
            text =  String.valueOf((int) Math.ceil(value));
            if(value == 999999 ||
                    value == 999998 || value == 999990){
                text = "";
            }
        }
        return text;
    }

    private void showColorTimeSubTitle() {
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit;
        // Visibility labels are divided by 1000 in changeLabelValue, so the unit is km rather than
        // the element's own unit.
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                String name = subElements.get(subElementIndex).getName();
                // Dew point sits under "hum", but its labels are temperatures.
                if ("露点温度".equals(name)) {
                    unit = "℃";
                }
            }
        }

        String time = "";
        String subTitle;

        // The single-time field must match "yyyy-MM-dd HH" for hourly data and "yyyy-MM-dd HH:mm"
        // otherwise. Minutes are shown only in the second case.
        if (AutoStationUtil.isHourType(hourType)) {
            String value = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
            time = DateUtils.format(date, "yyyy年MM月dd日HH时");
            time = time + "BJT";
            subTitle = time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
        } else {
            String value = etSingleTimeValue.getText().toString();
            long date = DateUtils.parseLongDate(value, "yyyy-MM-dd HH:mm");
            time = DateUtils.format(date, "yyyy年MM月dd日HH时mm分");
            time = time + "BJT";
            subTitle = time + "\n" + subElements.get(subElementIndex).getName() + "(单位:" + unit + ")";
        }
        setSubtitle(subTitle);
    }

    private void showColorAnyTimeSubTitle() {
        String startTime = "";
        String endTime = "";
        // Start and end fields follow the same hourly and minute patterns as the single-time
        // field. Both strings get "BJT" and two trailing spaces before formatting.
        if (AutoStationUtil.isHourType(hourType)) {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        } else {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH:mm");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH:mm");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时mm分");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时mm分");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), startTime, endTime));
    }

    private void showStationAnyTimeSubTitle(int minNum, int total) {
        String startTime = "";
        String endTime = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        } else {
            String startValue = etTimeValueStart.getText().toString();
            String endValue = etTimeValueEnd.getText().toString();

            long startDate = DateUtils.parseLongDate(startValue, "yyyy-MM-dd HH:mm");
            long endDate = DateUtils.parseLongDate(endValue, "yyyy-MM-dd HH:mm");

            startTime = DateUtils.format(startDate,"yyyy年MM月dd日HH时mm分");
            startTime = startTime + "BJT";
            startTime = startTime + "  ";

            endTime = DateUtils.format(endDate,"yyyy年MM月dd日HH时mm分");
            endTime = endTime + "BJT";
            endTime = endTime + "  ";
        }
        // The last two arguments are minNum and minNum + total, e.g. 3 and 10 give 3 and 13.
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), startTime, endTime, minNum, minNum+total));
    }

    private void showStationTimeSubTitle(int minNum, int total) {
        String time = "";
        if (AutoStationUtil.isHourType(hourType)) {

            long value = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH");

            time = DateUtils.format(value,"yyyy年MM月dd日HH时");
            time = time + "BJT";
            time = time + "  ";
        } else {
            long value = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH:mm");

            time = DateUtils.format(value,"yyyy年MM月dd日HH时mm分");
            time = time + "BJT";
            time = time + "  ";
        }

        // 获取当前单位
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unit;
        if (elementUnit == ElementUnit.VIS) {
            unit = "km";
        } else {
            unit = elementUnit.getUnit();
            if (elementType.equals("hum")) {
                String name = subElements.get(subElementIndex).getName();
                if ("露点温度".equals(name)) {
                    unit = "℃";
                }
            }
        }

        if (elementType.equals("other")) {
            String item = subElements.get(subElementIndex).getName();
            // The weather-code image is shown only for this item. Every other branch hides it.
            if (item.equals("现在天气")) {
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), time, minNum, minNum+total, "现在天气"));
            } else if (item.equals("总云量") || item.equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                // Items under "other" not listed here leave both the subtitle and the weather-code
                // image unchanged.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"成"));
            } else if (item.equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"米"));
            } else if (item.equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"cm"));
            } else if (item.equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"mm"));
            }
        }  else if ("comprehensive".equals(elementType)) {
            String item = subElements.get(subElementIndex).getName();
            if (item.equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"成"));
            } else if (item.equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"米"));
            } else if (item.equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"cm"));
            } else if (item.equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.GONE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),"kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.GONE);
                // Comprehensive items without a fixed unit use the format without a unit argument.
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), time, minNum, minNum+total, subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.GONE);
            // For wind, the MeteoWindSubElement object itself is formatted, so its toString is
            // what appears. Any exception here leaves the previous subtitle in place.
            try {
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), time, minNum, minNum+total, "wind".equals(elementType) ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(),unit));
            } catch (Exception e) {
            }
        }
    }

}
