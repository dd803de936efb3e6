/*
 * Shows an untitled dialog with a station's number, name, latitude, longitude and altitude, read
 * from a Serializable stored under the "staInfoEntity" argument key. onCreate fixes the no-title
 * Holo light style before any view exists. onCreateView then inflates the layout and fills the
 * five text views from whichever of the two accepted bean types the argument holds. The caller
 * must put the bean into the arguments before the dialog is shown, because without arguments
 * onCreateView returns no view.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.util.Utils;

import java.io.Serializable;

/**
 * @Description ：自动站缺少测站信息时显示的对话框
 */

public class AutoStationLackInfoDialog extends DialogFragment {


    /**
     * The style is set here because it must be in place before the dialog window is built; that is
     * what removes the title bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        setStyle(style, theme);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The value is read as a plain Serializable so the same key can carry either a
            // StaInfoEntity or a SurfData; the instanceof checks below choose the branch.
            Serializable staInfoEntity = arguments.getSerializable("staInfoEntity");

            View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);

            TextView stationNum = (TextView) view.findViewById(R.id.stationNum);
            TextView stationName = (TextView) view.findViewById(R.id.stationName);
            TextView alt = (TextView) view.findViewById(R.id.tv_alt);
            TextView lat = (TextView) view.findViewById(R.id.tv_lat);
            TextView lon = (TextView) view.findViewById(R.id.tv_lon);

            // If the object is neither type, or the key is absent, the inflated layout is still
            // returned, but none of its text views are filled.
            if (staInfoEntity instanceof StaInfoEntity){
                StaInfoEntity staInfoEntity1 = (StaInfoEntity) staInfoEntity;

                stationNum.setText(staInfoEntity1.getSid());
                stationName.setText(staInfoEntity1.getName());
                // lat_text and lon_text are format strings with a placeholder that takes the
                // coordinate getter's value directly.
                lat.setText(String.format(getString(R.string.lat_text), staInfoEntity1.getLat()));
                lon.setText(String.format(getString(R.string.lon_text), staInfoEntity1.getLon()));
                // A null altitude is shown as "-". Any other value is formatted by
                // Utils.deleteZero, and " m" is appended.
                if (staInfoEntity1.getAlt() == null){
                    alt.setText("-");
                }else {
                    alt.setText(Utils.deleteZero(staInfoEntity1.getAlt()) + " m");
                }
            }else if(staInfoEntity instanceof SurfData){
                SurfData surfData = (SurfData) staInfoEntity;

                stationNum.setText(surfData.getSid());
                stationName.setText(surfData.getName());
                lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
                lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
                if (surfData.getAlt() == null){
                    alt.setText("-");
                }else {
                    alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
                }
            }
            return view;
        }

        // Without arguments no view is created, so the dialog shows no content.
        return null;


    }
}
