/*
 * Event carrying whether the user is logged in, fixed at construction.
 */
package app.message.event;

public class LoginMessageEvent {
    public final boolean isLogin;

    public LoginMessageEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
