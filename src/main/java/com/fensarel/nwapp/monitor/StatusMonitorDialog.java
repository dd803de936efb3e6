/*
 * Shows one station's monitoring status in a dialog. The "element" argument picks one of several
 * layouts, which is filled from a StatusMonitorResponse.ResultBean passed in under
 * "staInfoEntity". onCreate sets a title-less Holo light dialog theme before any view exists.
 * onCreateView then inflates the matching layout, copies bean fields into text views and tints
 * status icons from numeric codes. For the "cinrad" and "wprd" kinds it also wires a detail button
 * that passes the same arguments on to a detail activity. An element that matches no branch yields
 * a null view.
 */
package com.fensarel.nwapp.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.live.traffic.MonitorRadarDetailActivity;
import com.fensarel.nwapp.live.traffic.MonitorWprdDetailActivity;
import com.fensarel.nwapp.util.DateUtils;

/**
 * The fragment keeps no fields of its own, so everything it shows comes from the arguments bundle,
 * which callers must fill with the keys "element" and "staInfoEntity" before showing it.
 */
public class StatusMonitorDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate and not in onCreateView. STYLE_NO_TITLE removes the dialog's title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null unless one of the element branches below inflates a layout, and whatever it
        // holds at the end becomes the dialog's content.
        View view = null;
        final Bundle bundle = this.getArguments();
        final String element = bundle.getString("element");
        if (bundle != null) {
            // Every element kind uses this same bean type, and each branch reads only the getters
            // that belong to its own layout.
            final StatusMonitorResponse.ResultBean staInfoEntity = (StatusMonitorResponse.ResultBean) bundle.getSerializable("staInfoEntity");
            // The comparison is exact and case-sensitive, so the argument must match one of the
            // literals in this chain character for character, e.g. "autostaion" as spelled here.
            if (element.equals("autostaion")) {
                view = inflater.inflate(R.layout.status_monitor_autostaion_dialog, container);
                ImageView iv_status = (ImageView) view.findViewById(R.id_2.iv_status);
                TextView tv_stationName = (TextView) view.findViewById(R.id_2.stationName);
                TextView tv_station_sid = (TextView) view.findViewById(R.id_2.tv_station_sid);
                TextView tv_power = (TextView) view.findViewById(R.id_2.tv_power);
                TextView tv_city = (TextView) view.findViewById(R.id_2.tv_city);
                TextView tv_county = (TextView) view.findViewById(R.id_2.tv_county);
                TextView tv_content_status = (TextView) view.findViewById(R.id_2.tv_content_status);
                TextView tv_communication = (TextView) view.findViewById(R.id_2.tv_communication);
                TextView tv_selftest = (TextView) view.findViewById(R.id_2.tv_selftest);
                TextView tv_sensor = (TextView) view.findViewById(R.id_2.tv_sensor);
                // The automatic-station values are shown as the strings the bean returns, so
                // unlike the other branches no conversion to text is done.
                tv_stationName.setText(staInfoEntity.getStationName());
                tv_station_sid.setText(staInfoEntity.getStationNo());

                String contentstatus = staInfoEntity.getContentstatus();
                String communication = staInfoEntity.getCommunication();
                String power = staInfoEntity.getPower();
                String selftest = staInfoEntity.getSelftest();
                String sensor = staInfoEntity.getSensor();
                // Power, city, county and the four status strings go straight into their views, so
                // a null getter result gives an empty text view.
                tv_power.setText(power);
                tv_city.setText(staInfoEntity.getCity());
                tv_county.setText(staInfoEntity.getCounty());
                tv_content_status.setText(contentstatus);
                tv_communication.setText(communication);
                tv_selftest.setText(selftest);
                tv_sensor.setText(sensor);
            } else if (element.equals("cinrad")) {
                //雷达状态查询弹框
                view = inflater.inflate(R.layout.status_monitor_dialog, container);
                ImageView iv_status = (ImageView) view.findViewById(R.id_2.iv_status);
                TextView tv_stationName = (TextView) view.findViewById(R.id_2.stationName);
                TextView tv_power = (TextView) view.findViewById(R.id_2.tv_power);
                TextView tv_wave = (TextView) view.findViewById(R.id_2.tv_wave);
                TextView tv_cw = (TextView) view.findViewById(R.id_2.cw);
                TextView tv_reflectivity = (TextView) view.findViewById(R.id_2.tv_rfd);
                TextView tv_kd = (TextView) view.findViewById(R.id_2.tv_kd);
                TextView tv_speed = (TextView) view.findViewById(R.id_2.tv_speed);

                TextView tv_noise_temp = (TextView) view.findViewById(R.id_2.tv_noise_temp);
                TextView tv_noise_index = (TextView) view.findViewById(R.id_2.tv_noise_index);
                TextView tv_syscal_long = (TextView) view.findViewById(R.id_2.tv_syscal_long);
                TextView tv_syscal_short = (TextView) view.findViewById(R.id_2.tv_syscal_short);
                TextView tv_xmt_temp = (TextView) view.findViewById(R.id_2.tv_xmt_temp);

                tv_stationName.setText(staInfoEntity.getStationName());
                // Appending "" turns each getter result into a String before setText. This matters
                // if a getter returns an int, because a bare int passed to setText would be looked
                // up as a string resource id.
                tv_cw.setText(staInfoEntity.getCw() + "");
                tv_kd.setText(staInfoEntity.getKd1() + "");
                tv_reflectivity.setText(staInfoEntity.getRfd1() + "");
                tv_power.setText(staInfoEntity.getXmtpkpower() + "");
                tv_xmt_temp.setText(staInfoEntity.getXmttemp() + "");
                tv_syscal_long.setText(staInfoEntity.getSyslpln() + "");
                tv_syscal_short.setText(staInfoEntity.getSysspln() + "");
                tv_wave.setText(staInfoEntity.getFilter() + "");
                tv_speed.setText(staInfoEntity.getVelocity1() + "");
                tv_noise_temp.setText(staInfoEntity.getTe() + "");
                tv_noise_index.setText(staInfoEntity.getNf() + "");
                // systatus picks the icon tint. 1 or 2 gives green #00ff00, 3 gives orange
                // #FC8C0D, and 0, 4 or any other value gives red #ff0000. For example, systatus 3
                // tints the icon orange, and an unexpected 7 falls to the default and turns it
                // red.
                int systatus = staInfoEntity.getSystatus();
                switch (systatus) {
                    case 1:
                    case 2:
                        iv_status.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 3:
                        iv_status.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    case 4:
                    case 0:
                        iv_status.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    default:
                        iv_status.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                }

                // The listener captures the final bundle and element, so the detail screen
                // receives the same arguments this dialog was built from, with the element key set
                // once more explicitly.
                view.findViewById(R.id_2.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MonitorRadarDetailActivity.class);
                        // putExtras copies every argument, including the serialized bean, into the
                        // intent's extras. The detail activity can therefore read "staInfoEntity"
                        // under the same key.
                        intent.putExtras(bundle);
                        intent.putExtra("element", element);
                        startActivity(intent);
                    }
                });

            } else if (element.equals("wprd")) {
                //风场风廓线雷达状态查询
                view = inflater.inflate(R.layout.status_monitor_wpr_dialog, container);
                TextView stationName = (TextView) view.findViewById(R.id_2.stationName);

                ImageView iv_signal_handle = (ImageView) view.findViewById(R.id_2.iv_signal_handle);
                ImageView iv_control_unit = (ImageView) view.findViewById(R.id_2.iv_control_unit);
                ImageView iv_rec_machine = (ImageView) view.findViewById(R.id_2.iv_rec_machine);
                ImageView iv_send_machine = (ImageView) view.findViewById(R.id_2.iv_send_machine);
                ImageView iv_temp_monitor = (ImageView) view.findViewById(R.id_2.iv_temp_monitor);
                ImageView iv_tr = (ImageView) view.findViewById(R.id_2.iv_tr);

                TextView tv_send_power = (TextView) view.findViewById(R.id_2.tv_send_power);
                TextView tv_rec_power = (TextView) view.findViewById(R.id_2.tv_rec_power);
                TextView tv_wave_index = (TextView) view.findViewById(R.id_2.tv_wave_index);
                TextView tv_xmt_temp = (TextView) view.findViewById(R.id_2.tv_xmt_temp);
                TextView tv_rcv_temp = (TextView) view.findViewById(R.id_2.tv_rcv_temp);
                TextView tv_tr1_temp = (TextView) view.findViewById(R.id_2.tv_tr1_temp);
                TextView tv_tr2_temp = (TextView) view.findViewById(R.id_2.tv_tr2_temp);

                // As in the radar branch, each numeric reading is concatenated with "" so that
                // setText receives text rather than a number.
                tv_tr2_temp.setText(staInfoEntity.getTR2JiguiTem() + "");
                tv_tr1_temp.setText(staInfoEntity.getTR1JiguiTem() + "");
                tv_rcv_temp.setText(staInfoEntity.getRcvJiguiTem() + "");
                tv_xmt_temp.setText(staInfoEntity.getTrJiguiTem() + "");
                tv_wave_index.setText(staInfoEntity.getZhuBoXiShu() + "");
                tv_rec_power.setText(staInfoEntity.getPowerRcv() + "");
                tv_send_power.setText(staInfoEntity.getPowerSend() + "");
                stationName.setText(staInfoEntity.getStationName());

                // Six subsystem codes each drive their own icon, and all six use one mapping: 10
                // or 14 is red, 11 or 12 is green, 13 is orange, and anything else is gray. For
                // example, a receiver code of 12 turns the receiver icon green, while a code of 0
                // leaves it gray.
                int subSysCode10 = staInfoEntity.getSubSysCode10();//信号处理单元
                int subSysCode11 = staInfoEntity.getSubSysCode11();//主控计算机
                int subSysCode12 = staInfoEntity.getSubSysCode12();//接收机
                int subSysCode13 = staInfoEntity.getSubSysCode13();//发射机
                int subSysCode14 = staInfoEntity.getSubSysCode14();//温度监控
                int subSysCode20 = staInfoEntity.getSubSysCode20();//收发（TR）

                // This is the signal-processing icon. The five switches after it repeat the same
                // case table for the other icons, so a change to the mapping has to be made in all
                // six.
                switch (subSysCode10) {
                    case 10:
                    case 14:
                        iv_signal_handle.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_signal_handle.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_signal_handle.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_signal_handle.setColorFilter(Color.GRAY);
                        break;
                }

                switch (subSysCode11) {
                    case 10:
                    case 14:
                        iv_control_unit.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_control_unit.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_control_unit.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_control_unit.setColorFilter(Color.GRAY);
                        break;
                }

                switch (subSysCode12) {
                    case 10:
                    case 14:
                        iv_rec_machine.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_rec_machine.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_rec_machine.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_rec_machine.setColorFilter(Color.GRAY);
                        break;
                }

                switch (subSysCode13) {
                    case 10:
                    case 14:
                        iv_send_machine.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_send_machine.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_send_machine.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_send_machine.setColorFilter(Color.GRAY);
                        break;
                }

                switch (subSysCode14) {
                    case 10:
                    case 14:
                        iv_temp_monitor.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_temp_monitor.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_temp_monitor.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_temp_monitor.setColorFilter(Color.GRAY);
                        break;
                }

                // Unlike the radar branch, where an unknown status falls to red, an unknown
                // subsystem code here falls to gray.
                switch (subSysCode20) {
                    case 10:
                    case 14:
                        iv_tr.setColorFilter(Color.parseColor("#ff0000"));
                        break;
                    case 11:
                    case 12:
                        iv_tr.setColorFilter(Color.parseColor("#00ff00"));
                        break;
                    case 13:
                        iv_tr.setColorFilter(Color.parseColor("#FC8C0D"));
                        break;
                    default:
                        iv_tr.setColorFilter(Color.GRAY);
                        break;
                }
                // Forwards the arguments the same way as the radar button, but opens
                // MonitorWprdDetailActivity.
                view.findViewById(R.id_2.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MonitorWprdDetailActivity.class);
                        intent.putExtras(bundle);
                        intent.putExtra("element", element);
                        startActivity(intent);
                    }
                });
            } else if (element.equals("thunder2d")) {
                //闪电 二维闪电
                view = inflater.inflate(R.layout.status_monitor_thunder_dialog, container);
                // The two lightning kinds inflate the same layout and fill it the same way; only
                // the element literal that selects the branch differs.
                TextView tv_stationName = (TextView) view.findViewById(R.id_2.stationName);
                TextView tv_time = (TextView) view.findViewById(R.id_2.tv_time);
                ImageView iv_signal = (ImageView) view.findViewById(R.id_2.iv_signal);
                TextView tv_threshold = (TextView) view.findViewById(R.id_2.tv_threshold);
                TextView tv_pass_rate = (TextView) view.findViewById(R.id_2.tv_pass_rate);
                TextView tv_tcr = (TextView) view.findViewById(R.id_2.tv_tcr);
                TextView tv_temp = (TextView) view.findViewById(R.id_2.tv_temp);
                TextView tv_rate_deviation = (TextView) view.findViewById(R.id_2.tv_rate_deviation);

                tv_stationName.setText(staInfoEntity.getStationName());
                // The observation time is formatted through DateUtils with the pattern yyyy-MM-dd
                // HH:mm:ss, giving second precision.
                tv_time.setText(DateUtils.format(staInfoEntity.getObsTime(), "yyyy-MM-dd HH:mm:ss"));
                // TODO 信号 ---------暂无适配
                tv_threshold.setText(staInfoEntity.getThreshold() + "");        //阈值
                // View ids and getters do not line up by name here: the view tv_tcr shows getDOP,
                // and tv_pass_rate shows getTCR.
                tv_tcr.setText(staInfoEntity.getDOP() + "");                    //稀疏率
                tv_rate_deviation.setText(staInfoEntity.getFreqError() + ""); //频率误差
                tv_pass_rate.setText(staInfoEntity.getTCR() + ""); //探测率
            } else if (element.equals("thunder3d")) {
                //闪电 三维闪电
                view = inflater.inflate(R.layout.status_monitor_thunder_dialog, container);
                // Same steps as the thunder2d branch above, so a change to one lightning branch
                // usually needs the same change in the other.
                TextView tv_stationName = (TextView) view.findViewById(R.id_2.stationName);
                TextView tv_time = (TextView) view.findViewById(R.id_2.tv_time);
                ImageView iv_signal = (ImageView) view.findViewById(R.id_2.iv_signal);
                TextView tv_threshold = (TextView) view.findViewById(R.id_2.tv_threshold);
                TextView tv_pass_rate = (TextView) view.findViewById(R.id_2.tv_pass_rate);
                TextView tv_tcr = (TextView) view.findViewById(R.id_2.tv_tcr);
                TextView tv_temp = (TextView) view.findViewById(R.id_2.tv_temp);
                TextView tv_rate_deviation = (TextView) view.findViewById(R.id_2.tv_rate_deviation);

                tv_stationName.setText(staInfoEntity.getStationName());
                tv_time.setText(DateUtils.format(staInfoEntity.getObsTime(), "yyyy-MM-dd HH:mm:ss"));
                // TODO 信号 ---------暂无适配
                tv_threshold.setText(staInfoEntity.getThreshold() + "");        //阈值
                tv_tcr.setText(staInfoEntity.getDOP() + "");                    //稀疏率
                tv_rate_deviation.setText(staInfoEntity.getFreqError() + ""); //频率误差
                tv_pass_rate.setText(staInfoEntity.getTCR() + ""); //探测率
            }
        }


        // If no branch matched, this is null and DialogFragment shows its dialog with no content
        // view of its own.
        return view;

    }
}
