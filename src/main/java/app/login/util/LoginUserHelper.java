/*
 * Writes or wipes the logged-in user's local state in PrefenceDao, SPUtil, DBUtil and the WebView
 * cookie store. GetLoginUserInfo stores a new login, or forwards an account without a password to
 * SetPasswordActivity. ClearAllUserByOver blanks the same keys on logout. Both post
 * UserInfoChangedEvent and a LoginMessageEvent through MessageBus. The switch and A/B requests
 * refresh server-side switch state on their own.
 */
package app.login.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import app.bus.MessageBus;
import app.core.common.AppConfig;
import app.common.api.CommonApi;
import app.common.event.NewerWelfareLoginEvent;
import app.common.event.UserInfoChangedEvent;
import app.common.switches.SwitchManager;
import app.common.util.ActivityUtil;
import app.common.util.FileUtil;
import app.common.util.params.AccountIdParams;
import app.core.http.RetrofitClient;
import app.http.config.HttpSwitchConfig;
import app.message.event.LoginMessageEvent;
import app.platform.login.QuickLoginProvider;

import com.qts.common.control.SwitchInfoBean;
import com.qts.common.db.PrefenceDao;
import com.qts.common.entity.ABGroupBean;
import com.qts.common.entity.MapBean;
import com.qts.common.entity.SwitchInfoAndAbGroupEntity;
import com.qts.common.http.DefaultTransformer;
import com.qts.common.util.DBUtil;
import com.qts.common.util.SPUtil;
import com.qts.customer.login.ui.SetPasswordActivity;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.mobile.platform.api.entity.UserMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Desccribe
 * 保存用户信息
 */
public class LoginUserHelper {

    /**
     * @Description 清楚所有用户信息
     * @param mContext
     */
    public static void ClearAllUserByOver(Context mContext) {
            // The quick-login page is prepared first, with true, before any user data is wiped.
            QuickLoginProvider.getQuickLoginManager().preLoginPage(mContext, true);
        // Logout reuses loginIn with empty values, overwriting the keys that GetLoginUserInfo
        // writes on login.
        List<MapBean> list = new ArrayList<>();
        list.add(new MapBean("schoolId", ""));
        list.add(new MapBean("schoolName", ""));
        list.add(new MapBean("phone", ""));
        list.add(new MapBean("name", ""));
        list.add(new MapBean("sex", ""));
        list.add(new MapBean("userId", ""));
        list.add(new MapBean("xname", ""));
        list.add(new MapBean("xpassword", ""));
        list.add(new MapBean("token", ""));
        list.add(new MapBean("xpassword", ""));
        list.add(new MapBean("xname", ""));
        list.add(new MapBean("jwtToken", ""));
        list.add(new MapBean("timName", ""));
        list.add(new MapBean("timPassword", ""));
        // false+"" stores the text "false", because every MapBean value here is a string.
        list.add(new MapBean("HistorySend", false+""));
        list.add(new MapBean("age", ""));

        PrefenceDao prefenceDao = new PrefenceDao(mContext);
        prefenceDao.loginIn(list);


        SPUtil.setHeadImg(mContext,"");
        // The auth status goes back to "NOT_SUBMIT" rather than to an empty string.
        SPUtil.setAuthStatus(mContext,"NOT_SUBMIT");

        SPUtil.setPerfectResume(mContext,false);
        SPUtil.setChance(mContext,0);
        SPUtil.setLineupCount(mContext,0);
        SPUtil.setHealthCertificete(mContext,"");
        SPUtil.setCompanyPayNotify(mContext,false);

        // WebView cookies are removed before listeners hear of the user change.
        LoginUserHelper.clearCookies(mContext);
        MessageBus.getInstance().post(new UserInfoChangedEvent());

        FileUtil.CleanFile(mContext, "SubUserSet.s");
        SPUtil.setCuid(mContext,"");
        // LoginMessageEvent(false) here pairs with LoginMessageEvent(true) posted by
        // GetLoginUserInfo on login.
        MessageBus.getInstance().post(new LoginMessageEvent(false));
        AccountIdParams.removeAccountIdParams();
    }

