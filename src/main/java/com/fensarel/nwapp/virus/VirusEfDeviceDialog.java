/*
 * Shows one electric-field warning in a titleless dialog: onCreate picks the style, then
 * onCreateView inflates the layout and copies the fields of the EfDeviceWarnBean argument into its
 * text views.
 */
package com.fensarel.nwapp.virus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.Utils;

/**
 * Popup for an electric-field device tapped on LightningActivity's map: the device, the time of
 * its warning, the field strength and the warning level. Argument, as
 * LightningActivity.showEfDeviceDialog puts it: "EfDeviceWarnBean".
 */
public class VirusEfDeviceDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be chosen here in onCreate, before the dialog itself is built, or it
        // would not apply to that dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.virus_dialog_ef_device, container);
        // The arguments must hold the bean under "EfDeviceWarnBean"; without arguments this call
        // throws. A null field strength shows as "  -", any other value goes through
        // Utils.deleteZero with "kV/m" appended, and sid, name, datetime and level are shown as
        // they are.
        EfDeviceWarnBean bean = (EfDeviceWarnBean) getArguments().getSerializable("EfDeviceWarnBean");
        ((TextView) view.findViewById(R.id.stationNum)).setText(bean.getSid());
        ((TextView) view.findViewById(R.id.stationName)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.dateTime)).setText(bean.getDatetime());
        ((TextView) view.findViewById(R.id.tv_ef_value)).setText(
                bean.getValue() == null ? "  -" : Utils.deleteZero(bean.getValue()) + "kV/m");
        ((TextView) view.findViewById(R.id.tv_ef_level)).setText(bean.getLevel());
        return view;
    }
}
