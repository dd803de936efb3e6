/*
 * Turns a UPnpAction into a SOAP POST to the device's AVTransport control URL and sends it through
 * PostStringRequest.oh, trying once more if the first call throws. The action element is wrapped
 * in an s:Envelope and s:Body built from the action's own document and serialized with a default
 * Transformer. It is sent as text/xml with a SOAPAction header. device.service must be set, since
 * its serviceType is read for every action.
 */
package dlna.upnp.client;

import android.util.Log;

import com.baidu.cloud.projectionengine.javadlna.PostStringRequest;
import com.baidu.cloud.projectionengine.javadlna.UPnpAction;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.w3c.dom.Element;

public class SoapActionTask implements Runnable {
    public final PostStringRequest request;
    public final UPnpAction action;
    public final DeviceInfo device;

    public SoapActionTask(final PostStringRequest request, final UPnpAction action, final DeviceInfo device) {
        this.request = request;
        this.action = action;
        this.device = device;
    }

    @Override
    public void run() {
        String uriHttp = "";
        if (action.her == UPnpAction.UPnpServiceType.UPnpServiceAVTranspot) {
            DeviceInfo.ServiceInfo service = device.service;
            String baseURL = device.urlBase;
            int pos1 = baseURL.lastIndexOf("/");
            int pos2 = baseURL.length();
            if (pos1 + 1 != pos2) {
                int pos3 = service.controlURL.indexOf("/");
                if (pos3 != 0) {
                    uriHttp = baseURL + "/" + service.controlURL;
                } else {
                    uriHttp = baseURL + service.controlURL;
                }
            } else {
                int pos3 = service.controlURL.indexOf("/");
                if (pos3 != 0) {
                    uriHttp = baseURL + service.controlURL;
                } else {
                    uriHttp = baseURL.substring(0, baseURL.length() - 1) + service.controlURL;
                }
            }
        }

        String xml = "";
        String serviceTypeName = device.service.serviceType;
        Element envelope = action.ke.createElement("s:Envelope");
        envelope.setAttribute("s:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
        envelope.setAttribute("xmlns:s", "http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttribute("xmlns:u", serviceTypeName);
        Element body = action.ke.createElement("s:Body");
        // appendChild puts the action element under s:Body, making it part of the envelope that
        // gets serialized.
        body.appendChild(action.the);
        envelope.appendChild(body);
        //envelope create finish
        try {
            //to xml start
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource domSource = new DOMSource(envelope);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(domSource, result);
            writer.flush();
            xml = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // After a serialization failure, an empty body is still posted.
            xml = "";
        }
        Log.i("dlan PostRequest:", xml);
        String soapAction = "";
        if (action.her == UPnpAction.UPnpServiceType.UPnpServiceAVTranspot) {
            // Example: service type urn:schemas-upnp-org:service:AVTransport:1 with action.oh
            // equal to Play gives the header value
            // "urn:schemas-upnp-org:service:AVTransport:1#Play", quotes included.
            soapAction = String.format("\"%s#%s\"", device.service.serviceType, action.oh);
        }
        Log.i("dlan aciton:", soapAction);

        MediaType xmlType = MediaType.parse("text/xml");
        RequestBody requestBody = RequestBody.create(xmlType, xml);
        Request request = new Request.Builder()
                .header("SOAPAction", soapAction)
                .url(uriHttp)
                .post(requestBody)
                .build();
        try {
            // The retry reuses the same Request object; a second failure is only printed.
            PostStringRequest.oh(this.request, request, this.action);
        } catch (final Exception e) {
            Log.w("dlan PostRequest:", "failed once: " + e.getMessage() + ", try again");
            try {
                PostStringRequest.oh(this.request, request, this.action);
            } catch (final Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