    /**
     * @Description 获取用户信息
     * @param mContext
     * @param userMode  实体类
     */
    public static void GetLoginUserInfo(Context mContext, UserMode userMode) {
        // When the account has a mobile but needs a password, nothing is stored. Instead
        // SetPasswordActivity gets the mobile, any non-empty loginType and code, and the
        // serialized UserMode. mContext is cast to Activity without a check on this path. A null
        // userMode skips this branch and is then dereferenced below, so callers must pass a
        // non-null one.
        if (userMode != null
                && !TextUtils.isEmpty(userMode.mobile)
                && userMode.needSetPassword) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile",userMode.mobile);
            if(!TextUtils.isEmpty(userMode.loginType)) bundle.putString("loginType",userMode.loginType);
            if(!TextUtils.isEmpty(userMode.code)) bundle.putString("code",userMode.code);
            bundle.putSerializable("user_mode",userMode);
            ActivityUtil.startActivity(mContext, SetPasswordActivity.class,bundle);
            ((Activity)mContext).finish();
            return;
        }
        // Concatenating with "" turns schoolId and userId into text, e.g. 12 becomes "12".
        List<MapBean> list = new ArrayList<>();
        list.add(new MapBean("phone", userMode.mobile));
        list.add(new MapBean("name", userMode.name));
        list.add(new MapBean("schoolId", userMode.schoolId + ""));
        list.add(new MapBean("schoolName", userMode.schoolName));
        list.add(new MapBean("sex", userMode.sex));
        list.add(new MapBean("userId", userMode.userId + ""));
        list.add(new MapBean("xname", userMode.huanxinAccount));
        list.add(new MapBean("xpassword", userMode.huanxinPassword));
        list.add(new MapBean("email", userMode.email));
        list.add(new MapBean("jwtToken", userMode.jwtToken));
        PrefenceDao prefenceDao = new PrefenceDao(mContext);
        prefenceDao.loginIn(list);
        // An empty headImg leaves the stored head image unchanged rather than clearing it.
        if (!TextUtils.isEmpty(userMode.headImg)) {
            SPUtil.setHeadImg(mContext,userMode.headImg);
        }
        // IM credentials are cleared on every login.
        clearAllIMInfo(mContext);
        // The default is true, so only the first login after install clears lastPopupDate and then
        // sets the flag to false.
        boolean isFirstDownload = SPUtil.getBoolPopupValue(mContext, "isFirstDownload", true);
        if (isFirstDownload) {
            SPUtil.setStringPopupValue(mContext, "lastPopupDate", "");
            SPUtil.setBoolPopupValue(mContext, "isFirstDownload", false);
        }
        // The certificate is stored only when haveHealthCertificate is true; otherwise it is
        // blanked so a previous user's value does not remain.
        if (userMode.haveHealthCertificate) {
            SPUtil.setHealthCertificete(mContext,userMode.healthCertificate);
        } else {
            SPUtil.setHealthCertificete(mContext,"");
        }

        DBUtil.setToken(mContext, userMode.token);
        MessageBus.getInstance().post(new UserInfoChangedEvent());
        LoginMessageEvent loginMessageEvent = new LoginMessageEvent(true);
        MessageBus.getInstance().post(loginMessageEvent);
        // NewerWelfareLoginEvent is posted only when fromNewerWelfareTipsPop is true and
        // fromMustHelp is false, using the static flags from LoginFlowManager's last parse.
        if (!LoginFlowManager.fromMustHelp && LoginFlowManager.fromNewerWelfareTipsPop) {
            MessageBus.getInstance().post(new NewerWelfareLoginEvent());
        }
        // Unlike the set-password branch, this finish checks that mContext is an Activity.
        if(mContext instanceof Activity) ((Activity)mContext).finish();

