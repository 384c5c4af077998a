/*
 * Drives the login module against the server the base class runs: changing a password, storing and
 * clearing the logged-in user, saving feature switches and AB groups, and picking which login
 * screen to open. Results are read from the app's preference file, the logout check, toasts, and
 * the bus events the base class collects in events. Background requests are awaited with waitFor
 * or waitForRx, so assertions after them see finished work.
 */
package app.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.BackendTestBase;
import app.bus.MessageBus;
import app.common.switches.SwitchManager;
import app.common.util.UserUtil;
import app.core.common.AppConfig;
import app.http.config.HttpSwitchConfig;
import app.login.event.AccountChangeEvent;
import app.login.event.LoginStatusEvent;
import app.login.util.LoginFlowManager;
import app.login.util.LoginNavigator;
import app.login.util.LoginUserHelper;
import app.message.event.LoginMessageEvent;
import app.platform.login.QuickLoginProvider;
import app.platform.login.quick.QuickLoginManager;
import app.platform.router.PageRouter;
import com.qts.common.db.PrefenceDao;
import com.qts.customer.login.R;
import com.qts.customer.login.ui.ModifyPwdActivity;
import com.qts.customer.login.ui.SetPasswordActivity;
import com.qts.mobile.platform.api.entity.UserMode;
import io.reactivex.disposables.Disposable;
import stub.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTestBase {
    /**
     * The route for the account centre's password reset. The logout test replaces it so that it
     * answers 4004.
     */
    private static final String RESET_PATH = "/accountCenter/account/forgetPassword";

    /**
     * Reads a key from the app's preference file. The empty string means the key was never written
     * or has been cleared.
     */
    private String stored(String key) {
        return app.getSharedPreferences(PrefenceDao.NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * True only when the most recent bus event is a login message with the given state. An empty
     * event list would throw here.
     */
    private boolean lastLoginEvent(boolean login) {
        Object e = events.get(events.size() - 1);
        return e instanceof LoginMessageEvent && ((LoginMessageEvent) e).isLogin == login;
    }

    /**
     * The phone extra is always the same. An empty smsCode gets the server's refusal, while "6688"
     * lets the reset succeed.
     */
    private ModifyPwdActivity openModifyPwd(String smsCode) {
        Intent intent = new Intent(app, ModifyPwdActivity.class)
                .putExtra("phone", "13800000001").putExtra("smsCode", smsCode);
        return Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
    }

    /**
     * Fills both password fields and presses confirm, as a user would, so the activity's own
     * validation runs.
     */
    private static void submit(Activity a, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        a.findViewById(R.id.btn_confirm).performClick();
    }

    /** Mismatch, short password, the server's refusal (its message shown), then success on the modify-password screen. */
    @Test
    public void modifyPassword() throws Exception {
        // The first screen goes through the checks made before any request: first a mismatch, then
        // a five-character password that is too short, then a valid pair that is sent.
        ModifyPwdActivity refused = openModifyPwd("");
        submit(refused, "abc123", "abc124");
        assertEquals("请确认两次密码相同哦", ShadowToast.getTextOfLatestToast());
        submit(refused, "abc12", "abc12");
        assertEquals(app.getString(R.string.me_login_pwd_verify_length_failure), ShadowToast.getTextOfLatestToast());
        submit(refused, "abc123", "abc123");
        View progress = refused.findViewById(R.id.progress);
        // Progress shows right after submitting and hides when the request ends, which is the
        // condition the wait below keys on.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // A refused reset must neither store the phone nor log the user in.
        assertEquals("", stored("phone"));
        assertTrue(UserUtil.isLogout(app));

        ModifyPwdActivity a = openModifyPwd("6688");
        // -2 matches no Activity result code, so the final assertion fails if the subscriber never
        // ran.
        int[] resultWhenFinished = {-2};
        // Captures the result code at the moment the login event is posted. This proves the screen
        // had already set RESULT_OK by then.
        Disposable login = MessageBus.getInstance().toObservable(LoginMessageEvent.class)
                .subscribe(e -> resultWhenFinished[0] = shadowOf(a).getResultCode());
        submit(a, "abc123", "abc123");
        waitFor(a::isFinishing);
        assertEquals(app.getString(R.string.me_modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", stored("phone"));
        assertFalse(UserUtil.isLogout(app));
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginStatusEvent && ((LoginStatusEvent) e).isLogin));
        assertTrue(events.stream().anyMatch(e -> e instanceof AccountChangeEvent && ((AccountChangeEvent) e).isLogin));
        // Disposing stops later login events from overwriting the captured code.
        login.dispose();
        assertEquals(Activity.RESULT_OK, resultWhenFinished[0]);
    }

    /** Login stores the user (or opens SetPasswordActivity); logout and a 4004 from the account centre empty it again. */
    @Test
    public void loginAndLogout() throws Exception {
        // needSetPassword sends the user to the set-password screen instead of saving them, so the
        // stored phone stays empty.
        UserMode user = new UserMode();
        user.mobile = "13800000002";
        user.needSetPassword = true;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUserHelper.GetLoginUserInfo(a, user);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("mobile"));
        assertEquals("", stored("phone"));

        user.needSetPassword = false;
        user.token = "t-1";
        // Each round logs the same user in and then ends the session a different way. Round 0
        // clears it directly. Round 1 has the server answer the reset with 4004, which the client
        // treats as an expired user.
        for (int round = 0; round < 2; round++) {
            LoginUserHelper.GetLoginUserInfo(app, user);
            assertEquals("13800000002", stored("phone"));
            assertFalse(UserUtil.isLogout(app));
            assertTrue(lastLoginEvent(true));
            if (round == 0) {
                LoginUserHelper.ClearAllUserByOver(app);
            } else {
                // Removing the existing route first lets the same path be routed again with the
                // 4004 answer.
                stub.server().removeContext(RESET_PATH);
                stub.route(RESET_PATH, p -> BackendStub.result(false, 4004, "expired", null));
                submit(openModifyPwd("6688"), "abc123", "abc123");
                waitFor(() -> lastLoginEvent(false));
                assertEquals("用户过期,请重新登录", ShadowToast.getTextOfLatestToast());
            }
            assertEquals("", stored("phone"));
            assertTrue(UserUtil.isLogout(app));
            assertTrue(lastLoginEvent(false));
        }
    }

    /** Switches are saved (and kept when the server is gone); AB layout 10061 group "1" turns the HTTP switch on unless disabled. */
    @Test
    public void switchesAndAbGroups() throws Exception {
        SharedPreferences switches = app.getSharedPreferences(SwitchManager.SP_NAME, Context.MODE_PRIVATE);
        // Starting with the switch off gives the wait below meaning: it passes only once the AB
        // response has turned the switch on.
        HttpSwitchConfig.getInstance().setSwitch(false);
        LoginUserHelper.getSwitchAndAbTest(app);
        waitFor(() -> HttpSwitchConfig.getInstance().isSwitch());
        assertEquals("1", switches.getString("home_feed_v2", null));

        // With AB switching disabled, the same response must leave the HTTP switch off. The
        // finally block restores the flag so other tests see the default.
        AppConfig.abSwitchDisabled = true;
        try {
            LoginUserHelper.getSwitchAndAbTest(app);
            waitFor(() -> !HttpSwitchConfig.getInstance().isSwitch());
        } finally {
            AppConfig.abSwitchDisabled = false;
        }

        // Clearing first means the "0" seen below can only have been written by this call.
        switches.edit().clear().commit();
        LoginUserHelper.getNewSwitchTag(app);
        waitFor(() -> "0".equals(switches.getString("im_entry", null)));

        // With the server stopped the request fails. waitForRx lets it settle, and the value saved
        // before must survive.
        stub.stop();
        LoginUserHelper.getNewSwitchTag(app);
        waitForRx();
        assertEquals("0", switches.getString("im_entry", null));
    }

    /** Normal login when quick login is unavailable; auth page when available, with the 600 ms guard; toLogin keeps its bundle. */
    @Test
    public void loginRoutes() {
        // Quick login is unavailable by default, so the first start opens the normal login page
        // and finishes the calling activity.
        QuickLoginManager quick = QuickLoginProvider.getQuickLoginManager();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 3);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowManager.getInstance(bundle).startLoginActivity(a, bundle);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("/login/normal_login", next.getStringExtra(PageRouter.EXTRA_PATH));
        assertEquals(3, next.getIntExtra("fromType", 0));
        assertTrue(a.isFinishing());

        // backToLastPage keeps the caller alive while still starting a login page.
        bundle.putBoolean("backToLastPage", true);
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowManager.getInstance(bundle).startLoginActivity(kept, bundle);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertFalse(kept.isFinishing());

        quick.setAvailable(true);
        try {
            // Resetting the last auth time gets past the 600 ms guard, so the auth page is
            // requested at once and a callback stays pending.
            LoginFlowManager.INSTANCE.loginAuthTime = 0;
            LoginFlowManager.getInstance(bundle).startLoginActivity(kept, bundle);
            assertNotNull(quick.getCallback());
            assertFalse(kept.isFinishing());
            // After finishLoginPage, the next start leaves no pending callback and finishes the
            // caller.
            quick.finishLoginPage();
            LoginFlowManager.getInstance(bundle).startLoginActivity(kept, bundle);
            assertNull(quick.getCallback());
            assertTrue(kept.isFinishing());
        } finally {
            quick.setAvailable(false);
        }

        // toLogin also marks the lead screen as shown in its own preference file. It passes
        // lead_key together with the bundle's fromType.
        LoginNavigator.toLogin(a, bundle);
        assertTrue(app.getSharedPreferences("LeadingActivity", Context.MODE_PRIVATE).getBoolean("isShowedLeadingV2", false));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("/login/login", next.getStringExtra(PageRouter.EXTRA_PATH));
        assertTrue(next.getBooleanExtra("lead_key", false));
        assertEquals(3, next.getIntExtra("fromType", 0));
    }
}
