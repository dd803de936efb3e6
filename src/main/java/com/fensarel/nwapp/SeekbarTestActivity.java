/*
 * Shows a map next to a VerticalSeekBar and a zoom label that follow the map's zoom level. Zoom is
 * capped at 13; after each camera move ends, onCameraChangeFinish turns zoom z into seek bar
 * progress z − 3, writes that number on the label and moves the label down by a margin that
 * shrinks as zoom grows. The activity forwards onCreate, onResume, onPause and onDestroy to the
 * MapView.
 */
package com.fensarel.nwapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.view.VerticalSeekBar;

public class SeekbarTestActivity extends AppCompatActivity {

    private MapView mapView;
    private AMap aMap;
    private static final String TAG = "SeekbarTestActivity";
    private VerticalSeekBar seekBar;
    private TextView tvZoom;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_seekbar_test);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView receives the saved state before getMap is called on it.
        mapView.onCreate(bundle);
        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //限制最大放大级别
        aMap.setMaxZoomLevel(13);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // The zoom is truncated before the offset: 7.6 becomes 7 and shows progress 4,
                // while the cap of 13 gives 10.
                seekBar.setProgress((int) zoom - 3);

                tvZoom.setText("" + ((int) zoom - 3));

                // Limiting zoom to 9 for the margin means the label stops moving once zoom reaches
                // 10 or more.
                if (zoom >= 10) {
                    zoom = 9;
                }
                LinearLayout.LayoutParams tvZoomParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 − (z − 3)) * 10 dp: zoom 5 gives 60 dp, zoom 9 and above
                // give 20 dp, and zoom 3 gives 80 dp.
                tvZoomParams.setMargins(DisplayUtil.dip2px(SeekbarTestActivity.this, 3), DisplayUtil.dip2px(SeekbarTestActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(tvZoomParams);
            }


        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
