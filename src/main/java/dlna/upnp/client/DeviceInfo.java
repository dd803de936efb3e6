/*
 * Holds one discovered device. The constructor parses header values from an SSDP discovery reply,
 * and DeviceDescriptionCallback fills in the description fields later. Every string field starts
 * empty rather than null, so callers can test or compare them without null checks.
 */
package dlna.upnp.client;

/**
 * 此类表示设备信息
 */
public class DeviceInfo {

    /**
     * Non-static inner class, so instances are created through a device as device.new
     * ServiceInfo(...). Of the five arguments, only serviceType and controlURL are stored.
     */
    public class ServiceInfo {
        public String serviceType = "";
        public String controlURL = "";

        public ServiceInfo(String serviceType, String serviceId, String SCPDURL, String controlURL, String eventSubURL) {
            this.serviceType = serviceType;
            this.controlURL = controlURL;
        }
    }

    public ServiceInfo service;

    //表示描述文件对应的本地网卡IP地址
    public final String hostAddress;

    //表示描述文件的地址
    public String location;
    public String server;

    //表示唯一 id
    public final String usn;
    public final String searchTarget;

    /**
     * 表示设备类型
     */
    public String deviceType = "";
    /**
     * 表示设备名字
     */
    public String friendlyName = "";
    /**
     * 表示设备支持的服务地址
     */
    public String presentationURL = "";
    /**
     * 序列号
     */
    public String serialNumber = "";
    /**
     * 表示模型名字
     */
    public String modelName = "";
    public String modelNumber = "";
    public String modelURL = "";
    public String manufacturer = "";
    public String manufacturerURL = "";
    /**
     * 表示唯一 id
     */
    public String udn = "";
    public String urlBase = "";

    public DeviceInfo(String hostAddress, String message) {
        this.hostAddress = hostAddress;
        location = extractHeader(message, "LOCATION: ");
        if (location.isEmpty()) {
            location = extractHeader(message, "Location: ");
        }
        server = extractHeader(message, "SERVER: ");
        if (server.isEmpty()) {
            server = extractHeader(message, "Server: ");
        }
        usn = extractHeader(message, "USN: ");
        searchTarget = extractHeader(message, "ST: ");
    }

    /**
     * Returns the text from just after the first occurrence of name up to the next CRLF, or empty
     * when name is absent. The searched text must have a CRLF after each matched header.
     */
    public final String extractHeader(String header, String name) {
        int pos1 = header.indexOf(name);
        String value = "";
        if (pos1 != -1) {
            pos1 += name.length();
            int pos2 = header.indexOf("\r\n", pos1);
            value = header.substring(pos1, pos2);
        }
        return value;
    }

    @Override
    public String toString() {
        // Lines are separated by CRLF, with no terminator after the final URLBase line.
        StringBuilder sb = new StringBuilder();
        sb.append("FriendlyName: ").append(friendlyName).append("\r\n");
        sb.append("ModelName: ").append(modelName).append("\r\n");
        sb.append("HostAddress: ").append(hostAddress).append("\r\n");
        sb.append("Location: ").append(location).append("\r\n");
        sb.append("Server: ").append(server).append("\r\n");
        sb.append("USN: ").append(usn).append("\r\n");
        sb.append("ST: ").append(searchTarget).append("\r\n");
        sb.append("DeviceType: ").append(deviceType).append("\r\n");
        sb.append("PresentationURL: ").append(presentationURL).append("\r\n");
        sb.append("SerialNumber: ").append(serialNumber).append("\r\n");
        sb.append("ModelURL: ").append(modelURL).append("\r\n");
        sb.append("ModelNumber: ").append(modelNumber).append("\r\n");
        sb.append("Manufacturer: ").append(manufacturer).append("\r\n");
        sb.append("ManufacturerURL: ").append(manufacturerURL).append("\r\n");
        sb.append("UDN: ").append(udn).append("\r\n");
        sb.append("URLBase: ").append(urlBase);
        return sb.toString();
    }
}
