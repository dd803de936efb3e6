/*
 * Wraps a list of GridForecastBean entries under list; the list may be null.
 */
package com.fensarel.nwapp.bean.numberForecast;

import java.util.List;

public class GridForecastDialogResponse {

    private List<GridForecastBean> list;

    public List<GridForecastBean> getList() {
        return list;
    }
}
