package dlna.upnp.bootstrap;

import dlna.upnp.client.UpnpManager;

/**
 * The static block runs once, when this class is first initialized.
 */
public class ManagerHolder {
    static {
        // reading the field loads the manager class, which creates its executor
        Object manager = UpnpManager.instance;
    }
}
