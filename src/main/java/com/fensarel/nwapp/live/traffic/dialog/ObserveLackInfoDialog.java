package com.fensarel.nwapp.live.traffic.dialog;

/**
 * 观测值超出范围的站点信息弹窗（农田小气候）：FarmActivity passes the station's ObserveData under
 * "staInfoEntity"; it shows what TrafficStationLackInfoDialog shows for that record.
 */
public class ObserveLackInfoDialog extends TrafficStationLackInfoDialog {
}
