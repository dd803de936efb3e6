/*
 * Builds a station-style marker for surface items from one space-separated line of at least 19
 * tokens. getBitmapDes passes the item's whole text to getMarkerView; this is the same line whose
 * first two tokens set the item's position. getMarkerView reads tokens 2 to 18 into fixed views of
 * surface_marker, formats them with changeValue or formatValue, and picks icons through
 * WarningPicUtil and NumberForecastImgUtil. The sixteen boolean flags given to the constructor
 * then set each view's visibility.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.NumberForecastImgUtil;
import com.fensarel.nwapp.util.WarningPicUtil;

import java.util.List;

/**
 * 地面聚合管理器
 */

public class SurfaceClusterOverlay extends ElementSurfaceClusterOverlay<TextElementSurfaceItem> {
    private static final String TAG = "SurfaceClusterOverlay";
    private int count;
    /**
     * Each flag drives the visibility of exactly one view at the end of getMarkerView. They are
     * private with no setters, so they stay fixed for the life of the overlay.
     */
    private boolean t24,p24,t,p,ww,n,p3,vv,r6,td,h,nh,wind,id,w1,w2;

    public SurfaceClusterOverlay(AMap amap, List<TextElementSurfaceItem> clusterItems, int clusterSize, boolean t24, boolean p24, boolean t, boolean p, boolean ww, boolean n, boolean p3, boolean vv, boolean r6, boolean td, boolean h, boolean nh,boolean wind,boolean id,boolean w1,boolean w2,Context context) {
        super(amap, clusterItems, clusterSize, context);
        this.t24 = t24;
        this.p24 = p24;
        this.t = t;
        this.p = p;
        this.ww = ww;
        this.n = n;
        this.p3 = p3;
        this.vv = vv;
        this.r6 = r6;
        this.td = td;
        this.h = h;
        this.nh = nh;
        this.wind = wind;
        this.id = id;
        this.w1 = w1;
        this.w2 = w2;
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextElementSurfaceItem item){
        //观测值
        String text = item.getText();
        return BitmapDescriptorFactory.fromView(getMarkerView(text));
    }

