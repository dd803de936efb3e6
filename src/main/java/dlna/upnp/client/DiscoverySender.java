package dlna.upnp.client;

import android.util.Log;

import com.baidu.cloud.projectionengine.javadlna.UPnPDeviceDiscovery;

import java.net.DatagramPacket;
import java.net.InetAddress;

public final class DiscoverySender implements Runnable {

    public final UPnPDeviceDiscovery discovery;

    public DiscoverySender(UPnPDeviceDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        // One try wraps the whole loop, so an exception at one index skips the sends for every
        // later index.
        try {
            for (int index = 0; index < discovery.oh_3.size(); index++) {
                Log.i("UPnPDeviceDiscovery", "send discover on "
                        + discovery.lo.get(index).getHostAddress());
                // MX: 3 lets responders spread their replies over up to three seconds; the blank
                // line ends the request headers.
                String msearch = "M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: 239.255.255.250:1900\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "ST: urn:schemas-upnp-org:service:AVTransport:1\r\n"
                        + "MX: 3\r\n"
                        + "\r\n";
                InetAddress multiaddr = InetAddress.getByName("239.255.255.250");
                DatagramPacket packet = new DatagramPacket(msearch.getBytes(), msearch
                        .getBytes().length, multiaddr, 1900);
                discovery.oh_3.get(index).send(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
