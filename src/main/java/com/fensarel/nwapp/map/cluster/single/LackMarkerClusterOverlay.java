/*
 * Draws each LackElementItem as a text marker: getBitmapDes inflates a layout, writes the item's
 * text into it and turns the view into a bitmap. An optional TextCriteria, set through
 * setTextCriteria, picks a warning or a normal text colour for each value. It is read while
 * markers are built, so it has to be set before markers are drawn for the colours to apply.
 */
package com.fensarel.nwapp.map.cluster.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.map.cluster.TextCriteria;

import java.util.List;

public class LackMarkerClusterOverlay extends LackElementClusterOverlay<LackElementItem> {
    private TextCriteria textCriteria;

    public LackMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public LackMarkerClusterOverlay(AMap amap, List<LackElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(LackElementItem itemClusterItem) {
        return BitmapDescriptorFactory.fromView(getMarkerView(itemClusterItem.getText()));
    }

    /**
     * Inflates a fresh view on every call; no view is reused between markers.
     */
    private View getMarkerView(String number) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
        TextView markerText = view.findViewById(R.id.tv_marker_value);
        // With no criteria, the text keeps whatever colour the layout defines.
        if(textCriteria!=null){
            boolean bvalue = textCriteria.overNormal(number);
            if (bvalue) {
                markerText.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
            } else {
                markerText.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
            }
        }
        markerText.setText(number);
        return view;
    }
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