    private View getMarkerView(String value) {
        // Splitting on a single space keeps the empty tokens between doubled spaces, which the
        // TextUtils.isEmpty checks treat as blanks. A line with fewer than 19 tokens throws
        // ArrayIndexOutOfBoundsException at strs[18].
        String[] strs = value.split(" ");

        //转换值
        View view = LayoutInflater.from(mContext).inflate(R.layout.surface_marker, null);
        String stationId = (TextUtils.isEmpty(strs[18]) || "null".equals(strs[18]) || "999999".equals(strs[18])) ? "" : strs[18];
        String _p24 = strs[17];
        String _t24 = strs[16];
        String _t = strs[15];
        String _ww = strs[14];
        // For the code tokens 14, 8 and 7, the values "0", "1" and "2" are cleared as well, so
        // those codes never get an icon.
        _ww = (TextUtils.isEmpty(_ww) || "0".equals(_ww) || "1".equals(_ww) || "2".equals(_ww) || "null".equals(_ww) || "999999".equals(_ww)) ? "" : _ww;
        String _vv = strs[13];
        String _td = strs[12];
        String _h = strs[11];
        _h = (TextUtils.isEmpty(_h) || "null".equals(_h) || "999999".equals(_h)) ? "" : _h;
        String _nh = strs[10];
        _nh = (TextUtils.isEmpty(_nh) || "null".equals(_nh) || "999999".equals(_nh)) ? "" : _nh;
        String _r6 = strs[9];
        String _w2 = strs[8];
        _w2 = (TextUtils.isEmpty(_w2) || "null".equals(_w2) || "999999".equals(_w2) || "0".equals(_w2) || "1".equals(_w2) || "2".equals(_w2)) ? "" : _w2;
        String _w1 = strs[7];
        _w1 = (TextUtils.isEmpty(_w1) || "null".equals(_w1) || "999999".equals(_w1) || "0".equals(_w1) || "1".equals(_w1) || "2".equals(_w1)) ? "" : _w1;
        String _p3 = strs[6];
        String _p = strs[5];
        // Tokens 4 and 3 are used as a pair below: token 4 picks the wind icon and token 3 gives
        // its rotation in degrees.
        String _wind = strs[4];
        _wind = (TextUtils.isEmpty(_wind) || "null".equals(_wind) || "999999".equals(_wind)) ? "" : _wind;
        String _m = strs[3];
        _m = (TextUtils.isEmpty(_m) || "null".equals(_m) || "999999".equals(_m)) ? "" : _m;
        String _n = strs[2];
        _n = (TextUtils.isEmpty(_n) || "null".equals(_n) || "999999".equals(_n)) ? "" : _n;

        //获取控件
        TextView tv_id = view.findViewById(R.id.tv_id);
        TextView tv_t24 = view.findViewById(R.id.tv_t24);
        TextView tv_t = view.findViewById(R.id.tv_t);
        TextView tv_p24 = view.findViewById(R.id.tv_p24);
        ImageView iv_ww = view.findViewById(R.id.iv_ww);
        TextView tv_vv = view.findViewById(R.id.tv_vv);
        TextView tv_td = view.findViewById(R.id.tv_td);
        TextView tv_cloud_height = view.findViewById(R.id.tv_cloud_height);
        TextView tv_nh = view.findViewById(R.id.tv_nh);
        TextView tv_r6 = view.findViewById(R.id.tv_r6);
        ImageView iv_w2 = view.findViewById(R.id.iv_w2);
        ImageView iv_w1 = view.findViewById(R.id.iv_w1);
        TextView tv_p3 = view.findViewById(R.id.tv_p3);
        TextView tv_p = view.findViewById(R.id.tv_p);
        ImageView iv_wind = view.findViewById(R.id.iv_wind);
        ImageView iv_n = view.findViewById(R.id.iv_n);

        //文字填充
        tv_id.setText(stationId);
        // Tokens 17, 16, 12 and 6 go through changeValue so they carry an explicit sign, while the
        // rest use formatValue. Both return an empty label for blank, "null" or "999999".
        tv_p24.setText(changeValue(_p24));
        //根据增大还是减小显示不同的颜色
        String p24Value = tv_p24.getText().toString();
        // Colour is judged on the formatted text: "-1.2" shows "-1" in red, while "0.3" becomes
        // "0" and keeps the layout's default colour.
        if (p24Value.indexOf("+") != -1) {
            tv_p24.setTextColor(Color.BLUE);
        } else if (p24Value.indexOf("-") != -1) {
            tv_p24.setTextColor(Color.RED);
        }
        tv_t24.setText(changeValue(_t24));
        tv_t.setText(formatValue(_t));
        tv_vv.setText(formatValue(_vv));

        //天气现象图片
        if (!TextUtils.isEmpty(_ww)) {
            // Icons are set only for codes that survived the clearing above, so a cleared code
            // leaves the image view empty even if its flag later makes it visible.
            iv_ww.setImageResource(WarningPicUtil.getObserPic(_ww));
        }
        tv_td.setText(changeValue(_td));
        tv_cloud_height.setText(formatValue(_h));
        tv_nh.setText(formatValue(_nh));
        tv_r6.setText(formatValue(_r6));
        //过去天气图片
        if (!TextUtils.isEmpty(_w2)) {
            iv_w2.setImageResource(NumberForecastImgUtil.getPwImg(_w2));
        }
        if (!TextUtils.isEmpty(_w1)) {
            iv_w1.setImageResource(NumberForecastImgUtil.getPwImg(_w1));
        }

        //云量图片
        if (!TextUtils.isEmpty(_n)) {
            iv_n.setImageResource(NumberForecastImgUtil.getTotalCloudImg(_n));
        }
        tv_p3.setText(changeValue(_p3));
        tv_p.setText(formatValue(_p));
        //根据增大还是减小显示不同的颜色
        String value2 = tv_p3.getText().toString();
        if (value2.indexOf("+") != -1) {
            tv_p3.setTextColor(Color.BLUE);
        } else if (value2.indexOf("-") != -1) {
            tv_p3.setTextColor(Color.RED);
        }

        //风向
        if (!TextUtils.isEmpty(_wind) && !TextUtils.isEmpty(_m)) {
            // Both tokens must be non-empty, and non-numeric values throw NumberFormatException.
            // The icon index is half the speed rounded, so 7 gives 3.5 and icon "4". If either
            // token is missing, the arrow stays hidden even when the wind flag is set.
            float windSpeed = Float.parseFloat(_wind);
            float rotate = Float.parseFloat(_m);
            iv_wind.setImageResource(WarningPicUtil.getWindPic("" + Math.round(windSpeed / 2)));
            // setRotation turns the view rather than the bitmap, about the view's centre by
            // default.
            iv_wind.setRotation(rotate);
            iv_wind.setVisibility(wind?View.VISIBLE:View.INVISIBLE);
        }else {
            iv_wind.setVisibility(View.INVISIBLE);
        }

        // Using INVISIBLE rather than GONE keeps each hidden view's space, so the remaining fields
        // stay in their fixed places in the layout.
        tv_t.setVisibility(t?View.VISIBLE:View.INVISIBLE);
        tv_t24.setVisibility(t24?View.VISIBLE:View.INVISIBLE);
        tv_td.setVisibility(td?View.VISIBLE:View.INVISIBLE);
        iv_ww.setVisibility(ww?View.VISIBLE:View.INVISIBLE);
        tv_vv.setVisibility(vv?View.VISIBLE:View.INVISIBLE);
        iv_w1.setVisibility(w1?View.VISIBLE:View.INVISIBLE);
        iv_w2.setVisibility(w2?View.VISIBLE:View.INVISIBLE);
        tv_cloud_height.setVisibility(h?View.VISIBLE:View.INVISIBLE);
        tv_nh.setVisibility(nh?View.VISIBLE:View.INVISIBLE);
        tv_p24.setVisibility(p24?View.VISIBLE:View.INVISIBLE);
        tv_p.setVisibility(p?View.VISIBLE:View.INVISIBLE);
        tv_p3.setVisibility(p3?View.VISIBLE:View.INVISIBLE);
        tv_r6.setVisibility(r6?View.VISIBLE:View.INVISIBLE);
        tv_id.setVisibility(id?View.VISIBLE:View.INVISIBLE);
        iv_n.setVisibility(n?View.VISIBLE:View.INVISIBLE);

        return view;
    }

