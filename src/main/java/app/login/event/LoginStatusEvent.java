/*
 * Event carrying the current login state as one flag.
 */
package app.login.event;

public class LoginStatusEvent {
    public final boolean isLogin;

    public LoginStatusEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
