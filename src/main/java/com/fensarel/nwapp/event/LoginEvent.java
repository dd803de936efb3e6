package com.fensarel.nwapp.event;

/**
 * Posted after a successful login.
 */
public class LoginEvent {

    private final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
