/*
 * Builds the pop-up for one clicked lightning marker, fed by either a ThunderAdtd or a
 * ThunderThree argument. Both branches fill the same layout with a "yyyy-MM-dd HH:mm:ss" time,
 * province, city and county, a current in "KA", a rate in "kA/μs", the hour and the coordinates.
 * ThunderAdtd wins when both are present. When neither is present, null is returned and there is
 * no content view.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.ThunderAdtd;
import com.fensarel.nwapp.bean.live.ThunderThree;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

public class ThunderTwoMarkerInfoDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            ThunderAdtd thunderAdtd = (ThunderAdtd) bundle.getSerializable("ThunderAdtd");
            ThunderThree thunderThree = (ThunderThree) bundle.getSerializable("ThunderThree");
            // The ThunderAdtd branch is checked first, so a bundle carrying both beans only ever
            // shows the ThunderAdtd data.
            if (thunderAdtd != null) {
                rootView = inflater.inflate(R.layout.thunder_two_info_dialog, container);
                TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
                TextView tv_litCurrent = (TextView) rootView.findViewById(R.id.tv_litCurrent);
                TextView tv_mars3 = (TextView) rootView.findViewById(R.id.tv_mars3);
                TextView tv_province = (TextView) rootView.findViewById(R.id.tv_province);
                TextView tv_city = (TextView) rootView.findViewById(R.id.tv_city);
                TextView tv_county = (TextView) rootView.findViewById(R.id.tv_county);
                TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
                TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);
                TableRow table_row = (TableRow) rootView.findViewById(R.id.table_row);
                // Hides table_row only in this branch; the ThunderThree branch leaves it visible
                // and fills tv_light_type.
                table_row.setVisibility(View.GONE);

                tv_time.setText(DateUtils.format(thunderAdtd.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tv_province.setText(thunderAdtd.getLitProv());
                tv_city.setText(thunderAdtd.getLitCity());
                tv_county.setText(thunderAdtd.getLitCnty());
                // getLitCurrent and getMars3 are dereferenced through doubleValue, so both must be
                // non-null.
                tv_litCurrent.setText(Utils.deleteZero(thunderAdtd.getLitCurrent().doubleValue()) + "KA");
                tv_mars3.setText(Utils.deleteZero(thunderAdtd.getMars3().doubleValue()) + "kA/μs");
                TextView tv_hour = (TextView) rootView.findViewById(R.id.tv_hour);
                tv_hour.setText(thunderAdtd.getHour() + " 时");
                tv_lat.setText(String.format(getString(R.string.lat_text), thunderAdtd.getLat()));
                tv_lon.setText(String.format(getString(R.string.lon_text), thunderAdtd.getLon()));

            } else if (thunderThree != null) {

                // Reuses the same layout and view ids, but maps different getters: province,
                // district and country go into the province, city and county views.
                rootView = inflater.inflate(R.layout.thunder_two_info_dialog, container);
                TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
                TextView tv_litCurrent = (TextView) rootView.findViewById(R.id.tv_litCurrent);
                TextView tv_mars3 = (TextView) rootView.findViewById(R.id.tv_mars3);
                TextView tv_province = (TextView) rootView.findViewById(R.id.tv_province);
                TextView tv_city = (TextView) rootView.findViewById(R.id.tv_city);
                TextView tv_county = (TextView) rootView.findViewById(R.id.tv_county);
                TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
                TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);
                TextView tv_light_type = (TextView) rootView.findViewById(R.id.tv_light_type);

                tv_time.setText(DateUtils.format(thunderThree.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tv_province.setText(thunderThree.getProvince());
                tv_city.setText(thunderThree.getDistrict());
                tv_county.setText(thunderThree.getCountry());
                // Intensity fills the current view and slope fills the tv_mars3 view, so both
                // kinds of marker show the same labels and units.
                tv_litCurrent.setText(Utils.deleteZero(thunderThree.getIntens().doubleValue()) + "KA");
                tv_mars3.setText(Utils.deleteZero(thunderThree.getSlope().doubleValue()) + "kA/μs");
                TextView tv_hour = (TextView) rootView.findViewById(R.id.tv_hour);
                tv_hour.setText(thunderThree.getHour() + " 时");
                // Only the exact string "IC" shows "云闪". Any other value, including null, shows
                // "云地闪".
                if ("IC".equals(thunderThree.getCgIc())) {
                    tv_light_type.setText("云闪");
                } else {
                    tv_light_type.setText("云地闪");
                }
                // Coordinates use the same lat_text and lon_text format resources as the
                // ThunderAdtd branch.
                tv_lat.setText(String.format(getString(R.string.lat_text), thunderThree.getLatitude()));
                tv_lon.setText(String.format(getString(R.string.lon_text), thunderThree.getLongitude()));
            }
        }

        return rootView;
    }
}
