package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp.util.Utils;

import java.util.List;

/**
 * Popup for a typhoon track point tapped on TyphoonActivity's map: the typhoon's name, the time,
 * position, maximum wind and its level, and the centre that issued the point. Arguments, as
 * TyphoonActivity.showArriveStationInfo puts them: "observeData" (the TyphoonDataEntity) and
 * "typhoonIdName" (the "id_name" strings of the latest typhoons, or null before they arrived).
 */
public class TyphoonDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.typhoon_dialog, container);
        Bundle arguments = getArguments();
        TyphoonDataEntity data = (TyphoonDataEntity) arguments.getSerializable("observeData");
        List<String> typhoonIdName = (List<String>) arguments.getSerializable("typhoonIdName");
        ((TextView) view.findViewById(R.id.tv_typhoon_name)).setText(name(data.getId(), typhoonIdName));
        ((TextView) view.findViewById(R.id.tv_time)).setText(data.getDatetime());
        ((TextView) view.findViewById(R.id.tv_lat)).setText(String.format(getString(R.string.lat_text), data.getLat()));
        ((TextView) view.findViewById(R.id.tv_lon)).setText(String.format(getString(R.string.lon_text), data.getLon()));
        Double speed = data.getWinSContiMax();
        ((TextView) view.findViewById(R.id.tv_speed)).setText(speed == null || speed >= 9999 ? "  -" : Utils.deleteZero(speed) + "m/s");
        ((TextView) view.findViewById(R.id.tv_level)).setText(level(speed));
        ((TextView) view.findViewById(R.id.tv_center)).setText(data.getBulCenter());
        return view;
    }

    /**
     * The name after "id_" in the entry of typhoonIdName for this id; the id itself when none.
     */
    static String name(String id, List<String> typhoonIdName) {
        if (typhoonIdName != null) {
            for (String idName : typhoonIdName) {
                if (idName.startsWith(id + "_")) {
                    return idName.substring(id.length() + 1);
                }
            }
        }
        return id;
    }

    /**
     * The level of a maximum wind (m/s), on TyphoonActivity's ranges: up to 17.1 热带低压, 17.2–24.4
     * 热带风暴, 24.5–32.6 强热带风暴, 32.7–41.4 台风, 41.5–50.9 强台风, 51.0 and more 超强台风; none or
     * a missing value (9999 and more) shows "-".
     */
    public static String level(Double speed) {
        if (speed == null || speed >= 9999) {
            return "-";
        } else if (speed >= 51.0) {
            return "超强台风";
        } else if (speed >= 41.5) {
            return "强台风";
        } else if (speed >= 32.7) {
            return "台风";
        } else if (speed >= 24.5) {
            return "强热带风暴";
        } else if (speed >= 17.2) {
            return "热带风暴";
        }
        return "热带低压";
    }
}
