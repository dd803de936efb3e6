/*
 * Shows one station's transmission counts for the element and time passed in the arguments. The
 * detail button forwards the whole argument bundle to TransmissionMonitorDetailActivity, so the
 * detail page receives every key this popup got.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.MonitorSendBean;
import com.fensarel.nwapp.monitor.TransmissionMonitorDetailActivity;

/**
 * Station popup of the transmission monitor: the element name and time of the map, the station
 * and its actual/expected counts from the MonitorSendBean under "observeData"; the detail button
 * opens TransmissionMonitorDetailActivity with the same observeData, time and dataTypec.
 */
public class TransmissionMonitorDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so the click listener below can forward this same bundle as the intent's
        // extras.
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        // The bundle must hold a MonitorSendBean under "observeData", whose name, number and
        // counts fill the fields below; the title is built from "name" and "time" in the same
        // bundle.
        MonitorSendBean send = (MonitorSendBean) bundle.getSerializable("observeData");
        View view = inflater.inflate(R.layout.dialog_transmission_monitor, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bundle.getString("name") + " " + bundle.getString("time"));
        ((TextView) view.findViewById(R.id.stationName)).setText(send.getName());
        ((TextView) view.findViewById(R.id.stationNum)).setText(send.getSid());
        ((TextView) view.findViewById(R.id.tv_count)).setText("实收/应收:" + send.getScount() + "/" + send.getYcount());
        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransmissionMonitorDetailActivity.class);
                // putExtras copies every key, including "observeData", "time" and any others the
                // caller set.
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });
        return view;
    }
}
