/*
 * Holds a lazily created singleton and a single-threaded scheduled executor that is created when
 * the class loads. Device description callbacks post finish notifications to that executor.
 */
package dlna.upnp.client;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UpnpManager {
    public static UpnpManager instance = null;

    public static synchronized UpnpManager getInstance() {
        if (instance == null) {
            instance = new UpnpManager();
        }
        return instance;
    }


    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

}
