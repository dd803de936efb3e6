package com.fensarel.nwapp.virus;

import android.os.Bundle;

/**
 * Popup for a station tapped on the precipitation map of AutoStationActivity when minute data is
 * shown: the same station, period and total as the hour popup, labelled as the minute sum.
 * AutoStationActivity.showVirusMinuteDialog passes no "typeName".
 */
public class VirusStationMinuteDialog extends VirusPreStationHourDialog {

    @Override
    protected String getPreName(Bundle arguments) {
        return "分钟累计降水";
    }
}
