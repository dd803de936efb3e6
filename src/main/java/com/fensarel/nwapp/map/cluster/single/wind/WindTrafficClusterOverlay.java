/*
 * Builds the map marker icon for each wind item in the clustered overlay. getBitmapDes picks a
 * wind-bar image from assets by speed class and level, rotates it to the wind direction, places it
 * in an inflated marker layout and turns that view into a descriptor. When the item carries
 * station data, the layout also gets the station name and id, each shown or hidden by the item's
 * own flags. The asset manager is taken from the context at construction and reused for every
 * image read.
 */
package com.fensarel.nwapp.map.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.map.cluster.single.ElementTrafficClusterOverlay;
import com.fensarel.nwapp.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WindTrafficClusterOverlay extends ElementTrafficClusterOverlay<WindElementTrafficItem> {

    /**
     * Speeds below this value use the normal image folder; speeds at or above it use the warn
     * folder.
     */
    private static final float WARN_WIND_SPEED = 8.f;

    private AssetManager am;

    public WindTrafficClusterOverlay(AMap amap, List<WindElementTrafficItem> windItems, int clusterRadius, Context context) {
        super(amap, windItems, clusterRadius, context);
        am = context.getAssets();
    }


    @Override
    protected BitmapDescriptor getBitmapDes(WindElementTrafficItem item) {
        // The asset path joins the speed class with this level; for a speed of 5 it is
        // wind/normal/<level>.png, while a speed of exactly 8 already falls into wind/warn/.
        int level = Utils.getWindBarLevel(item.getWindSpeed());
        TrafficSingleData sData = item.getSurfData();
        // Without station data only the bare rotated image is used; with it, the labelled overload
        // of getMarkerView is chosen.
        if (sData == null) {
            return BitmapDescriptorFactory.fromView(
                    getMarkerView(
                            rotateBitmap(
                                    getImageFromAssetsFile("wind/" + (item.getWindSpeed() < WARN_WIND_SPEED ? "normal/" : "warn/") + level + ".png")
                                    , item.getWindDirection())));

        } else {
            String sName = item.getSurfData().getName();
            String sID = item.getSurfData().getSid();
            return BitmapDescriptorFactory.fromView(
                    getMarkerView(
                            rotateBitmap(
                                    getImageFromAssetsFile("wind/" + (item.getWindSpeed() < WARN_WIND_SPEED ? "normal/" : "warn/") + level + ".png")
                                    , item.getWindDirection())

                            , sName, sID, item.isShowStationName(), item.isShowStationNum()));
        }

    }

    /**
     * Both texts are always set, and only the flags decide visibility; GONE also removes the
     * hidden label from the layout, so it takes no space.
     */
    private View getMarkerView(Bitmap bitmap, String StationName, String Stationnum,
            boolean isShowStationName, boolean isShowStationNum) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        ImageView iv_wind = (ImageView) view.findViewById(R.id.iv_wind);
        iv_wind.setImageBitmap(bitmap);

        TextView tv_StationName = (TextView) view.findViewById(R.id.tv_station_name);
        TextView tv_Stationnum = (TextView) view.findViewById(R.id.tv_station_num);

        tv_StationName.setText(StationName);
        tv_Stationnum.setText(Stationnum);
        if (isShowStationName) {
            tv_StationName.setVisibility(View.VISIBLE);
        }else {
            tv_StationName.setVisibility(View.GONE);
        }

        if (isShowStationNum) {
            tv_Stationnum.setVisibility(View.VISIBLE);
        }else {
            tv_Stationnum.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Uses the same layout as the labelled overload but leaves its text views as inflated.
     */
    private View getMarkerView(Bitmap bitmap) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        ImageView iv_wind = (ImageView) view.findViewById(R.id.iv_wind);
        iv_wind.setImageBitmap(bitmap);
        return view;
    }

    /**
     * Rotates by alpha degrees through a matrix; createBitmap sizes the result to fit the rotated
     * image. A null input, as from a failed asset read, is passed through as null.
     */
    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source object itself when nothing changes, for example at
        // a rotation of 0; recycling it then would destroy the bitmap being returned.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * 获取 assets 文件夹下的图片文件
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Stays null when the asset cannot be opened, and rotateBitmap then passes that null on
        // unchanged.
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


}
