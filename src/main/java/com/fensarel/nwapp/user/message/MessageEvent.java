package com.fensarel.nwapp.user.message;

/**
 * Posted when a new message arrives; the home screen shows its badge.
 */
public class MessageEvent {
}
