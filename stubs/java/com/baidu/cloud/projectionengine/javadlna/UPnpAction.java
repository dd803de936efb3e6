// Stand-in for the action class of Baidu's DLNA projection engine
// (com.baidu.cloud.projectionengine.javadlna, a vendor SDK that is not served), with the member
// names the app's dlna package reads: a UPnP action as an element in its own DOM document.
package com.baidu.cloud.projectionengine.javadlna;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UPnpAction {

    public enum UPnpServiceType {
        UPnpServiceAVTranspot
    }

    /** The action name, e.g. "Play". */
    public final String oh;
    /** The service the action belongs to. */
    public UPnpServiceType her = UPnpServiceType.UPnpServiceAVTranspot;
    /** The document the action's elements are made in. */
    public final Document ke;
    /** The action element ("u:" + name); its arguments are its children. */
    public final Element the;

    public UPnpAction(String name) {
        oh = name;
        try {
            ke = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        the = ke.createElement("u:" + name);
    }
}