    /**
     * Signed, rounded output that is blank for empty, "null" or "999999": "-1.5" gives "-2", "2.6"
     * gives "+3" and "0.4" gives "0".
     */
    public String changeValue(String distValue) {
        String value;
        if (TextUtils.isEmpty(distValue)|| "null".equals(distValue) || "999999".equals(distValue)) {
            value = "";
        } else {
            Float tempValue = Float.valueOf(distValue);
            if(tempValue==0){
                value="0";
            }else if(tempValue>0){
                int temp=Math.round(tempValue);
                value=temp==0?"0":"+"+temp;
            }else {
                int temp=Math.round(Math.abs(tempValue));
                value=temp==0?"0":"-"+temp;
            }
        }
        return value;
    }

    /**
     * Unsigned counterpart: positives print bare ("2.6" gives "3"), negatives keep "-", and values
     * that round to zero print "0".
     */
    public String formatValue(String distValue) {
        String value;
        if (TextUtils.isEmpty(distValue)|| "null".equals(distValue) || "999999".equals(distValue)) {
            value = "";
        } else {
            Float tempValue = Float.valueOf(distValue);
            if(tempValue==0){
                value="0";
            }else if(tempValue<0){
                int temp=Math.round(Math.abs(tempValue));
                value=temp==0?"0":"-"+temp;
            }else {
                value=""+Math.round(tempValue);
            }
        }
        return value;
    }

}
