/*
 * Static shortcuts that each return a service from RetrofitUtil.getService, so all four share the
 * Retrofit built on BASE_URL and the shared OkHttp client.
 */
package com.fensarel.nwapp.net;

import com.fensarel.nwapp.net.api.DocumentService;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.UserService;

/** Shortcuts to the services the screens call most. */
public class Services {
    /**
     * Each call creates a new service proxy; the Retrofit behind it is built only once.
     */
    public static MonitorService getMonitorService() {
        return RetrofitUtil.getService(MonitorService.class);
    }

    public static ForecastService getForecastService() {
        return RetrofitUtil.getService(ForecastService.class);
    }

    public static UserService getUserService() {
        return RetrofitUtil.getService(UserService.class);
    }

    public static DocumentService getDocumentService() {
        return RetrofitUtil.getService(DocumentService.class);
    }
}
