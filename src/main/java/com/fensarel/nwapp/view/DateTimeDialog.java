package com.fensarel.nwapp.view;

import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;

/**
 * Date and hour picker of the warning and fused-analysis screens. It is the station screens' time
 * dialog under this name: "dateTime" argument in epoch millis, OnConfirmListener.onConfirm(millis),
 * times after now refused.
 */
public class DateTimeDialog extends AutoStationTimeDialog {
}
