/*
 * Shows one element of a station's latest minute observation in a title-less dialog. onCreateView
 * reads a type string and a SurfData from the arguments and inflates one of six layouts by type:
 * wind, temperature, pressure, visibility, humidity or precipitation. It fills the rows from the
 * matching SurfData sub-object, writing "  -" for null or over-limit values, and makes the element
 * title open that element's detail activity for the two hours ending at the observation time.
 * After the switch, setLatLon fills the position rows of whichever layout was inflated. A tap
 * starts the detail activity and then dismisses the dialog.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.live.traffic.detail.hum.LiveHumMinuteActivity;
import com.fensarel.nwapp.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp.live.traffic.detail.prs.LivePrsMinuteActivity;
import com.fensarel.nwapp.live.traffic.detail.temp.LiveTempMinuteActivity;
import com.fensarel.nwapp.live.traffic.detail.vis.LiveVisMinuteActivity;
import com.fensarel.nwapp.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.Utils;

import java.util.Date;

public class AutoStationElementMinuteDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style in onCreate puts the no-title light dialog theme in place before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Without arguments nothing is inflated and the method returns null.
        Bundle args = getArguments();
        View root = null;
        if (args != null) {
            // The type chooses both the layout and the SurfData sub-object that is read. A type
            // matching no case leaves root null, so setLatLon does nothing and null is returned.
            String type = args.getString("type");

            // Every branch reads station id and name from this object before checking any
            // sub-object, so it must be present for each known type.
            SurfData surfData = (SurfData) args.getSerializable("surfData");

            switch (type) {
                case "minute_wind":
                    // Station id and name are set before the null check on wind data, so they
                    // appear even when the wind rows stay unfilled.
                    root = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    // dateTime is looked up outside the guard below and is only written when that
                    // guard passes.
                    TextView dateTime = root.findViewById(R.id.dateTime);
                    SurfWindData windMinuteData = surfData.getSurfWindData();
                    if (windMinuteData != null) {
                        // Every wind row, including the timestamp, is filled only when the extreme
                        // instantaneous speed is below 1000. That test is also why the extreme row
                        // further down is written without a check of its own. When it fails, the
                        // rows keep their layout defaults, but the click listener below is still
                        // attached.
                        if (windMinuteData.getWindSInstMax() < 1000) {

                            // The displayed time goes through DateUtils.utcToBj, while the intent
                            // built on click carries the data's own time string unchanged.
                            dateTime.setText(DateUtils.utcToBj(windMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));


                            TextView wind2 = root.findViewById(R.id.wind2);
                            // For the two-minute mean wind, a null speed or one above 99999 shows
                            // "  -". Otherwise direction and speed are joined as degrees, then
                            // m/s. Only the speed is tested here, not the direction.
                            if (windMinuteData.getWindS2Mi() == null || windMinuteData.getWindS2Mi() > 99999)
                                wind2.setText("  -");
                            else
                                wind2.setText(Utils.deleteZero(windMinuteData.getWindD2Mi()) + "°," + Utils.deleteZero(windMinuteData.getWindS2Mi()) + "m/s");

                            TextView wind10 = root.findViewById(R.id.wind10);
                            // The ten-minute mean wind follows the same speed-only rule as the
                            // two-minute row.
                            if (windMinuteData.getWindS10Mi() == null || windMinuteData.getWindS10Mi() > 99999)
                                wind10.setText("  -");
                            else
                                wind10.setText(Utils.deleteZero(windMinuteData.getWindD10Mi()) + "°," + Utils.deleteZero(windMinuteData.getWindS10Mi()) + "m/s");

                            // The maximum and instantaneous rows check both speed and direction.
                            if (windMinuteData.getWindSMax() == null || windMinuteData.getWindSMax() > 99999 || windMinuteData.getWindDSMax() == null || windMinuteData.getWindDSMax() > 99999)
                                ((TextView) root.findViewById(R.id.maxwind)).setText("  -");
                            else
                                ((TextView) root.findViewById(R.id.maxwind)).setText(Utils.deleteZero(windMinuteData.getWindDSMax()) + "°,"
                                        + Utils.deleteZero(windMinuteData.getWindSMax()) + "m/s");

                            if (windMinuteData.getWindSInst() == null || windMinuteData.getWindSInst() > 99999 || windMinuteData.getWindDInst() == null || windMinuteData.getWindDInst() > 99999)
                                ((TextView) root.findViewById(R.id.instantwind)).setText("  -");
                            else
                                ((TextView) root.findViewById(R.id.instantwind)).setText(Utils.deleteZero(windMinuteData.getWindDInst()) + "°,"
                                        + Utils.deleteZero(windMinuteData.getWindSInst()) + "m/s");

                            ((TextView) root.findViewById(R.id.exmaxwind)).setText(Utils.deleteZero(windMinuteData.getWindDInstMax()) + "°,"
                                    + Utils.deleteZero(windMinuteData.getWindSInstMax()) + "m/s");
                        }

                        // This listener is set whenever wind data exists, independent of the 1000
                        // guard above.
                        root.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens LiveWind24Activity with station id, station name, eleType
                                // wind and hourType minute. The time window runs from two hours
                                // before the wind timestamp up to the timestamp itself.
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "wind");
                                intent.putExtra("hourType", "minute");
                                // The time is read from surfData again at click time. It is parsed
                                // and re-formatted with the same pattern, so startTime and endTime
                                // share one format; for example, 12:30:00 yields a start of
                                // 10:30:00.
                                String utcTime = surfData.getSurfWindData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                // The activity is started before dismiss, while the fragment is
                                // still attached to its host.
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_temp":
                    // Station id and name are set before the temperature data is checked, so they
                    // show even when that data is null.
                    root = inflater.inflate(R.layout.autostation_dialog_element_minute_temp, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());

                    // The temperature rows, the timestamp and the click listener are all set only
                    // when temperature data exists.
                    SurfTempData surfTempMinuteData = surfData.getSurfTempData();
                    if (surfTempMinuteData != null) {
                        ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfTempMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView temp = root.findViewById(R.id.temp);
                        // Temperature uses the lower limit of 9999: null or anything above shows "
                        // -", and the rest get ℃. The maximum and minimum rows below repeat this
                        // rule.
                        if (surfTempMinuteData.getTemperature() == null || surfTempMinuteData.getTemperature() > 9999)
                            temp.setText("  -");
                        else
                            temp.setText(Utils.deleteZero(surfTempMinuteData.getTemperature()) + "℃");
                        TextView maxtemp = root.findViewById(R.id.maxtemp);
                        if (surfTempMinuteData.getTempMax() == null || surfTempMinuteData.getTempMax() > 9999)
                            maxtemp.setText("  -");
                        else
                            maxtemp.setText(Utils.deleteZero(surfTempMinuteData.getTempMax()) + "℃");
                        TextView mintemp = root.findViewById(R.id.mintemp);
                        if (surfTempMinuteData.getTempMin() == null || surfTempMinuteData.getTempMin() > 9999)
                            mintemp.setText("  -");
                        else
                            mintemp.setText(Utils.deleteZero(surfTempMinuteData.getTempMin()) + "℃");

                        // Same two-hour window as the wind branch, here opening
                        // LiveTempMinuteActivity with eleType temp.
                        root.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveTempMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "temp");
                                intent.putExtra("hourType", "minute");
                                // The time comes from the temperature data, so the window ends at
                                // the temperature observation rather than another element's time.
                                String utcTime = surfData.getSurfTempData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });

                    }
                    break;
                case "minute_prs":

                    root = inflater.inflate(R.layout.autostation_dialog_element_minute_prs, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());

                    SurfPrsData surfPrsMinuteData = surfData.getSurfPrsData();
                    if (surfPrsMinuteData != null) {
                        ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPrsMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));

                        TextView stationpress = root.findViewById(R.id.stationpress);
                        // Station pressure uses the 99999 limit, so a reading such as 1013.2
                        // passes and is printed with hPa.
                        if (surfPrsMinuteData.getPressure() == null || surfPrsMinuteData.getPressure() > 99999)
                            stationpress.setText("  -");
                        else
                            stationpress.setText(Utils.deleteZero(surfPrsMinuteData.getPressure()) + "hPa");

                        // A tap opens LivePrsMinuteActivity with eleType prs over the two hours
                        // ending at the pressure timestamp.
                        root.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePrsMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "prs");
                                intent.putExtra("hourType", "minute");
                                String utcTime = surfData.getSurfPrsData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_vis":

                    root = inflater.inflate(R.layout.autostation_dialog_element_minute_vis, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfVisData surfVisMinuteData = surfData.getSurfVisData();
                    if (surfVisMinuteData != null) {
                        ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfVisMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        // The three visibility rows (minimum, one-minute and ten-minute) each
                        // check null and the 99999 limit on their own and print metres.
                        TextView tv_minvis = root.findViewById(R.id.minvisible);
                        if (surfVisMinuteData.getVisMin() == null || surfVisMinuteData.getVisMin() > 99999)
                            tv_minvis.setText("  -");
                        else
                            tv_minvis.setText(Utils.deleteZero(surfVisMinuteData.getVisMin()) + "m");


                        TextView tv_visibility1 = root.findViewById(R.id.visibility1);
                        if (surfVisMinuteData.getVis1Mi() == null || surfVisMinuteData.getVis1Mi() > 99999)
                            tv_visibility1.setText("  -");
                        else
                            tv_visibility1.setText(Utils.deleteZero(surfVisMinuteData.getVis1Mi()) + "m");


                        TextView tv_visibility10 = root.findViewById(R.id.visibility10);
                        if (surfVisMinuteData.getVis10Mi() == null || surfVisMinuteData.getVis10Mi() > 99999)
                            tv_visibility10.setText("  -");
                        else
                            tv_visibility10.setText(Utils.deleteZero(surfVisMinuteData.getVis10Mi()) + "m");

                        // A tap opens LiveVisMinuteActivity with eleType vis over the two hours
                        // ending at the visibility timestamp.
                        root.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveVisMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "vis");
                                intent.putExtra("hourType", "minute");
                                String utcTime = surfData.getSurfVisData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_hum":
                    root = inflater.inflate(R.layout.autostation_dialog_element_minute_hum, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());

                    // Nothing but station id and name is filled when humidity data is null, and no
                    // listener is attached.
                    SurfHumData surfHumMinuteData = surfData.getSurfHumData();
                    if (surfHumMinuteData != null) {
                        ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfHumMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView hum = root.findViewById(R.id.hum);
                        // Humidity and dew point below both use the 99999 limit; humidity gets %,
                        // dew point gets ℃.
                        if (surfHumMinuteData.getHumidity() == null || surfHumMinuteData.getHumidity() > 99999)
                            hum.setText("  -");
                        else
                            hum.setText(Utils.deleteZero(surfHumMinuteData.getHumidity()) + "%");

                        TextView dewTemp = root.findViewById(R.id.dewtemp);
                        if (surfHumMinuteData.getDpt() == null || surfHumMinuteData.getDpt() > 99999)
                            dewTemp.setText("  -");
                        else
                            dewTemp.setText(Utils.deleteZero(surfHumMinuteData.getDpt()) + "℃");

                        root.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap opens LiveHumMinuteActivity with eleType hum over the two
                                // hours ending at the humidity timestamp.
                                Intent intent = new Intent(getContext(), LiveHumMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "hum");
                                intent.putExtra("hourType", "minute");
                                String utcTime = surfData.getSurfHumData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_pre":
                    root = inflater.inflate(R.layout.autostation_dialog_element_minute_pre, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());

                    SurfPreData surfPreMinuteData = surfData.getSurfPreData();
                    if (surfPreMinuteData != null) {
                        ((TextView) root.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPreMinuteData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView pre = root.findViewById(R.id.pre_minute);
                        // Precipitation uses the 9999 limit like temperature and is shown in mm.
                        if (surfPreMinuteData.getPre() == null || surfPreMinuteData.getPre() > 9999)
                            pre.setText("  -");
                        else
                            pre.setText(Utils.deleteZero(surfPreMinuteData.getPre()) + "mm");

                        root.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap opens LivePre24Activity, still passing hourType minute and
                                // the same two-hour window as the other branches.
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "pre");
                                intent.putExtra("hourType", "minute");
                                String utcTime = surfData.getSurfPreData().getDatetime();
                                Date date = DateUtils.parseDate(utcTime, "yyyy-MM-dd HH:mm:ss");
                                date = DateUtils.addHours(date, -2);
                                intent.putExtra("startTime", DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", utcTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });

                    }
                    break;
            }
            // Runs after every branch. It reads the position from surfData even when that branch's
            // element data was null, and returns at once when no layout was inflated.
            setLatLon(root, surfData);

        }
        return root;
    }

    /**
     * Works like the comprehensive dialog's helper except for altitude. Here altitude is a
     * nullable value and only null shows "-", so an altitude of zero is still printed through
     * Utils.deleteZero with " m" appended. The latitude and longitude views are checked for
     * presence; the altitude view is not.
     */
    private void setLatLon(View root, SurfData surfData) {
        if (root != null) {
            TextView tv_lat = root.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tv_lon = root.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
            TextView tv_alt = root.findViewById(R.id.tv_alt);
            if (surfData.getAlt()==null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }
        }
    }


}
