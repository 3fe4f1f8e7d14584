/*
 * Runs the network side of the login screens: it checks an account, sends SMS codes, fetches help
 * reminders and performs the login itself. Each outcome is reported through one of the small
 * listener interfaces declared at the bottom. Every HttpHelper request carries the current
 * language, goes through RxJavaUtils schedulers and is scoped to the lifecycle owner, and a result
 * counts as success only when its status is 1000. A login request is built in login(), sometimes
 * after a CAS step in casLogin or casAuthLogin. On success saveInfo persists the user data and the
 * service configuration is fetched before loginSuccess fires, while checkAccount stores the
 * "loginType" setting that login() copies into every request body.
 */
package com.edu.eduapp.function.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.edu.eduapp.R;
import com.edu.eduapp.dialog.TipsTitleDialog;
import com.edu.eduapp.function.home.personal.account.ISYMMKVUtils;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.http.RxJavaUtils;
import com.edu.eduapp.http.bean.CheckLoginBean;
import com.edu.eduapp.http.bean.CheckLoginBody;
import com.edu.eduapp.http.bean.LoginBody;
import com.edu.eduapp.http.bean.NewServiceConfig;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SendCodeBody;
import com.edu.eduapp.http.bean.UserBean;
import com.edu.eduapp.http.bean.UserId;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.koltin.TalkingTools;
import com.edu.eduapp.utils.DeviceInfoUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.VersionUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;

import net.edu.facefingerprint.httpnetwork.CasStatusListener;
import net.edu.facefingerprint.httpnetwork.InterfaceData;
import net.edu.facefingerprint.httpnetwork.bean.CASLoginBean;
import net.edu.facefingerprint.httpnetwork.bean.CASResult;

public class LoginPresenter {
    private final Context context;
    /**
     * Passed to RxJavaUtils.autoDispose on every request, so each subscription is tied to this
     * owner.
     */
    private final LifecycleOwner lifecycleOwner;
    /**
     * Shared serializer for the nested user objects and the role list that saveInfo stores as JSON
     * strings.
     */
    private final Gson gson = new Gson();

