/*
 * Event carrying whether the account is now logged in.
 */
package app.login.event;

public class AccountChangeEvent {
    public final boolean isLogin;

    public AccountChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
