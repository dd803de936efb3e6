/*
 * Shows one station's comprehensive surface observation in a title-less dialog. onCreateView reads
 * a SurfComprehData from the arguments under "surfData". It turns each numeric field into text
 * with a unit, or "-" when the value is above that field's limit, then calls setLatLon to fill the
 * position rows. The caller must set the arguments before the dialog is shown; without them no
 * layout is inflated and onCreateView returns null.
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
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

public class AutoStationComprehensiveDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate so the no-title light dialog style is in place before the
        // dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Without arguments root stays null, nothing is inflated and null is returned as the view.
        Bundle args = getArguments();
        View root = null;
        if (args != null) {
            // The object comes back from the Bundle's serializable entry, so the caller must store
            // a SurfComprehData under exactly this key.
            SurfComprehData surfComprehData = (SurfComprehData) args.getSerializable("surfData");
            root = inflater.inflate(R.layout.autostation_dialog_element_comprehensive, container);
            ((TextView) root.findViewById(R.id.stationNum)).setText(surfComprehData.getSid());
            ((TextView) root.findViewById(R.id.stationName)).setText(surfComprehData.getName());
            if (surfComprehData != null) {
                int cloCov = surfComprehData.getCloCov();
                int cloHeightLom = surfComprehData.getCloHeightLom();
                int glaze = surfComprehData.getGlaze();
                int sori = surfComprehData.getSori();
                int eice = surfComprehData.getEice();
                int dew = surfComprehData.getDew();
                float frost = surfComprehData.getFrost();
                float gss = surfComprehData.getGss();
                float snowDepth = surfComprehData.getSnowDepth();
                float snowPrs = surfComprehData.getSnowPrs();
                int ice = surfComprehData.getIce();
                int fog = surfComprehData.getFog();

                ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.format(surfComprehData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                TextView tv_cloCov = root.findViewById(R.id.tv_cloCov);
                TextView tv_cloHeightLom = root.findViewById(R.id.tv_cloHeightLom);
                TextView tv_glaze = root.findViewById(R.id.tv_glaze);
                TextView tv_frost = root.findViewById(R.id.tv_frost);
                TextView tv_eice = root.findViewById(R.id.tv_eice);
                TextView tv_dew = root.findViewById(R.id.tv_dew);
                TextView tv_sori = root.findViewById(R.id.tv_sori);
                TextView tv_snow = root.findViewById(R.id.tv_snow);
                TextView tv_snow_depth = root.findViewById(R.id.tv_snow_depth);
                TextView tv_snow_pre = root.findViewById(R.id.tv_snow_pre);
                TextView tv_ice = root.findViewById(R.id.tv_ice);
                TextView tv_fog = root.findViewById(R.id.tv_fog);
                // Cloud cover above 999 shows "-". Otherwise the int is divided by ten with
                // integer division before Math.round, so 85 becomes 8 and is shown followed by 成.
                if (cloCov > 999) {
                    tv_cloCov.setText("-");
                } else {
                    tv_cloCov.setText(Math.round(cloCov / 10) + "成");
                }
                // Cloud height has the wider limit of 99999, so 1200 passes and is printed as 1200
                // followed by 米.
                if (cloHeightLom > 99999) {
                    tv_cloHeightLom.setText("-");
                } else {
                    tv_cloHeightLom.setText(cloHeightLom + "米");
                }
                if (glaze > 9999) {
                    tv_glaze.setText("-");
                } else {
                    tv_glaze.setText("" + glaze);
                }

                if (sori > 9999) {
                    tv_sori.setText("-");
                } else {
                    tv_sori.setText("" + sori);
                }

                if (eice > 9999) {
                    tv_eice.setText("-");
                } else {
                    tv_eice.setText("" + eice);
                }

                if (dew > 9999) {
                    tv_dew.setText("-");
                } else {
                    tv_dew.setText("" + dew);
                }

                // The float fields use the same 9999 limit as the ints but print as Java float
                // text, so a frost value of 2 shows as 2.0.
                if (frost > 9999) {
                    tv_frost.setText("-");
                } else {
                    tv_frost.setText("" + frost);
                }

                // The gss value is written into the tv_snow view.
                if (gss > 9999) {
                    tv_snow.setText("-");
                } else {
                    tv_snow.setText("" + gss);
                }

                // Snow depth is the only float here that gets a unit suffix, cm, so 15 shows as
                // 15.0cm.
                if (snowDepth > 9999) {
                    tv_snow_depth.setText("-");
                } else {
                    tv_snow_depth.setText(snowDepth + "cm");
                }
                if (snowPrs > 9999) {
                    tv_snow_pre.setText("-");
                } else {
                    tv_snow_pre.setText("" + snowPrs);
                }
                // Ice and fog go through setValue, which applies the same 9999 rule as the inline
                // checks above.
                setValue(tv_ice, ice);
                setValue(tv_fog, fog);
            }
            // Runs after the element rows whenever arguments exist, reading lat, lon and alt
            // straight from surfComprehData.
            setLatLon(root, surfComprehData);
        }
        return root;
    }

    /**
     * Latitude and longitude are formatted through the lat_text and lon_text string resources,
     * each only when its view exists in the inflated layout. Altitude shows "-" when it equals
     * zero, otherwise it goes through Utils.deleteZero with " m" appended. The altitude view is
     * used without a presence check.
     */
    private void setLatLon(View root, SurfComprehData surfComprehData) {
        if (root != null) {
            TextView tv_lat = root.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surfComprehData.getLat()));
            }
            TextView tv_lon = root.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfComprehData.getLon()));
            }
            TextView tv_alt = root.findViewById(R.id.tv_alt);
            if (surfComprehData.getAlt()==0) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfComprehData.getAlt()) + " m");
            }
        }
    }

    /**
     * Writes "-" for any value above 9999, otherwise the integer as is.
     */
    private void setValue(TextView textView, int value) {
        if (value > 9999) {
            textView.setText("-");
        } else {
            textView.setText("" + value);
        }
    }

}