    public LoginPresenter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 获取登录提示
     */
    public void getTips(tipsListener tipsListener) {
        // Counts the event, then fetches reminders for the current language. The listener gets the
        // reminder and an empty message on status 1000, otherwise null plus the error text, so a
        // null reminder is the failure signal.
        TalkingTools.INSTANCE.onEventCount("登录-遇到问题");
        HttpHelper.getInstance().getAcountReminder(LanguageUtil.getLanguage(context)).compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<reminderBean>>() {
                    @Override
                    public void onSuccess(Result<reminderBean> result) {
                        if (result.getStatus() == 1000) {
                            tipsListener.tips(result.getResult(), "");
                        } else {
                            // Non-1000 statuses reuse onFail, so server-side and transport errors
                            // both reach the listener as tips(null, msg).
                            onFail(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String eMsg) {
                        tipsListener.tips(null, eMsg);
                    }
                });
    }


    /**
     * 账号密码登录
     */
    void casLogin(String keyId, String account, String password, int type, LoginListener loginListener) {
        // Starts the login timing event. login() ends it in its callbacks, and this method ends it
        // itself if the CAS step fails.
        TalkingTools.INSTANCE.onEventTimeStart("登录流程");
        // When the stored "openCas" flag is set, credentials go to the CAS service first;
        // otherwise they go straight to login() with the caller's type.
        if (CASSPUtil.getBoolean(context, "openCas")) {
            // Only type 1 keeps the supplied keyId, and any other type sends the account as the
            // CAS identifier. The CAS call gets 1000 for type 1 and 2000 for everything else, e.g.
            // type 2 sends the account with 2000.
            if (type != 1)
                keyId = account;
            InterfaceData.getInstance().login(keyId, password, type == 1 ? 1000 : 2000, new CasStatusListener() {
                @Override
                public void callBack(int type, int status, String msg, Object object) {
                    // On CAS success the returned bean is saved via ISYMMKVUtils and its login
                    // name is used for a type 4 login. Type 4 fills only the account, so the
                    // password passed here is not put into that request body.
                    if (status == 1000) {
                        CASResult casLoginBeanResult = (CASResult) object;
                        ISYMMKVUtils.saveInfo((CASLoginBean) casLoginBeanResult.getResult());
                        login(((CASLoginBean) casLoginBeanResult.getResult()).getLoginName(), password, 4, "", loginListener);
                    } else {
                        // CAS failure ends the timer here because login() is never reached on this
                        // path.
                        TalkingTools.INSTANCE.onEventTimeEnd("登录流程");
                        loginListener.loginFailed(msg);
                    }
                }
            });
        } else {
            login(account, password, type, "", loginListener);
        }
    }

    /**
     * Same CAS hand-off as casLogin, but driven by a user id alone; a successful CAS answer leads
     * to a type 4 login with an empty credential.
     */
    void casAuthLogin(String userId, LoginListener loginListener) {
        TalkingTools.INSTANCE.onEventTimeStart("登录流程");
        InterfaceData.getInstance().anthLogin(userId, (type, status, msg, object) -> {
            if (status == 1000) {
                CASResult casLoginBeanResult = (CASResult) object;
                ISYMMKVUtils.saveInfo((CASLoginBean) casLoginBeanResult.getResult());
                login(((CASLoginBean) casLoginBeanResult.getResult()).getLoginName(), "", 4, "", loginListener);
            } else {
                TalkingTools.INSTANCE.onEventTimeEnd("登录流程");
                loginListener.loginFailed(msg);
            }
        });
    }

    /**
     * Builds one LoginBody with version, device model, device id and the stored "loginType", then
     * fills the credential fields by type. Type 1 sets account and password, 2 sets phone and SMS
     * code, 4 sets the account only, and 5 sets account, auto-login password and the user id from
     * param3. Any other type fails at once with the account-not-exist message and sends no
     * request.
     */
    void login(String account, String authentication, int type, String param3, LoginListener loginListener) {
        LoginBody loginBody = new LoginBody();
        loginBody.setVersion_code(String.valueOf(VersionUtil.getVersionCode(context)));
        loginBody.setVersion_name(VersionUtil.getVersionName(context));
        // Brand is trimmed and upper-cased before the model is appended, e.g. brand "xiaomi " and
        // model "M2" give "XIAOMI M2".
        loginBody.setClient_model(Build.BRAND.trim().toUpperCase() + " " + Build.MODEL);
        loginBody.setDevice_unique(DeviceInfoUtil.getIMEI(context));
        loginBody.setType(ConfigUtil.getInt(context, "loginType"));
        Observable<Result<loginBean>> observable;
        switch (type) {
            case 1:
                loginBody.setAccount(account);
                loginBody.setPassword(authentication);
                observable = HttpHelper.getInstance().userLogin(LanguageUtil.getLanguage(context), loginBody);
                break;
            case 2:
                loginBody.setTel(account);
                loginBody.setCode(authentication);
                observable = HttpHelper.getInstance().smsLogin(LanguageUtil.getLanguage(context), loginBody);
                break;
            case 4:
                loginBody.setAccount(account);
                observable = HttpHelper.getInstance().casLogin(LanguageUtil.getLanguage(context), loginBody);
                break;
            case 5:
                loginBody.setAccount(account);
                loginBody.setAutoPassword(authentication);
                loginBody.setUserId(param3);
                observable = HttpHelper.getInstance().autoLogin(LanguageUtil.getLanguage(context), loginBody);
                break;
            default:
                loginListener.loginFailed(context.getString(R.string.edu_account_no_exits));
                return;
        }
        observable.compose(RxJavaUtils.applySchedulers()).as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<loginBean>>() {
                    @Override
                    public void onSuccess(Result<loginBean> loginBeanResult) {
                        TalkingTools.INSTANCE.onEventTimeEnd("登录流程");
                        // The order matters: user data is saved and the account remembered before
                        // the service config call, which needs the user id from this same result.
                        if (loginBeanResult.getStatus() == 1000) {
                            saveInfo(loginBeanResult.getResult());
                            ConfigUtil.putString(LoginPresenter.this.context, "account", account);
                            getServiceConfig(loginListener, loginBeanResult.getResult());
                        } else {
                            // Non-1000 statuses go through onFail, so the timer is ended and
                            // loginFailed fires exactly once.
                            onFail(loginBeanResult.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        TalkingTools.INSTANCE.onEventTimeEnd("登录流程");
                        loginListener.loginFailed(msg);
                    }
                });
    }


    /**
     * Fetches the home service layout for the logged-in user. The result is stored only on status
     * 1000, but loginSuccess fires in every branch, so a config failure never blocks login.
     */
    private void getServiceConfig(LoginListener loginListener, loginBean bean) {
        HttpHelper.getInstance().newServiceConfig(LanguageUtil.getLanguage(context), new UserId(bean.getUser().getUSER_ID()))
                .compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<NewServiceConfig>>() {
                    @Override
                    public void onSuccess(Result<NewServiceConfig> result) {
                        if (result.getStatus() == 1000) {
                            ConfigUtil.putListData(context, "service_config", result.getResult().getServiceItem());
                            ConfigUtil.putString(context, "service_card_order", result.getResult().getLayout());
                        }
                        loginListener.loginSuccess(bean);
                    }

                    @Override
                    public void onFail(String eMsg) {
                        loginListener.loginSuccess(bean);
                    }
                });
    }

    /**
     * Persists the login result into the user preferences editor in one batch, which apply()
     * commits at the end. The user, the role list and the old-user object are stored as JSON
     * strings. Needs a non-null user and identity, since a null identity makes the string switch
     * throw.
     */
    public void saveInfo(loginBean loginResult) {
        UserBean userBean = loginResult.getUser();
        SharedPreferences.Editor editor = UserSPUtil.getShare(context);
        editor.putString("combStr", loginResult.getCombStr());
        editor.putString("userOld", gson.toJson(loginResult.getUserOld()));
        editor.putString("userNew", gson.toJson(loginResult.getUser()));


        editor.putString("refreshToken", userBean.getREFRESH_TOKEN());
        editor.putString("icon", userBean.getICON());
        // Records the save time as epoch milliseconds in string form.
        editor.putString("systemTime", String.valueOf(System.currentTimeMillis()));
        editor.putString("token", userBean.getSESSION_TOKEN());
        editor.putString("userName", userBean.getXM());
        editor.putString("roleList", gson.toJson(userBean.getROLELIST()));
        editor.putInt("xbm", userBean.getXBM());
        editor.putString("tel", userBean.getTEL());
        editor.putString("identity", userBean.getIDENTITY());
        editor.putString("identityName", userBean.getIDENTITY_NAME());
        // Identity is also mirrored into the CAS preferences, under the same key that checkAccount
        // writes there.
        CASSPUtil.putString(context, "identity", userBean.getIDENTITY());
        editor.putString("keyId", userBean.getKEY_ID());
        editor.putString("userId", userBean.getUSER_ID());
        editor.putString("user_id_login", userBean.getUSER_ID());
        editor.putString("imAccount", userBean.getIM());
        editor.putString("xqm", userBean.getXQM());
        editor.putString("xqName", userBean.getXQMC());
        // Student identities store bjmc, ksh and yx, while SYSTEM and TEACHER store alias and
        // dwmc, the latter taken from the old-user object. Any other identity stores neither
        // group.
        switch (userBean.getIDENTITY()) {
            case "STUDENT":
            case "NEW_STUDENT":
            case "GRADUATE_STUDENT":
                editor.putString("bjmc", userBean.getBJMC());
                editor.putString("ksh", userBean.getKSH());
                editor.putString("yx", userBean.getYXMC());
                break;
            case "SYSTEM":
            case "TEACHER":
                editor.putString("dwmc", loginResult.getUserOld().getDWMC());
                editor.putString("alias", userBean.getALIAS());
                break;
        }
        editor.putString("authPassword", userBean.getAUTO_LOGIN_INFO());
        editor.putString("status", userBean.getSTATUS());
        editor.apply();
    }

    /**
     * 校验账号
     */
    void checkAccount(String account, FragmentManager fragmentManager, CheckListener checkListener) {
        // Asks the server about the account before the credential step.
        HttpHelper.getInstance().checkAccount(LanguageUtil.getLanguage(context), new CheckLoginBody(account)).compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<CheckLoginBean>>() {
                    @Override
                    public void onSuccess(Result<CheckLoginBean> result) {
                        // On status 1000, each flag is true only when the server value is exactly
                        // 1. The "loginType" saved here is what login() copies into requests and
                        // what PWLoginActivity uses to choose the CAS path.
                        if (result.getStatus() == 1000) {
                            CheckLoginBean data = result.getResult();
                            ConfigUtil.putBoolean(context, "isSupportSms", data.getSmsLongin() == 1);
                            ConfigUtil.putBoolean(context, "isSupportFace", data.getFaceSwiping() == 1);
                            ConfigUtil.putBoolean(context, "isOpenFace", data.getUserFaceStatus() == 1);
                            ConfigUtil.putString(context, "checkTel", data.getTel());
                            CASSPUtil.putString(context, "identity", data.getIdentity());

                            ConfigUtil.putInt(context, "loginType", data.getType());
                            checkListener.accountExist(data.getType(), data.getAccount());
                        } else if (result.getStatus() == 1005) {
                            checkListener.error("");
                            TipsTitleDialog dialog = new TipsTitleDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "提示");
                            bundle.putString("text", "当前输入的账号关联了多个用户信息，请换个账号登录");
                            bundle.putString("define", "好的");
                            dialog.setArguments(bundle);
                            dialog.show(fragmentManager, "alert");
                        } else {
                            checkListener.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String eMsg) {
                        checkListener.error(eMsg);
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void sendCode(String tel, SendCodeListener sendCodeListener) {
        // Requests an SMS code for the number. Success needs both status 1000 and a true result; a
        // false result maps to the send-failed string, and other statuses pass on the server
        // message.
        HttpHelper.getInstance().sendCode(LanguageUtil.getLanguage(context), new SendCodeBody(tel)).compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result.getStatus() == 1000) {
                            if (result.getResult()) {
                                sendCodeListener.sendCodeSuccess();
                            } else {
                                sendCodeListener.error(context.getString(R.string.edu_send_code_failed));
                            }
                        } else {
                            sendCodeListener.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String eMsg) {
                        sendCodeListener.error(eMsg);
                    }
                });
    }

    /**
     * Result of checkAccount: the login type and account from the server, or an error text, which
     * is empty for status 1005.
     */
    public interface CheckListener {
        void accountExist(int type, String account);

        void error(String msg);
    }

    /**
     * Outcome of the full login chain; loginSuccess carries the saved login result after the
     * service config step.
     */
    public interface LoginListener {
        void loginSuccess(loginBean result);

        void loginFailed(String msg);
    }

    public interface SendCodeListener {
        void sendCodeSuccess();

        void error(String msg);
    }

    /**
     * Single callback for getTips; a null reminder means failure and errMsg holds the reason.
     */
    public interface tipsListener {
        void tips(reminderBean reminderBean, String errMsg);
    }

}
