/*
 * Shows a camera station's details from the StaInfoEntity in its arguments. The detail button
 * hands that same entity, under the same key, to LiveCameraDetailActivity and then closes the
 * popup.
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
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.monitor.LiveCameraDetailActivity;
import com.fensarel.nwapp.util.Utils;

/**
 * Camera station popup: number, name, position and altitude of the StaInfoEntity passed under
 * "staInfoEntity", with a button that opens the station's cameras in LiveCameraDetailActivity.
 */
public class LiveCameraDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        // Declared final because the click listener below reuses it to pass the same entity on.
        final StaInfoEntity staInfoEntity = (StaInfoEntity) bundle.getSerializable("staInfoEntity");
        // Inflated with attachToRoot false, so the view is returned unattached for the dialog to
        // host.
        View view = inflater.inflate(R.layout.live_camera_dialog, container, false);
        ((TextView) view.findViewById(R.id.stationNum)).setText(staInfoEntity.getSid());
        ((TextView) view.findViewById(R.id.stationName)).setText(staInfoEntity.getName());
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), staInfoEntity.getLat()));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), staInfoEntity.getLon()));
        TextView tvAlt = view.findViewById(R.id.tv_alt);
        // A null altitude shows "-"; otherwise the number is formatted by Utils.deleteZero and
        // followed by " m".
        tvAlt.setText(staInfoEntity.getAlt() == null ? "-" : Utils.deleteZero(staInfoEntity.getAlt()) + " m");
        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveCameraDetailActivity.class);
                intent.putExtra("staInfoEntity", staInfoEntity);
                startActivity(intent);
                // The popup is dismissed once the activity has started, so it is gone when the
                // detail page closes.
                dismiss();
            }
        });
        return view;
    }
}
