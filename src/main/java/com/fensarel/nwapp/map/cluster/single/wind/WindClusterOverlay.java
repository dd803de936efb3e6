/*
 * Turns each wind reading into a map marker for the clustered overlay, in the same way as the army
 * variant but with no station-specific icons. getBitmapDes loads a speed-dependent picture from
 * assets, rotates it to the wind direction, and wraps the view from one of two getMarkerView
 * overloads in a BitmapDescriptor. Station name and number come from the item's own name and sid
 * fields.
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
import com.fensarel.nwapp.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 风场
 */
public class WindClusterOverlay extends ElementClusterOverlay<WindElementItem> {
    /**
     * 预警风速 大于等于8
     */
    private final static float WARN_WIND_SPEED = 8;
    /**
     * Filled from the context after the parent constructor returns; every asset read goes through
     * it.
     */
    private AssetManager am = null;

    public WindClusterOverlay(AMap amap, List<WindElementItem> clusterItems,
                              int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
        am = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementItem data) {
        int lv = Utils.getWindBarLevel(data.getWindSpeed());
        boolean isArmy = data.isArmy();
        final String type = data.getType();
        final boolean isShowStationName = data.isShowStationName();
        final boolean isShowStationNum = data.isShowStationNum();
        if (TextUtils.isEmpty(type)) {
            // An empty type uses the same path rule as the labeled case, for example speed 10
            // gives wind/warn/ plus the level and .png, but the view carries no station labels.
            return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (data.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + lv + ".png"), data.getWindDirection())));
        }
        // Name and sid are read only for typed items, from the values WindElementItem copied when
        // it was built.
        String stationName = data.getName();
        String stationNum = data.getSid();
        return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (data.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + lv + ".png"), data.getWindDirection()),
                type, isArmy, stationName, stationNum, isShowStationName, isShowStationNum));
    }

    /**
     * Picks the layout by type: "1" gets the star layout, "19" the triangle layout, and anything
     * else the standard layout. Each of these must hold iv_wind and both text views, because they
     * are looked up without null checks.
     */
    private View getMarkerView(Bitmap bitmap, String type, boolean isArmy,
                               String stationName, String stationNum,
                               boolean isShowStationName, boolean isShowStationNum) {
        View view;
        if ("1".equals(type)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_star_marker, null);
        } else if ("19".equals(type)) {


            if (isArmy) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
            }


        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        }
        ImageView imageView = view.findViewById(R.id.iv_wind);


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
        // The picture is set after the labels. A null bitmap from a missing asset clears the image
        // view here, while the untyped builder leaves it as it is.
        imageView.setImageBitmap(bitmap);
        return view;
    }

    private View getMarkerView(Bitmap bitmap) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);


        ImageView imageView = view.findViewById(R.id.iv_wind);
        // Skipping the call on null keeps the layout's default image when loading or rotating
        // failed.
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    //将风向转为图形角度
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        // Rotates as in the army overlay: the source is recycled unless createBitmap returned it
        // unchanged, which can happen at rotation 0.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(rotate);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        if (rotatedBitmap.equals(bitmap)) {
            return rotatedBitmap;
        }
        bitmap.recycle();
        return rotatedBitmap;
    }

    //从assets获取图片
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null on a missing or unreadable asset; callers pass that null on instead of
        // failing.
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
