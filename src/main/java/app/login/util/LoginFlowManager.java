/*
 * Holds the flags describing where a login was started from and picks the login screen to open.
 * getInstance rewrites those flags from the launch Bundle each time it is called.
 * startLoginActivity then opens the one-click auth page when it is available, ignoring repeat
 * launches within 600 ms. Otherwise it reports a tracking event and routes to normal login. The
 * static flags are shared globally; for example, LoginUserHelper.GetLoginUserInfo reads
 * fromMustHelp and fromNewerWelfareTipsPop after login.
 */
package app.login.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.channel.EventTracker;
import app.common.util.UserUtil;
import app.platform.login.QuickLoginProvider;
import app.platform.login.quick.QuickLoginManager;
import app.platform.router.PageRouter;

import com.alibaba.fastjson.JSON;
import com.qts.common.entity.TrackPositionIdEntity;

import java.util.HashMap;
import java.util.Map;

public class LoginFlowManager {

    /**
     * The one eager instance is what every getInstance call returns, so its fields are shared by
     * all callers.
     */
    public static final LoginFlowManager INSTANCE = new LoginFlowManager();

    /**
     * Time in milliseconds of the last launch attempt. It starts at 0, so the first call always
     * passes the 600 ms check.
     */
    public long loginAuthTime;

    public boolean leadKey = false;//是否从引导页进入
    public static boolean fromNewPeople = false;//是否是从新人福利入口进入
    public static boolean fromRedPacket = false;//是否是从抢红包入口进入
    public static boolean fromGreenBean = false;//是否是从绿豆官方群入口进入
    public static boolean fromPoint = false;//是否是从积分入口进入
    public static boolean fromMustHelp = false;
    public static int fromType = 0;//登录来源
    public static boolean fromNewerWelfareTipsPop = false;//是否是新人福利组合弹窗进入

    /**
     * Call this with the launch bundle before startLoginActivity, because the call overwrites the
     * flags left by the previous login.
     */
    public static LoginFlowManager getInstance(Bundle bundle){
        INSTANCE.parseArguments(bundle);
        return INSTANCE;
    }

    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // With a non-null bundle, fromType falls back to 0 when the key is absent; a null
            // bundle leaves fromType at its previous value while clearing the boolean flags.
            if(bundle.containsKey("fromType")){
                fromType = bundle.getInt("fromType");
            }else{
                fromType = 0;
            }
            leadKey = bundle.getBoolean("lead_key", false);
            fromNewPeople = bundle.getBoolean("fromNewPeople", false);
            fromRedPacket = bundle.getBoolean("fromRedPacket", false);
            fromGreenBean = bundle.getBoolean("fromGreenBean", false);
            fromPoint = bundle.getBoolean("fromPoint", false);
            fromMustHelp = bundle.getBoolean("fromMustHelp", false);
            fromNewerWelfareTipsPop = bundle.getBoolean("fromNewerWelfareTipsPop", false);
        }else{
            leadKey = false;
            fromNewPeople = false;
            fromRedPacket = false;
            fromGreenBean = false;
            fromPoint = false;
            fromMustHelp = false;
            fromNewerWelfareTipsPop = false;
        }
    }

    public void startLoginActivity(final Activity activity, final Bundle bundle) {
        if (QuickLoginProvider.getQuickLoginManager().checkAvailable()) {
            // 判断是否最近启动过 防止快速启动
            if (System.currentTimeMillis() - loginAuthTime > 600 && !QuickLoginProvider.getQuickLoginManager().isStartDraw()) {
                // bundle is read directly here, so it must be non-null on this path.
                QuickLoginProvider.getQuickLoginManager().startLoginAuthPage(activity, new QuickLoginManager.LoginCallback() {
                    @Override
                    public boolean isFirstLogin() {
                        return leadKey;
                    }

                    @Override
                    public void toNormalLogin(boolean immediately) {
                        PageRouter.newInstance("/login/normal_login").withBundle(bundle).navigation(activity);
                    }

                    @Override
                    public void onFinish(boolean successful, boolean keepActivity) {
                        if (successful) {
                            // target_url is read from the launching activity's intent, and the
                            // page is opened only after a successful login that left the user
                            // logged in.
                            String targetUrl = activity.getIntent().getStringExtra("target_url");
                            if (!TextUtils.isEmpty(targetUrl) && !UserUtil.isLogout(activity)) {
                                PageRouter.newInstance(targetUrl).withBundle(activity.getIntent().getExtras()).navigation();
                            }
                        }
                        if (!keepActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void toMain() {
                        // Jumping to the main screen happens only when the login was entered from
                        // the guide page, i.e. leadKey is true.
                        if (!isFirstLogin()) return;
                        PageRouter.newInstance("/main/mainfragment").navigation(activity);
                    }
                }, bundle.getBoolean("showAliAuthLogin"), bundle.getBoolean("isFromAiliAuth"), bundle.getBoolean("backToLastPage"));
                loginAuthTime = System.currentTimeMillis();
            } else {
                // A repeated launch also closes the host activity without showing anything.
                loginAuthTime = System.currentTimeMillis();
                activity.finish();
                return;
            }
            return;
        }

        // 一键登录不可用时上报后进入普通登录
        Map<String, String> map = new HashMap<>();
        // Failures while building or sending the tracking remark are caught, so navigation to
        // normal login still happens.
        map.put("code", "600010");
        map.put("msg", "一键登录不可用（Acme）");
        try {
            String remark = JSON.toJSONString(map);
            EventTracker.statisticWithRemarkEventActionP(new TrackPositionIdEntity(1701L, 1007L), 12L, remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PageRouter.newInstance("/login/normal_login").withBundle(bundle).navigation();
        // When backToLastPage is true, the host activity stays open under the normal login page.
        if(!bundle.getBoolean("backToLastPage")){
            activity.finish();
        }
    }
}
