// Stand-in for the device search of Baidu's DLNA projection engine
// (com.baidu.cloud.projectionengine.javadlna, not served), with the member names the app's dlna
// package reads. No network is attached here (and SSDP multicast leaves this machine), so the
// search opens no socket, finds no renderer and reports the empty list as finished.
package com.baidu.cloud.projectionengine.javadlna;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dlna.upnp.client.DeviceInfo;

public class UPnPDeviceDiscovery {

    public interface Listener {
        void OnFoundNewDevice(DeviceInfo device);

        void OnFinish(List<DeviceInfo> devices);
    }

    /** true while a search runs. */
    public volatile boolean her;
    /** The sockets the search is sent through, one for each local address in lo. */
    public final List<DatagramSocket> oh_3 = new CopyOnWriteArrayList<>();
    public final List<InetAddress> lo = new CopyOnWriteArrayList<>();
    /** The renderers found. */
    public final List<DeviceInfo> eye = new CopyOnWriteArrayList<>();
    public final Listener ok;

    public UPnPDeviceDiscovery(Listener listener) {
        ok = listener;
    }

    /** Runs a search. */
    public static void oh(UPnPDeviceDiscovery discovery) {
        discovery.her = false;
        discovery.ok.OnFinish(discovery.eye);
    }
}
