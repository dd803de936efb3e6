/*
 * Shows three-dimensional lightning statistics for one province in a pop-up. The
 * "ThunderStatisBean" argument supplies the total, ic and cg counts, positive and negative counts,
 * two ratios and three ic height strings; the "province" argument is prefixed to the title. Counts
 * get "次", ratios are shown as percentages and heights get "公里". The dialog has no button and only
 * displays.
 */
package com.fensarel.nwapp.live.traffic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.ThunderStatisBean;
import com.fensarel.nwapp.util.Utils;

public class ThunderStaticsInfoDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        Bundle bundle = getArguments();
        // null is returned when the bundle is missing and also when it lacks the bean, so in both
        // cases no content view is built.
        if (bundle != null) {
            ThunderStatisBean thunderStatisBean = (ThunderStatisBean) bundle.getSerializable("ThunderStatisBean");
            String Pr = bundle.getString("province");
            if (thunderStatisBean != null) {
                rootView = inflater.inflate(R.layout.thunder_statics_info_dialog, container);
                TextView tv_thunder_title = (TextView) rootView.findViewById(R.id.tv_thunder_title);
                TextView tv_totle = (TextView) rootView.findViewById(R.id.tv_totle);
                TextView tv_ic = (TextView) rootView.findViewById(R.id.tv_ic);
                TextView tv_cg = (TextView) rootView.findViewById(R.id.tv_cg);
                TextView tv_ic_scale = (TextView) rootView.findViewById(R.id.tv_ic_scale);
                TextView tv_positive = (TextView) rootView.findViewById(R.id.tv_positive);
                TextView tv_negative = (TextView) rootView.findViewById(R.id.tv_negative);
                TextView tv_p_scale = (TextView) rootView.findViewById(R.id.tv_p_scale);
                TextView tv_ic_height_max = (TextView) rootView.findViewById(R.id.tv_ic_height_max);
                TextView tv_ic_height_min = (TextView) rootView.findViewById(R.id.tv_ic_height_min);
                TextView tv_ic_height_average = (TextView) rootView.findViewById(R.id.tv_ic_height_average);

                int totle = thunderStatisBean.getTotle();
                int ic = thunderStatisBean.getIc();
                int cg = thunderStatisBean.getCg();
                double ic_scale = thunderStatisBean.getIc_scale();
                int positive = thunderStatisBean.getPositive();
                int negative = thunderStatisBean.getNegative();
                double p_scale = thunderStatisBean.getP_scale();
                String ic_height_max = thunderStatisBean.getIc_height_max();
                String ic_height_min = thunderStatisBean.getIc_height_min();
                String ic_height_average = thunderStatisBean.getIc_height_average();
                // An empty height string, or one containing "Infinity" (which covers "-Infinity"
                // too), becomes "0". Any other value is parsed and rounded to one decimal, so
                // "8.236" becomes "8.2". A non-numeric string would make Double.parseDouble throw
                // NumberFormatException.
                if (TextUtils.isEmpty(ic_height_max)||ic_height_max.indexOf("Infinity")!=-1) {
                    ic_height_max="0";
                }else {
                    ic_height_max = String.format("%.1f", Double.parseDouble(ic_height_max));
                }
                if (TextUtils.isEmpty(ic_height_min)||ic_height_min.indexOf("Infinity")!=-1) {
                    ic_height_min="0";
                }else {
                    ic_height_min = String.format("%.1f", Double.parseDouble(ic_height_min));
                }
                // The average uses a different check from max and min: only an empty string or
                // exactly "0.0" maps to "0". Every other value is parsed and rounded to one
                // decimal.
                if (TextUtils.isEmpty(ic_height_average)||ic_height_average.equals("0.0")) {
                    ic_height_average="0";
                }else {
                    ic_height_average = String.format("%.1f", Double.parseDouble(ic_height_average));
                }

                // The province string is prefixed directly to the fixed title text, with no
                // separator.
                tv_thunder_title.setText(Pr + "三维闪电统计信息");
                tv_totle.setText(totle + "次");
                tv_ic.setText(ic + "次");
                tv_cg.setText(cg + "次");
                // The ratio is a fraction scaled to percent: 0.456 gives "45.6", which passes
                // through Utils.deleteZero before "%" is added.
                tv_ic_scale.setText(Utils.deleteZero(String.format("%.1f", ic_scale * 100)) + "%");

                tv_positive.setText(positive + "次");
                tv_negative.setText(negative + "次");
                // The p_scale ratio follows the same percent rule as ic_scale above.
                tv_p_scale.setText(Utils.deleteZero(String.format("%.1f", p_scale * 100)) + "%");
                tv_ic_height_max.setText(Utils.deleteZero(ic_height_max) + "公里");
                tv_ic_height_min.setText(Utils.deleteZero(ic_height_min) + "公里");
                tv_ic_height_average.setText(Utils.deleteZero(ic_height_average) + "公里");
            }
        }

        return rootView;
    }
}
