// Stand-in for the request sender of Baidu's DLNA projection engine
// (com.baidu.cloud.projectionengine.javadlna, not served), with the member names the app's dlna
// package reads. An action for a device is queued as the app's SoapActionTask; the built HTTP
// request is recorded, not sent: no renderer is attached here.
package com.baidu.cloud.projectionengine.javadlna;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dlna.upnp.client.DeviceInfo;
import dlna.upnp.client.SoapActionTask;
import dlna.upnp.client.UpnpManager;
import okhttp3.Request;

public class PostStringRequest {

    /** The requests handed to the engine, in order. */
    public final List<Request> sent = new CopyOnWriteArrayList<>();

    /** Queues the action for the device on the dlna executor. */
    public void oh(UPnpAction action, DeviceInfo device) {
        UpnpManager.executor.execute(new SoapActionTask(this, action, device));
    }

    /** Hands a built SOAP request to the engine. */
    public static void oh(PostStringRequest engine, Request request, UPnpAction action) {
        engine.sent.add(request);
    }
}
