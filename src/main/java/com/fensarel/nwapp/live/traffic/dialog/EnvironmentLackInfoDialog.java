/*
 * Shows the number, name and coordinates of a station whose "staInfoEntity" argument is either an
 * HbtExchange or an HbtStaInfoEntity. onCreate sets the untitled Holo light style. In
 * onCreateView, both branches inflate the same layout and fill the same four text views; they
 * differ only in which bean type the getters are called on. Without arguments no view is returned.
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
import com.fensarel.nwapp.bean.live.HbtExchange;
import com.fensarel.nwapp.bean.live.HbtStaInfoEntity;

/**
 * 包含有交换站和非交换站信息的弹窗
 */

public class EnvironmentLackInfoDialog extends DialogFragment {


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
            HbtExchange HbtExchange = null;
            HbtStaInfoEntity HbtStaInfoEntity = null;
            // The argument is fetched once for each instanceof check and again for the cast.
            // HbtExchange is tested first, so an object of that type takes the first branch.
            if (arguments.getSerializable("staInfoEntity") instanceof HbtExchange){
                HbtExchange = (HbtExchange) arguments.getSerializable("staInfoEntity");
            }else if(arguments.getSerializable("staInfoEntity") instanceof HbtStaInfoEntity){
                HbtStaInfoEntity = (HbtStaInfoEntity) arguments.getSerializable("staInfoEntity");
            }

            // The else branch handles every case in which no HbtExchange was found, so it depends
            // on the argument being an HbtStaInfoEntity.
            if (HbtExchange != null){
                View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
                TextView stationNum =  view.findViewById(R.id.stationNum);
                stationNum.setText(HbtExchange.getSid());
                TextView stationName =  view.findViewById(R.id.stationName);
                stationName.setText(HbtExchange.getName());

                TextView lat = view.findViewById(R.id.tv_lat);
                TextView lon = view.findViewById(R.id.tv_lon);
                // lat_text and lon_text take the raw coordinate values as their single format
                // argument.
                lat.setText(String.format(getString(R.string.lat_text),HbtExchange.getLat()));
                lon.setText(String.format(getString(R.string.lon_text),HbtExchange.getLon()));

                return  view;
            }else {
                View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
                TextView stationNum =  view.findViewById(R.id.stationNum);
                stationNum.setText(HbtStaInfoEntity.getSid());
                TextView stationName =  view.findViewById(R.id.stationName);
                stationName.setText(HbtStaInfoEntity.getName());

                TextView lat = view.findViewById(R.id.tv_lat);
                TextView lon = view.findViewById(R.id.tv_lon);
                lat.setText(String.format(getString(R.string.lat_text),HbtStaInfoEntity.getLat()));
                lon.setText(String.format(getString(R.string.lon_text),HbtStaInfoEntity.getLon()));

                return  view;
            }

        }

        // Without arguments the dialog gets no content view.
        return null;
    }




}
