/*
 * Marker renderer for grid items that shows each item either as a text label or, when its text is
 * empty, as a wind icon loaded from assets and rotated to the item's direction. getMarkerView
 * inflates layout_grid_marker and reveals only the view it fills. The asset path is built from the
 * speed, then getImageFromAssetsFile and rotateBitmap produce the bitmap, reading through the
 * AssetManager taken in the constructor.
 */
package com.fensarel.nwapp.map.cluster.single.number_forecast;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 格点风聚合管理器
 */

public class GridClusterOverlay extends ElementGridClusterOverlay<TextElementGridItem> {
    private static final String TAG = "GridClusterOverlay";
    private AssetManager am;//目录管理
    /**
     * Speeds at or above this take icons from the warn folder instead of the normal one.
     */
    private static final float WARN_WIND_SPEED=8f;//警界风速
    private Context context;

    public GridClusterOverlay(AMap amap, List<TextElementGridItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
        am = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextElementGridItem item){
        String text = item.getText();
        double direct = item.getDirect();
        double speed = item.getSpeed();
        return BitmapDescriptorFactory.fromView(getMarkerView(text,speed,direct));
    }

    private View getMarkerView(String text,double speed, double direct) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_marker, null);
        if (!TextUtils.isEmpty(text)){
            //显示文字
            TextView textView = view.findViewById(R.id.tv_value);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            //显示风场
            ImageView iv_marker = view.findViewById(R.id.iv_marker);
            iv_marker.setVisibility(View.VISIBLE);
            float rotate = Float.parseFloat("" + direct);
            // The icon is chosen by half the speed, rounded half up: speed 9 gives round(4.5)=5
            // and "wind/warn/5.png", and speed 5 gives round(2.5)=3 and "wind/normal/3.png".
            long generalSpeed = Math.round(speed / 2.0);
            String bitMapPath="wind/"+(speed>=WARN_WIND_SPEED?"warn/":"normal/") + generalSpeed + ".png";
            // A missing asset yields null, rotateBitmap passes that through, and the image view is
            // left without an image.
            Bitmap originBitmap = getImageFromAssetsFile(bitMapPath);
            Bitmap bitmap = rotateBitmap(originBitmap, rotate);
            iv_marker.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Signed rounding. Empty, "null" or "999999" give "". Positives gain "+" ("2.6" gives "+3")
     * and negatives "-" ("-1.5" gives "-2"). Anything that rounds to zero, such as "0.4", gives
     * "0". Non-numeric text throws NumberFormatException.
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
     * Like changeValue, but positives get no "+": "2.6" gives "3" and "-0.4" gives "0".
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

    /**
     * 获取assets目录下的图片
     * @return 图片的bitmap
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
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

    /**
     * 旋转图片
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // setRotate turns about the origin, and createBitmap sizes the output to the rotated
        // bounds, so angles that are not multiples of 90 give a larger bitmap.
        matrix.setRotate(rotate);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // For an identity matrix, such as angle 0 on an immutable decoded bitmap, createBitmap
        // returns the source itself, and recycling it would destroy the result. In every other
        // case the source is no longer needed and is recycled.
        if (newBM.equals(bitmap)) {
            return newBM;
        }
        bitmap.recycle();
        return newBM;
    }
}
