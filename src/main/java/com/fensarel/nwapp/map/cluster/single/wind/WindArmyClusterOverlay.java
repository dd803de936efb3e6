/*
 * Builds the map marker picture for each wind reading in the clustered overlay: getBitmapDes loads
 * a speed-dependent picture from assets, rotates it to the wind direction, and wraps it in an
 * inflated layout that becomes the marker's BitmapDescriptor. Items with an empty type get the
 * plain wind layout. Items with a type go through the labeled builder, which picks a layout by
 * type and, for type "19" with isArmy set, adds a second icon chosen by station name and, for some
 * stations, by today's date. All picture loads go through the asset manager captured in the
 * constructor.
 */
package com.fensarel.nwapp.map.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 风场
 */
public class WindArmyClusterOverlay extends ElementClusterOverlay<WindElementItem> {
    /**
     * 预警风速 大于等于8
     */
    private final static float WARN_WIND_SPEED = 8;
    /**
     * Assigned from context.getAssets() after the parent constructor returns;
     * getImageFromAssetsFile reads every wind picture through it.
     */
    private AssetManager am = null;

    public WindArmyClusterOverlay(AMap amap, List<WindElementItem> clusterItems,
                                  int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
        am = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementItem data) {
        int lv = Utils.getWindBarLevel(data.getWindSpeed());
        final String type = data.getType();
        boolean isArmy = data.isArmy();
        final boolean isShowStationName = data.isShowStationName();
        final boolean isShowStationNum = data.isShowStationNum();
        // Station name and number come from the item's SurfData, not from its own name and sid
        // fields. They are read before the empty-type check, so getSurfData is called for every
        // item that reaches this method.
        SurfData surfData = data.getSurfData();
        String stationName = surfData.getName();
        String stationNum = surfData.getSid();
        // A null or empty type skips station labels and extra icons and uses the single-argument
        // marker builder.
        if (TextUtils.isEmpty(type)) {
            // The asset path is wind/warn/ when speed is at least WARN_WIND_SPEED and wind/normal/
            // otherwise, then the bar level and .png. For example, speed 8.0 takes the warn folder
            // because the test is >=, while 7.9 takes normal. A missing file gives a null bitmap,
            // which rotateBitmap passes straight through.
            return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (data.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + lv + ".png"), data.getWindDirection())));
        }
        return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (data.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + lv + ".png"), data.getWindDirection()),
                type, stationName, stationNum, isShowStationName, isShowStationNum, isArmy));
    }

    /**
     * Picks the layout by type alone: "1" and "19" have their own layouts and any other value gets
     * the standard wind layout. Only iv_wind is filled; no station text is set.
     */
    private View getMarkerView(Bitmap bitmap, String type) {
        View view;
        if ("1".equals(type)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_star_marker, null);
        } else if ("19".equals(type)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        }
        ImageView imageView = view.findViewById(R.id.iv_wind);
        imageView.setImageBitmap(bitmap);
        return view;
    }

    /**
     * Picks the layout like the two-argument version, except that type "19" gets the army layout
     * with a second icon. After the branch, tv_station_name and tv_station_num are looked up and
     * filled unconditionally, so every layout reached here must contain both views.
     */
    private View getMarkerView(Bitmap bitmap, String type, String stationName, String stationNum,
                               boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {

        View view;
        if ("1".equals(type)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_star_marker, null);
        } else if ("19".equals(type)) {

            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_army_marker, null);


            // The rotated wind picture goes into iv_wind and the station icon into iv_army, both
            // in the same inflated view.
            ImageView iv = view.findViewById(R.id.iv_wind);
            iv.setImageBitmap(bitmap);


            ImageView iv2 = view.findViewById(R.id.iv_army);

            // 按站点名称选择图标，部分站点按当前日期区分
            if (isArmy) {
                // A String switch matches the exact name with equals, so any difference in
                // spelling or spacing falls to the default triangle icon. A null station name
                // throws NullPointerException here.
                switch (stationName) {
                    case "东湖浮标站":
                        iv2.setImageResource(R.mipmap.ic_blue_cgyy);
                        break;
                    case "天子山教育基地":
                        iv2.setImageResource(R.mipmap.ic_blue_cgdxyyl);
                        break;
                    case "汉阳沙排中心":
                        iv2.setImageResource(R.mipmap.ic_blue_cgpq);
                        break;
                    case "江汉大学":
                        iv2.setImageResource(R.mipmap.ic_blue_cgpq);
                        break;
                    case "青山沙排中心":
                        iv2.setImageResource(R.mipmap.ic_blue_cgpq);
                        break;
                    case "天外天高尔夫":
                        iv2.setImageResource(R.mipmap.ic_blue_cggef);
                        break;
                    case "东湖帆船基地":
                        iv2.setImageResource(R.mipmap.ic_blue_cgfc);
                        break;
                    case "省奥体中心":
                        iv2.setImageResource(R.mipmap.ic_blue_cgtc);
                        break;
                    case "汉口文体中心":
                        iv2.setImageResource(R.mipmap.ic_cgzq);
                        break;
                    case "东湖高新射击场":
                        iv2.setImageResource(R.mipmap.ic_blue_cgjswx);
                        break;
                    case "驿山高尔夫":
                        //高尔夫
                        iv2.setImageResource(R.mipmap.ic_blue_cggef);
                        break;
                    case "东湖湖心亭":
                        // This case, like the default, tints the triangle picture with green2
                        // through a color filter on this ImageView only.
                        iv2.setImageResource(R.mipmap.ic_triangle_marker);
                        iv2.setColorFilter(mContext.getResources().getColor(R.color.green2));
                        break;
                    case "蔡甸国防园":
                        // Date cases compare a fixed yyyy-MM-dd literal with today's date in the
                        // same format. Both strings are fixed-width and zero-padded, so
                        // String.compareTo orders them like dates. A negative result means today
                        // is later than the literal, so later days get the first icon and the
                        // literal's day and earlier get the second.
                        if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgjj);

                        } else {
                            iv2.setImageResource(R.mipmap.ic_blue_dhsj);
                        }
                        break;
                    case "东西湖体育中心":
                        // The checks run in order: a positive result means today is before the
                        // first literal, zero means today equals the second, and negative means
                        // today is after the third.
                        if ("2019-10-19".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgppq);
                        } else if ("2019-10-20".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) == 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgyy);
                        } else if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgtj);
                        }
                        break;
                    case "海工大木兰校区":
                        iv2.setImageResource(R.mipmap.ic_blue_cghjwx);
                        break;
                    case "商学院":
                        if ("2019-10-21".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) < 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgxdwx);

                        } else {
                            iv2.setImageResource(R.mipmap.ic_blue_cgms);
                        }
                        break;
                    case "梁子湖":
                        iv2.setImageResource(R.mipmap.ic_blue_cgtrsx);
                        break;
                    case "理工大学":
                        iv2.setImageResource(R.mipmap.ic_blue_cgrd);
                        break;
                    case "华中科大":
                        iv2.setImageResource(R.mipmap.ic_blue_cglq);
                        break;
                    case "体育学院":
                        iv2.setImageResource(R.mipmap.ic_blue_cgqj);

                        break;
                    case "军运村":
                        iv2.setImageResource(R.mipmap.ic_triangle_marker);
                        iv2.setColorFilter(mContext.getResources().getColor(R.color.green2));

                        break;
                    case "武汉大学":
                        iv2.setImageResource(R.mipmap.ic_blue_cgymq);
                        break;
                    case "城市职院":
                        iv2.setImageResource(R.mipmap.ic_blue_cgjj);
                        break;
                    case "欢乐谷":
                        // A positive result means today is before the literal, so the first icon
                        // shows up to the day before it and the second from that day on.
                        if ("2019-10-22".compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")) > 0) {
                            iv2.setImageResource(R.mipmap.ic_blue_cgzxc);

                        } else {
                            iv2.setImageResource(R.mipmap.ic_blue_cgmls);
                        }
                        break;
                    case "软件职院":
                        iv2.setImageResource(R.mipmap.ic_blue_cgsj);
                        break;
                    default:
                        iv2.setImageResource(R.mipmap.ic_triangle_marker);
                        iv2.setColorFilter(mContext.getResources().getColor(R.color.green2));

                        break;
                }
            } else {
                // Non-army stations of this type replace the view with the blue triangle layout;
                // the station text views below are then looked up in this new view.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
            }


        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        }
        // Runs for every branch, so the text is set even when it will be hidden. GONE, rather than
        // INVISIBLE, lets the layout collapse the space the label would take.
        TextView tv_station_name = view.findViewById(R.id.tv_station_name);
        TextView tv_station_num = view.findViewById(R.id.tv_station_num);
        tv_station_name.setText(stationName);
        tv_station_num.setText(stationNum);
        if (isShowStationName) {
            tv_station_name.setVisibility(View.VISIBLE);
        } else {
            tv_station_name.setVisibility(View.GONE);
        }
        if (isShowStationNum) {
            tv_station_num.setVisibility(View.VISIBLE);
        } else {
            tv_station_num.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builder for items with no type: standard wind layout, picture only, no labels. Passing a
     * null bitmap clears the image view.
     */
    private View getMarkerView(Bitmap bitmap) {
        View view;

        view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);


        ImageView imageView = view.findViewById(R.id.iv_wind);
        imageView.setImageBitmap(bitmap);
        return view;
    }

    //将风向转为图形角度
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        // Rotates by the direction in degrees. createBitmap sizes the result to the rotated
        // bounds, so for angles that are not right angles the picture grows; for example, a 40x40
        // picture at 45 degrees becomes about 57x57.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(rotate);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        // createBitmap can return the source itself when no new pixels are needed, for instance at
        // rotation 0. Recycling in that case would destroy the returned bitmap, so the source is
        // recycled only when a separate copy was made.
        if (rotatedBitmap.equals(bitmap)) {
            return rotatedBitmap;
        }
        bitmap.recycle();
        return rotatedBitmap;
    }

    //从assets获取图片
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened, after only printing the IOException.
        // BitmapFactory can also return null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