        //先结束登陆 然后再去调用刷新接口
        getNewSwitchTag(mContext);
        // Account id params are added last, after the switch request has been started.
        AccountIdParams.addAccountIdParams(mContext);
    }

    /**
     * @Description 清空cookies
     * @param context
     */
    public static void clearCookies(Context context) {
        // CookieSyncManager must be created before CookieManager is used on older platforms. From
        // Lollipop on, removeAllCookies runs asynchronously, and a null callback means completion
        // is not awaited.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
        } else {
            cookieManager.removeAllCookies(null);
        }
    }

    /**
     * @Description 清空所有IM数据
     * @param context
     */
    public static void clearAllIMInfo(Context context) {
        // Blanks the IM user id and password and resets the history-send flag.
        DBUtil.setTIMUserId(context, "");
        DBUtil.setTIMPassword(context, "");
        DBUtil.setHistorySend(context, false);
    }

    public static void getNewSwitchTag(Context context) {
        // Runs on the io scheduler as fire-and-forget, and the Disposable is not kept. Supplying
        // an error consumer keeps a failure from reaching RxJava's global error handler.
        RetrofitClient.create(CommonApi.class).getSwitchInfo(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse<List<SwitchInfoBean>>>>() {
                    @Override
                    public void accept(Response<BaseResponse<List<SwitchInfoBean>>> entityBaseRes) throws Exception {
                        // Switches are saved only when the HTTP call succeeded, the body is
                        // present and getSuccess is true; the data list is passed on unchecked.
                        if (entityBaseRes != null
                                && entityBaseRes.isSuccessful()
                                && entityBaseRes.body() != null
                                && entityBaseRes.body().getSuccess()) {
                            SwitchManager.saveSwitchInfoList(context, entityBaseRes.body().getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also leaves the stored switches unchanged.
                    }
                });
    }

    public static void getSwitchAndAbTest(Context context) {
        CommonApi api = RetrofitClient.create(CommonApi.class);
        // zip emits one combined entity only after both requests emit. If either one errors, the
        // whole chain errors into the empty onError, and nothing is saved.
        Observable.zip(
                api.getSwitchInfo(new HashMap<>())
                        .compose(new DefaultTransformer<BaseResponse<List<SwitchInfoBean>>>(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                api.getRecommedAB(new HashMap<>())
                        .compose(new DefaultTransformer<BaseResponse<List<ABGroupBean>>>(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiFunction<BaseResponse<List<SwitchInfoBean>>, BaseResponse<List<ABGroupBean>>, SwitchInfoAndAbGroupEntity>() {
                    @Override
                    public SwitchInfoAndAbGroupEntity apply(@NonNull BaseResponse<List<SwitchInfoBean>> switchResponse,
                                                            @NonNull BaseResponse<List<ABGroupBean>> abGroupResponse) throws Exception {
                        SwitchInfoAndAbGroupEntity data = new SwitchInfoAndAbGroupEntity();
                        data.setSwitchInfoList(switchResponse.getData());
                        data.setAbGroupList(abGroupResponse.getData());
                        return data;
                    }
                }).subscribe(new Observer<SwitchInfoAndAbGroupEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SwitchInfoAndAbGroupEntity switchInfoAndAbGroupEntity) {
                // Unlike getNewSwitchTag, a null or empty switch list is skipped here.
                if (switchInfoAndAbGroupEntity.getSwitchInfoList() != null && !switchInfoAndAbGroupEntity.getSwitchInfoList().isEmpty()) {
                    SwitchManager.saveSwitchInfoList(context, switchInfoAndAbGroupEntity.getSwitchInfoList());
                }
                List<ABGroupBean> abGroupList = switchInfoAndAbGroupEntity.getAbGroupList();
                if (abGroupList != null && !abGroupList.isEmpty()) {
                    // The loop stops at the first group with layout 10061. Example: groupIds "1"
                    // with abSwitchDisabled false turns the switch on, while "2" or a disabled
                    // flag turns it off; either way the group ids are stored under that layout.
                    for (int i = 0; i < abGroupList.size(); i++) {
                        ABGroupBean abGroupBean = abGroupList.get(i);
                        if (abGroupBean.getLayout() == 10061) {
                            HttpSwitchConfig.getInstance().setSwitch(!AppConfig.abSwitchDisabled && "1".equals(abGroupBean.getGroupIds()));
                            SPUtil.setAb(context, abGroupBean.getLayout(), abGroupBean.getGroupIds());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
