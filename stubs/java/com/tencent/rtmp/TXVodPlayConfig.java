// Stand-in for Tencent LiteAV's play settings (com.tencent.rtmp, see TXVodPlayer): keeps the HTTP
// headers to send with the stream requests.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {

    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
