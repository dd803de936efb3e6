/*
 * A LitePal-backed row holding pushId and a read flag; the getter for read is named getRead, not
 * isRead.
 */
package com.fensarel.nwapp.bean.push;

import org.litepal.crud.LitePalSupport;

public class PushMsg extends LitePalSupport {

    private long pushId;
    private boolean read;

    public long getPushId() {
        return pushId;
    }

    public boolean getRead() {
        return read;
    }
}
