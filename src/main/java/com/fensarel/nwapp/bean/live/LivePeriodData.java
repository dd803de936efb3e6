package com.fensarel.nwapp.bean.live;

public class LivePeriodData {
}
