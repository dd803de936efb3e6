/*
 * Shows a station's number, name, latitude, longitude and altitude in a dialog. The values come
 * from a serialized argument stored under staInfoEntity, which may be a StaInfoEntity or a
 * SurfData. Its detail button opens StatueMonitorDetailActivity with the station under the extra
 * key parmas.
 */
package com.fensarel.nwapp.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.util.Utils;

import java.io.Serializable;

public class MonitorStationInfoDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Untitled dialog with the Holo light min-width theme, set in onCreate so it applies
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments no view is created and null is returned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable info = bundle.getSerializable("staInfoEntity");
            View view = inflater.inflate(R.layout.monitor_dialog_info, container);
            TextView tvStationNumber = view.findViewById(R.id.stationNum);
            TextView tvStationName = view.findViewById(R.id.stationName);
            TextView tvStationAltitude = view.findViewById(R.id.tv_alt);
            TextView tvStationLat = view.findViewById(R.id.tv_lat);
            TextView tvStationLon = view.findViewById(R.id.tv_lon);

            StaInfoEntity staInfoEntity = null;
            if (info instanceof StaInfoEntity) {
                staInfoEntity = (StaInfoEntity) info;
                tvStationNumber.setText(staInfoEntity.getSid());
                tvStationName.setText(staInfoEntity.getName());
                // Latitude and longitude go through format strings from resources, so those
                // resources decide precision and text.
                tvStationLat.setText(String.format(getString(R.string.lat_text), staInfoEntity.getLat()));
                tvStationLon.setText(String.format(getString(R.string.lon_text), staInfoEntity.getLon()));
                // A null altitude shows a dash; otherwise the value goes through Utils.deleteZero
                // and gets a metre suffix.
                if (staInfoEntity.getAlt() == null) {
                    tvStationAltitude.setText("-");
                } else {
                    tvStationAltitude.setText(Utils.deleteZero(staInfoEntity.getAlt()) + " m");
                }
            } else if (info instanceof SurfData) {
                // SurfData fills the same fields but leaves staInfoEntity null.
                SurfData surfData = (SurfData) info;
                tvStationNumber.setText(surfData.getSid());
                tvStationName.setText(surfData.getName());
                tvStationLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
                tvStationLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
                if (surfData.getAlt() == null) {
                    tvStationAltitude.setText("-");
                } else {
                    tvStationAltitude.setText(Utils.deleteZero(surfData.getAlt()) + " m");
                }
            }
            // This final copy is needed by the anonymous listener. It is null when the argument
            // was a SurfData or any other type, and the detail screen then gets a null extra.
            StaInfoEntity finalStaInfoEntity = staInfoEntity;
            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StatueMonitorDetailActivity.class);
                    // The key parmas must match what StatueMonitorDetailActivity reads in
                    // initParms.
                    intent.putExtra("parmas", finalStaInfoEntity);
                    startActivity(intent);
                }
            });
            return view;
        }
        return null;
    }
}
