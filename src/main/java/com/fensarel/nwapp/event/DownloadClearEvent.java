/*
 * Field-free object whose only information is its class identity.
 */
package com.fensarel.nwapp.event;

public class DownloadClearEvent {


    public DownloadClearEvent() {
    }
}
