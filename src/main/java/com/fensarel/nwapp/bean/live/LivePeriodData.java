package com.fensarel.nwapp.bean.live;

import com.fensarel.nwapp.bean.observestation.ObserveData;

import java.util.List;

/**
 * One station's observations over a period (TileService.getPeriodTimeData): a record per time,
 * oldest first, in the form of the map's ObserveData with its time.
 */
public class LivePeriodData {
    private List<PeriodData> dataList;

    public List<PeriodData> getDataList() {
        return dataList;
    }

    public static class PeriodData extends ObserveData {
        private String time;

        public String getTime() {
            return time;
        }
    }
}
