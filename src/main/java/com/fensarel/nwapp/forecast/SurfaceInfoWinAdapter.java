/*
 * Builds a map info window that shows one surface observation record held as a space-separated
 * string. The record is given once at construction, so every marker shown with this adapter gets
 * the same content. getInfoWindow inflates the layout, splits the record and fills each TextView,
 * passing most fields through one of two range filters.
 */
package com.fensarel.nwapp.forecast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;

public class SurfaceInfoWinAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private String element;

    public SurfaceInfoWinAdapter(Context context, String element) {
        this.mContext = context;
        this.element = element;
    }

    /**
     * The marker argument is not read; each call inflates a fresh view from the stored record.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        return initView(element);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private View initView(String element) {
        //00010 17312 1 109 61 30 1023.4 1023.0 0 0 1025 5 3 40007 3100 153 1419 -36 9 40010 40006

        String[] split = element.split(" ");

        View infoWinView = LayoutInflater.from(mContext).inflate(R.layout.map_surface_info_window, null);

        TextView tvTemp24 = infoWinView.findViewById(R.id.tv_temp24);
        TextView tvTemp = infoWinView.findViewById(R.id.tv_temp);
        TextView tvPress24 = infoWinView.findViewById(R.id.tv_press24);
        TextView tvPress3 = infoWinView.findViewById(R.id.tv_press3);
        TextView tvPress = infoWinView.findViewById(R.id.tv_press);
        TextView tvWw = infoWinView.findViewById(R.id.tv_ww);
        TextView tvTotalCloud = infoWinView.findViewById(R.id.tv_total_cloud);
        TextView tvVis = infoWinView.findViewById(R.id.tv_vis);
        TextView tvPre6 = infoWinView.findViewById(R.id.tv_pre6);
        TextView tvTd = infoWinView.findViewById(R.id.tv_td);
        TextView tvCloudLowHeight = infoWinView.findViewById(R.id.tv_cloud_low_height);
        TextView tvCloudLow = infoWinView.findViewById(R.id.tv_cloud_low);
        TextView tvWindD = infoWinView.findViewById(R.id.tv_wind_d);
        TextView tvWindS = infoWinView.findViewById(R.id.tv_wind_s);
        TextView tvWeather1 = infoWinView.findViewById(R.id.tv_weather_1);
        TextView tvWeather2 = infoWinView.findViewById(R.id.tv_weather_2);
        TextView tvSid = infoWinView.findViewById(R.id.tv_sid);

        // Fields are read by position from index 2 to 18, so the record needs at least 19 tokens
        // or an ArrayIndexOutOfBoundsException is thrown. Splitting is on single spaces, so two
        // spaces in a row give an empty token and shift every later field one place along.
        String totalCloud = split[2];
        String wind_d = split[3];
        String wind_s = split[4];
        String press = split[5];
        String press_3 = split[6];
        String weather_1 = split[7];
        String weather_2 = split[8];
        String pre_6 = split[9];
        String cloud_low = split[10];
        String cloud_low_height = split[11];
        String td = split[12];
        String vis = split[13];
        String ww = split[14];
        String temp = split[15];
        String temp24 = split[16];
        String press24 = split[17];
        String xsid = split[18];

        tvTotalCloud.setText(strFormat(totalCloud));
        tvWindD.setText(strFormat(wind_d));
        tvWindS.setText(strFormat(wind_s));
        tvPress.setText(strFormat(press));
        // press_3, temp24 and press24 use strFormatNew with its lower cutoff of 999; all other
        // numeric fields use strFormat.
        tvPress3.setText(strFormatNew(press_3));
        tvWeather1.setText(strFormat(weather_1));
        tvWeather2.setText(strFormat(weather_2));
        tvPre6.setText(strFormat(pre_6));
        tvCloudLow.setText(strFormat(cloud_low));
        tvCloudLowHeight.setText(strFormat(cloud_low_height));
        tvTd.setText(strFormat(td));
        tvVis.setText(strFormat(vis));
        tvWw.setText(strFormat(ww));
        tvTemp.setText(strFormat(temp));
        tvTemp24.setText(strFormatNew(temp24));
        tvPress24.setText(strFormatNew(press24));
        // The last field is shown unfiltered, so an empty token gives an empty label.
        tvSid.setText(xsid);//站名

        return infoWinView;
    }

    /**
     * Returns "-" for an empty or literal "null" token, an empty string for any number above 9999,
     * and the token unchanged otherwise. For example "1023.4" stays as it is, while "99999"
     * becomes "". A non-numeric token throws NumberFormatException from Double.parseDouble.
     */
    public String strFormat(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            str = "-";
        } else if (Double.parseDouble(str) > 9999) {
            str = "";
        }
        return str;
    }

    /**
     * Same rules as strFormat with the cutoff at 999, so "1025" becomes "" here while strFormat
     * would keep it.
     */
    public String strFormatNew(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            str = "-";
        } else if (Double.parseDouble(str) > 999) {
            str = "";
        }
        return str;
    }

    /**
     * Maps empty, "null" or exactly "999999" to "-" without parsing, so any other text is returned
     * unchanged and nothing is thrown.
     */
    public String formatStr(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str) || "999999".equals(str)) {
            str = "-";
        }
        return str;
    }
}
