/*
 * Polls a renderer once per second with GetMediaInfo and GetPositionInfo actions, each carrying
 * InstanceID 0. Both are sent through render.st with render.oh until render.ma becomes true.
 */
package dlna.upnp.client;

import android.util.Log;

import com.baidu.cloud.projectionengine.javadlna.PostStringRequest;
import com.baidu.cloud.projectionengine.javadlna.ProjectionRender;
import com.baidu.cloud.projectionengine.javadlna.UPnpAction;

import org.w3c.dom.Element;

public class PositionPoller implements Runnable {
    public final ProjectionRender render;

    public PositionPoller(ProjectionRender render) {
        this.render = render;
    }

    @Override
    public void run() {
        // render.ma is checked only before each sleep, so once it turns true one more pair of
        // requests can still go out, up to a second later.
        while (!render.ma) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the polling by throwing out of run.
                throw new RuntimeException(e);
            }
            Log.i("ProjectionRender", "timer and timer again");

            UPnpAction mediaInfo = new UPnpAction("GetMediaInfo");
            Element mediaInstanceId = mediaInfo.ke.createElement("InstanceID");
            mediaInstanceId.setTextContent("0");
            mediaInfo.the.appendChild(mediaInstanceId);
            // render.st is read again for each request, and the send is skipped while it is null.
            PostStringRequest mediaRequest = render.st;
            if (mediaRequest != null) {
                mediaRequest.oh(mediaInfo, render.oh);
            }

            UPnpAction positionInfo = new UPnpAction("GetPositionInfo");
            Element positionInstanceId = positionInfo.ke.createElement("InstanceID");
            positionInstanceId.setTextContent("0");
            positionInfo.the.appendChild(positionInstanceId);
            PostStringRequest positionRequest = render.st;
            if (positionRequest != null) {
                positionRequest.oh(positionInfo, render.oh);
            }
        }
    }
}
