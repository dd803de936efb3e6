/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package com.fensarel.nwapp.event;

public class ChangeChannelEvent {

    public ChangeChannelEvent() {
    }
}
