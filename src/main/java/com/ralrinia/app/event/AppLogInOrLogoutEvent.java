package com.ralrinia.app.event;

/**
 * Posted when the user logs in or out; subscribers refresh what depends on the login state.
 */
public class AppLogInOrLogoutEvent {
    private final boolean login;

    public AppLogInOrLogoutEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
