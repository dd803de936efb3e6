package com.fensarel.nwapp.event;

/**
 * Posted when the user is logged out, with the reason.
 */
public class LogoutEvent {

    private final String message;

    public LogoutEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
