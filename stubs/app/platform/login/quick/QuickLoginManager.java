package app.platform.login.quick;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the carrier one-click sign-in service (the operator's SDK and its auth page need a
 * SIM card and the carrier's servers, which are not here). It answers "not available" until a
 * test calls setAvailable(true); then startLoginAuthPage keeps the callback it was given, so the
 * test plays the auth page's part, and the page counts as drawn until finishLoginPage().
 */
public class QuickLoginManager {

    public interface LoginCallback {
        boolean isFirstLogin();

        void toNormalLogin(boolean immediately);

        void onFinish(boolean successful, boolean keepActivity);

        void toMain();
    }

    private boolean available;
    private boolean startDraw;
    private LoginCallback callback;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** The callback of the auth page that is up, or null. */
    public LoginCallback getCallback() {
        return callback;
    }

    public boolean checkAvailable() {
        return available;
    }

    public boolean isStartDraw() {
        return startDraw;
    }

    public void startLoginAuthPage(Activity activity, LoginCallback callback, boolean showAliAuthLogin,
                                   boolean isFromAliAuth, boolean backToLastPage) {
        this.callback = callback;
        startDraw = true;
    }

    /** Nothing to fetch in advance: there is no carrier here. */
    public void preLoginPage(Context context, boolean force) {
    }

    public void finishLoginPage() {
        callback = null;
        startDraw = false;
    }
}
