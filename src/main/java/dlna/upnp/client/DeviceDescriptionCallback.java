/*
 * Handles the HTTP response that carries one device's description XML. It parses the XML into the
 * DeviceInfo built from the discovery reply and picks the AVTransport:1 service. When the XML
 * gives no URL base, it derives one from the location. The device is then reported through
 * discovery once per UDN, and only when an AVTransport:1 service was found. Fields are written
 * into the same DeviceInfo object that is later stored and reported, so that object carries the
 * parsed values.
 */
package dlna.upnp.client;

import android.util.Log;

import com.baidu.cloud.projectionengine.javadlna.UPnPDeviceDiscovery;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledExecutorService;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DeviceDescriptionCallback implements Callback {
    public final UPnPDeviceDiscovery discovery;
    public final DeviceInfo device;

    public DeviceDescriptionCallback(final UPnPDeviceDiscovery discovery, final DeviceInfo device) {
        this.discovery = discovery;
        this.device = device;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Failure only logs; the device is never reported and nothing is retried here.
        Log.e("OKhttp3", "error:" + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into one string first, then parsed from its bytes in the platform
        // default charset.
        String result = response.body().string();
        response.isSuccessful();
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // device descriptions come from the network: do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            final DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream inputStream = new ByteArrayInputStream(result.getBytes());
            Document doc = builder.parse(inputStream);
            NodeList devicesList = doc.getElementsByTagName("device");
            int ele_size = devicesList.getLength();

            if (ele_size > 0) {
                // Only the first device element in document order is read, which for a description
                // with embedded devices is the outer one; its whitespace text children match no
                // case and are skipped.
                Node device_node = devicesList.item(0);
                NodeList nodeList = device_node.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    switch (node.getNodeName()) {
                        case "deviceType":
                            device.deviceType = node.getTextContent();
                            break;
                        case "friendlyName":
                            device.friendlyName = node.getTextContent();
                            break;
                        case "presentationURL":
                            device.presentationURL = node.getTextContent();
                            break;
                        case "modelName":
                            device.modelName = node.getTextContent();
                            break;
                        case "modelNumber":
                            device.modelNumber = node.getTextContent();
                            break;
                        case "modelURL":
                            device.modelURL = node.getTextContent();
                            break;
                        case "manufacturer":
                            device.manufacturer = node.getTextContent();
                            break;
                        case "manufacturerURL":
                            device.manufacturerURL = node.getTextContent();
                            break;
                        case "UDN":
                            device.udn = node.getTextContent();
                            break;
                        // UID is matched but nothing is stored for it.
                        case "UID":
                            break;
                    }
                }
            }

            NodeList urlBaseElements = doc.getElementsByTagName("URLBase");
            if (urlBaseElements != null) {
                // item(0) is null when the XML has no URLBase, which leaves urlBase empty so the
                // fallback below derives it.
                Node urlBaseElement = urlBaseElements.item(0);
                if (urlBaseElement != null) {
                    device.urlBase = urlBaseElement.getTextContent();
                }
            }

            //服务列表
            NodeList serviceListElements = doc.getElementsByTagName("serviceList");
            NodeList serviceChildNodes = null;
            // Services are read only when the document has exactly one serviceList; with none or
            // several, such as embedded devices with their own lists, no service is set.
            if (serviceListElements.getLength() == 1) {
                serviceChildNodes = serviceListElements.item(0).getChildNodes();
            }
            if (serviceChildNodes != null) {
                for (int i = 0; i < serviceChildNodes.getLength(); i++) {
                    Node serviceNode = serviceChildNodes.item(i);
                    NodeList childNodes = serviceNode.getChildNodes();
                    // Each value defaults to empty, so a service missing a child still builds, and
                    // non-element children give an all-empty entry that is ignored.
                    String serviceType = "";
                    String serviceId = "";
                    String SCPDURL = "";
                    String controlURL = "";
                    String eventSubURL = "";
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node childNode = childNodes.item(j);
                        switch (childNode.getNodeName()) {
                            case "serviceType":
                                serviceType = childNode.getTextContent();
                                break;
                            case "serviceId":
                                serviceId = childNode.getTextContent();
                                break;
                            case "SCPDURL":
                                SCPDURL = childNode.getTextContent();
                                break;
                            case "controlURL":
                                controlURL = childNode.getTextContent();
                                break;
                            case "eventSubURL":
                                eventSubURL = childNode.getTextContent();
                                break;
                        }
                    }
                    // The first AVTransport:1 service wins and the loop stops there; other service
                    // types are dropped.
                    if (serviceType.equals("urn:schemas-upnp-org:service:AVTransport:1")) {
                        DeviceInfo.ServiceInfo service = device.new ServiceInfo(serviceType, serviceId, SCPDURL, controlURL, eventSubURL);
                        device.service = service;
                        break;
                    }
                }
            }

        } catch (final ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
            // Parse errors end this callback without reporting the device.
            return;
        }

        if (this.device.urlBase.isEmpty()) {
            URL location = null;
            try {
                location = new URL(this.device.location);
                // 获取端口号
                int port = location.getPort() != -1 ? location.getPort() : location.getDefaultPort();
                System.err.println("端口号：" + port);

                // 获取主机名
                String host = location.getHost();
                System.err.println("host：" + host);

                // 获取路径部分
                String path = location.getPath();
                System.err.println("远程路径：" + path);
                this.device.urlBase = "http://" + host + ":" + port + "/";
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }


        // device.service is only ever assigned an AVTransport:1 service above, so this amounts to
        // checking that one was found.
        if (this.device.service != null && this.device.service.serviceType.equals("urn:schemas-upnp-org:service:AVTransport:1")) {
            boolean add = true;
            // Duplicates are found by comparing the UDN with every device already in
            // discovery.eye.
            for (DeviceInfo li : discovery.eye) {
                Log.i("UPnPDeviceDiscovery", "src:" + li.udn + " dest: " + this.device.udn);
                if (li.udn.equals(this.device.udn)) {
                    add = false;
                    break;
                }
            }
            if (add) {
                // The listener is told about the device before it joins eye, and the list later
                // passed to OnFinish already contains it.
                discovery.ok.OnFoundNewDevice(this.device);
                discovery.eye.add(this.device);
                UpnpManager.getInstance();
                Runnable notifyFinish = new Runnable() {
                    @Override
                    public void run() {
                        discovery.ok.OnFinish(discovery.eye);
                    }
                };
                // OnFinish is posted to the single-threaded UpnpManager executor instead of
                // running on this thread, so finish notifications run one at a time in posting
                // order.
                ScheduledExecutorService executor = UpnpManager.executor;
                if (executor != null) {
                    executor.execute(notifyFinish);
                }
            }
        }
    }
}
