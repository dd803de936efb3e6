/*
 * Takes the warning from the intent in initParms and fills the views from it in initData. The
 * extra must be present, or the first getter call fails.
 */
package com.fensarel.nwapp.forecast;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.util.WarningPicUtil;

/**
 * One warning (extra "metroData"): its icon, title, issuing office, issue and expiry times and
 * text.
 */
public class MetroWarnDetailActivity extends BaseToolBarActivity {
    private MetroWarnReponse metro;

    public MetroWarnDetailActivity() {
        super(R.layout.activity_metro_warn_detail, R.string.title_activity_metro_warn_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metro = (MetroWarnReponse) parms.getSerializableExtra("metroData");
    }

    @Override
    protected void initData() {
        super.initData();
        // Built the same way as in InfoWinAdapter, so the icon lookup sees the same title.
        String warnTitle = metro.getWarntype() + metro.getWarnclass() + "预警";
        ((ImageView) $(R.id.iv_warn)).setImageResource(WarningPicUtil.getWarningPic(warnTitle));
        ((TextView) $(R.id.tv_warn_title)).setText(metro.getPdepart() + "发布" + warnTitle);
        ((TextView) $(R.id.tv_warn_time)).setText(getString(R.string.metro_warn_time, metro.getPtime(), metro.getFtime()));
        ((TextView) $(R.id.tv_content)).setText(metro.getContent());
    }
}
