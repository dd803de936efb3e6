/*
 * Sets discovery.her to true, then calls UPnPDeviceDiscovery.oh on it; any exception from that
 * call is printed and the task ends normally.
 */
package dlna.upnp.client;

import com.baidu.cloud.projectionengine.javadlna.UPnPDeviceDiscovery;

public final class DiscoveryStarter implements Runnable {
    public final UPnPDeviceDiscovery discovery;

    public DiscoveryStarter(UPnPDeviceDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        discovery.her = true;
        try {
            UPnPDeviceDiscovery.oh(discovery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
