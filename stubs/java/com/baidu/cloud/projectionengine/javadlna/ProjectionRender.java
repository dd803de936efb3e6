// Stand-in for the renderer session of Baidu's DLNA projection engine
// (com.baidu.cloud.projectionengine.javadlna, not served), with the member names the app's dlna
// package reads.
package com.baidu.cloud.projectionengine.javadlna;

import dlna.upnp.client.DeviceInfo;

public class ProjectionRender {

    /** Set to stop the position polling. */
    public volatile boolean ma;
    /** The request sender, null while no session runs. */
    public volatile PostStringRequest st;
    /** The renderer device. */
    public DeviceInfo oh;
}
