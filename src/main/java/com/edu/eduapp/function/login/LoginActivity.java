/*
 * Runs the account-entry step of login: it pre-fills the last stored account, makes the user agree
 * to the privacy and user terms when that row is shown, and asks LoginPresenter to check the
 * account. A successful check either goes straight to navigation or, when "openCas" is stored,
 * first calls InterfaceData.getUserInfo, whose result comes back through callBack. Navigation
 * always goes through the handler, which reads the "loginWays" value that setLoginType and
 * callBack write and picks the face or password screen. The keyId from the check travels with it.
 * A LoginEvent finishes the screen.
 */
package com.edu.eduapp.function.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.CombAppConfig;
import com.edu.eduapp.DebugActivity;
import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.base.TextChangeListener;
import com.edu.eduapp.dialog.DialogUtil;
import com.edu.eduapp.dialog.TipsDialog;
import com.edu.eduapp.dialog.download.DownloadUtil;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.home.vmy.app.AppPolicyActivity;
import com.edu.eduapp.function.other.BadgeUtils;
import com.edu.eduapp.function.other.webview.CheckUpdate;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.koltin.TalkingTools;
import com.edu.eduapp.koltin.extend.AnimatorKt;
import com.edu.eduapp.koltin.extend.ExtendKt;
import com.edu.eduapp.third.mmkv.ConfigMMKV;
import com.edu.eduapp.third.qmui.QMUIUtil;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.pushlib.PushInterface;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

import net.edu.facefingerprint.hrface.CasSDK;
import net.edu.facefingerprint.httpnetwork.CasStatusListener;
import net.edu.facefingerprint.httpnetwork.InterfaceCode;
import net.edu.facefingerprint.httpnetwork.InterfaceData;
import net.edu.facefingerprint.httpnetwork.bean.CheckBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own presenter tips listener, which receives tips(), and its own status
 * listener for InterfaceData.getUserInfo, which receives callBack().
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.tipsListener, CasStatusListener {
    /**
     * Intent extra key; passing false hides the terms row and also skips the agreement gate in
     * onClick.
     */
    public static final String PRIVACY = "privacy";
    @BindView(R.id.editAccount)
    EditText editAccount;
    @BindView(R.id.head)
    CircleImageView head;
    LoginPresenter presenter;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.doubt)
    TextView doubt;//账号提醒
    @BindView(R.id.readStatus)
    TextView readStatus;
    @BindView(R.id.accountLogin)
    QMUIAlphaButton accountLogin;
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    @BindView(R.id.close)
    ImageView imgClose;
    @BindView(R.id.imgReadStatus)
    ImageView imgReadStatus;
    /**
     * Written in accountExist before any navigation and sent to the next screen as the "keyId"
     * extra.
     */
    private String accountKeyId;//当前登录账号的keyId
    /**
     * Defaults to true, so an intent without the PRIVACY extra shows the terms row and requires
     * agreement.
     */
    private boolean isShowPrivacy = true;
    /**
     * Agreement state; it starts unchecked for every new activity instance and is flipped by the
     * checkbox, the terms row and the tip window.
     */
    private boolean isCheck = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // 取消后台推送通知栏
        MyApplication.getInstance().clearPushInfo();
        // The "close" extra decides whether the close button shows; any exception is only printed,
        // leaving the layout's own visibility.
        try {
            if (getIntent().getBooleanExtra("close", false)) {
                imgClose.setVisibility(View.VISIBLE);
            } else {
                imgClose.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 清空未读数
        BadgeUtils.setClearNumber(this);
        // 清除所有 cookie
        MyApplication.getInstance().removeAllCookie();

        // Resets the InterfaceData state; failures are ignored so the screen still opens.
        try {
            InterfaceData.getInstance().initCasData(null);
        } catch (Exception ignored) {
        }
        // The presenter must exist before getTips below and before any click handler that uses it.
        presenter = new LoginPresenter(this, this);
        String account = ConfigUtil.getString(this, "account");
        InputUtil.openInput(LoginActivity.this, editAccount);
        // The text watcher is attached only further down, so this prefill does not fire it; only
        // the empty case needs the grey style set by hand.
        if (!TextUtils.isEmpty(account)) {
            editAccount.setText(account);
            editAccount.setSelection(account.length());
        } else {
            accountLogin.setTextColor(getResources().getColor(R.color.edu_default_text_gary_color));
            accountLogin.setBackgroundResource(R.drawable.theme_rounded_corners_background_gray);
        }
        GlideUtil.setLoginHead(head, context, account);

        // Only picks a numeric keyboard; it installs no filter on what the field may contain.
        editAccount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Keeps the button style and the avatar in step with every edit; an empty field greys the
        // button again.
        editAccount.addTextChangedListener(new TextChangeListener() {
            @Override
            protected void afterTextChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    accountLogin.setTextColor(getResources().getColor(R.color.edu_default_text_gary_color));
                    accountLogin.setBackgroundResource(R.drawable.theme_rounded_corners_background_gray);
                } else {
                    accountLogin.setTextColor(getResources().getColor(R.color.white));
                    accountLogin.setBackgroundResource(R.drawable.theme_rounded_corners_background);
                }
                GlideUtil.setLoginHead(head, context, s);
            }
        });

        updateInfo();
        PushInterface.getInstance().unRegister(CombAppConfig.getCombPushUnRegister());
        if (getIntent() != null) {
            // Read only when an intent exists; otherwise the default of true stays.
            isShowPrivacy = getIntent().getBooleanExtra(PRIVACY, true);
            if (!isShowPrivacy) {
                textLayout.setVisibility(View.GONE);
            }
        }

        // The result arrives in tips(), which may replace the account field hint.
        presenter.getTips(this);

        String key = getString(R.string.edu_alumni_read);


        // Span offsets come from the prefix length: each bracketed title is 6 characters. With a
        // 4-character prefix, for example, the privacy span covers 4 to 10, the joining character
        // sits at 10, and the user-agreement span covers 11 to 17.
        SpannableString string = new SpannableString(key + "《隐私政策》和《用户协议》");
        string.setSpan(new ClickText(() -> {
            TalkingTools.INSTANCE.onEventCount("登录-协议-隐私政策");

            // Opens the policy screen without a type extra; the user-agreement span below passes
            // type 1.
            ExtendKt.intent(this, AppPolicyActivity.class);
        }), key.length(), key.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickText(() -> {
            TalkingTools.INSTANCE.onEventCount("登录-协议-用户协议");
            Intent intent = new Intent(this, AppPolicyActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }), (key + "《隐私政策》和").length(), (key + "《隐私政策》和《用户协议》").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        readStatus.setText(string);
        // Without a LinkMovementMethod the ClickableSpans would get no clicks.
        readStatus.setMovementMethod(LinkMovementMethod.getInstance());
        /**
         * 用来去除点击后textview出现的黑色背景
         */
        readStatus.setHighlightColor(context.getResources().getColor(R.color.Grey_200));

        // Draws the initial unchecked box, since isCheck starts false.
        setImageStatus();
    }

    /**
     * The only place the checkbox image is chosen; call it after each change to isCheck.
     */
    private void setImageStatus() {
        if (isCheck) {
            imgReadStatus.setImageResource(R.drawable.edu_select_login);
        } else {
            imgReadStatus.setImageResource(R.drawable.edu_select_un_login);
        }
    }

    /**
     * Shows the update dialog when update info is stored. If the extras carry finish=true, it
     * shows the "error" text in a tips dialog whose OK button finishes this screen.
     */
    private void updateInfo() {

        if (ConfigMMKV.INSTANCE.getUpdateApp() != null) {
            CheckUpdate checkUpdate = new CheckUpdate(this, this, getSupportFragmentManager());
            checkUpdate.setUpdateView(null);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getBoolean("finish")) {
            String error = bundle.getString("error");
            TipsDialog tipsDialog = new TipsDialog();
            Bundle arguments = new Bundle();
            arguments.putString("text", error);
            arguments.putString("btn", getString(R.string.edu_sign_out));
            tipsDialog.setArguments(arguments);
            tipsDialog.show(getSupportFragmentManager(), "FINISH");
            tipsDialog.setOkListener(this::finish);
        }
    }

    /**
     * Butter Knife wires these five view ids to this method.
     */
    @OnClick({R.id.accountLogin, R.id.doubt, R.id.close, R.id.imgReadStatus, R.id.readStatus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doubt:
                showPromptDialog();
                // Shows the progress dialog, fetches the tips again, and then shows the account
                // reminder, or the message when no bean comes back.
                presenter.getTips((bean, message) -> {
                    dismissPromptDialog();
                    if (bean != null) {
                        LoginUtil.INSTANCE.accountTip(this, bean.getAccountReminder());
                    } else {
                        showToast(message);
                    }
                });
                break;
            case R.id.accountLogin:
                InputUtil.hideInput(this);
                // With the terms row shown and not yet agreed, login stops here. After 200 ms a
                // tip window is anchored on the checkbox; tapping it only ticks the box, so the
                // user must press login again.
                if (isShowPrivacy && !isCheck) {
                    new Handler().postDelayed(() -> {
                        LoginTipWindow window = new LoginTipWindow(context);
                        window.show(imgReadStatus);
                        window.setOnClick(() -> {
                            isCheck = true;
                            setImageStatus();
                            window.dismiss();
                            return null;
                        });
                    }, 200);
                    return;
                }
                // Login needs stored "cas_info"; without it the user is told to restart and
                // nothing is sent.
                if (ConfigUtil.getData(this, "cas_info", CasBean.class) == null) {
                    showToast("登录错误，请重启应用！");
                    return;
                }
                login();
                break;

            case R.id.readStatus:
            case R.id.imgReadStatus:
                isCheck = !isCheck;
                setImageStatus();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Trims the account; an empty account gives a toast and an animation on the button. Otherwise
     * the progress dialog stays open until error, navigation or callBack dismisses it.
     */
    private void login() {
        String account = editAccount.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showToast(R.string.edu_please_input_account);
            AnimatorKt.showAnimator(findViewById(R.id.accountLogin));
            return;
        }
        showPromptDialog();
        presenter.checkAccount(account, getSupportFragmentManager(), new LoginPresenter.CheckListener() {
            @Override
            public void error(String message) {
                dismissPromptDialog();
                showToast(message);
            }

            @Override
            public void accountExist(int type, String keyId) {
                accountKeyId = keyId;
                // Only type 1 with "openCas" stored takes the asynchronous user-info path; every
                // other outcome stores the login type and navigates at once.
                if (type == 1) {
                    boolean isCas = CASSPUtil.getBoolean(LoginActivity.this.context, "openCas");
                    if (isCas) {
                        InterfaceData.getInstance().getUserInfo(keyId, LoginActivity.this);
                    } else {
                        setLoginType(account);
                        dismissPromptDialog();
                        intentActivity();
                    }
                } else {
                    setLoginType(account);
                    dismissPromptDialog();
                    intentActivity();
                }
            }
        });

    }

    /**
     * Code 1000 means success, 1200 shows a diagnostic dialog, and any other code only shows the
     * message.
     */
    @Override
    public void callBack(int what, int code, String message, Object data) {
        dismissPromptDialog();
        if (code == 1000) {
            // setLoginType runs first because it may reset "loginWays" to 1; the face check after
            // it can still raise it to 3.
            setLoginType(editAccount.getText().toString().trim());
            boolean faceStatus = InterfaceCode.getFaceStatus(context);
            boolean userFace = ConfigUtil.getBoolean(context, "isOpenFace");
            if (faceStatus && userFace) {
                ConfigUtil.putInt(context, "loginWays", 3);
                CASSPUtil.putBoolean(context, "face", true);
            }

            // The cast assumes a code-1000 result always carries a CheckBean.
            CheckBean checkBean = (CheckBean) data;
            if (checkBean.getMobileLoginType() != null) {
                // SMS support is stored as true only when MOBLE_MSG equals 1.
                ConfigUtil.putBoolean(context, "isSupportSms", checkBean.getMobileLoginType().getMOBLE_MSG() == 1);
            } else {
                // 加个防护 防止接口返回数据为空的时候出现bug
                ConfigUtil.putBoolean(context, "isSupportSms", false);
            }
            intentActivity();
        } else if (code == 1200) {
            String sdkToken = InterfaceCode.getSdkToken(LoginActivity.this);
            // Reports whether a token exists for this activity and for CasSDK.context, checking
            // the second token only when that context is not null.
            StringBuilder stringBuilder = new StringBuilder();
            if (sdkToken == null) {
                stringBuilder.append("sdkAccessToken：").append("null");
            } else {
                stringBuilder.append("sdkAccessToken：").append(sdkToken);
            }
            if (CasSDK.context == null) {
                stringBuilder.append("context：").append("null");
            } else {
                stringBuilder.append("context：").append("非空");
                String contextSdkToken = InterfaceCode.getSdkToken(CasSDK.context);
                if (contextSdkToken == null) {
                    stringBuilder.append("sdkAccessToken：").append("null");
                } else {
                    stringBuilder.append("sdkAccessToken：").append(contextSdkToken);
                }
            }
            DialogUtil.showDialog("请立即联系管理人员" + " 错误信息：" + stringBuilder, getSupportFragmentManager(), "errorts");
        } else {
            showToast(message);
        }
    }

    private void intentActivity() {
        // Navigation is queued as message 0, so it runs on the looper the handler was built on,
        // the main thread that constructed the activity.
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds the next-screen intent from the trimmed account and accountKeyId. "loginWays" 2 first
     * records SMS support and then goes to the password screen. 3 goes to the face screen only
     * when the device supports face login. Every other value goes to the password screen.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            dismissPromptDialog();
            Intent intent = new Intent();
            intent.putExtra("account", editAccount.getText().toString().trim());
            intent.putExtra("keyId", accountKeyId);
            int loginWays = ConfigUtil.getInt(context, "loginWays");
            switch (loginWays) {
                case 2:
                    LoginWays.supportSms(context);
                    intent.setClass(LoginActivity.this, PWLoginActivity.class);
                    break;
                case 3:
                    // 如果手机已经支持人脸登录
                    if (LoginWays.isSupportFace(context)) {
                        intent.setClass(LoginActivity.this, FaceLoginActivity.class);
                    } else {
                        intent.setClass(LoginActivity.this, PWLoginActivity.class);
                    }
                    break;
                default:
                    intent.setClass(LoginActivity.this, PWLoginActivity.class);
                    break;
            }
            // The avatar is shared under "headPicture" so the next screen can animate it in.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginActivity.this, head, "headPicture");
            startActivity(intent, compat.toBundle());
            return false;
        }
    });

    @Override
    public void tips(reminderBean bean, String message) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getCommonTips())) {
                editAccount.setHint(bean.getCommonTips());
            }
        } else {
            showToast(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 2000 triggers install of the downloaded package whatever the resultCode.
        if (requestCode == 2000) {
            Log.e(TAG, "onActivityResult: " + resultCode);
            DownloadUtil.install(DownloadUtil.INSTANT_PATH, LoginActivity.this);
        }
    }

    /**
     * Closes this screen whenever a LoginEvent is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        finish();
    }


    /**
     * Link span for the terms text: it draws in the button colour without underline, and on click
     * redraws the widget before running the callback.
     */
    public class ClickText extends ClickableSpan {

        private BoxOnClick onClick;

        public ClickText(BoxOnClick click) {
            onClick = click;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.edu_default_button_color));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(@NonNull View widget) {
            widget.invalidate();
            onClick.onClick();
        }
    }

    public interface BoxOnClick {
        void onClick();
    }


    /**
     * When the entered account differs from the stored "loginAccount", the method resets to 1 so
     * the earlier account's face or SMS choice is not reused. The same account keeps its stored
     * method. Exceptions are only logged.
     */
    private void setLoginType(String account) {
        try {
            String loginAccount = ConfigUtil.getString(context, "loginAccount");
            if (!account.equals(loginAccount)) {
                ConfigUtil.putInt(LoginActivity.this, "loginWays", 1);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void onCreateViewBefore() {
        super.onCreateViewBefore();

        // Exit transitions exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
        }
        QMUIUtil.INSTANCE.setBlack(this);
    }


    private int count = 1;
    private long nowTime = 0;

    /**
     * A hidden entry to DebugActivity. The 10-second window starts at the first tap, because
     * nowTime is set only there, not on later taps. Taps 4, 5 and 6 show 3, 2 and 1 taps
     * remaining. The 7th tap within the window opens the debug screen, finishes this one and
     * resets the counter.
     */
    public void developer(View view) {
        if (System.currentTimeMillis() - nowTime >= 10 * 1000) {
            count = 1;
            nowTime = System.currentTimeMillis();
        } else {
            count++;
            if (count > 3 && count < 7) {
                ToastUtil.show("再按" + (7 - count) + "次，即可进入配置页面");
            }
            if (count >= 7) {
                nowTime = 0;
                count = 1;
                ExtendKt.intent(this, DebugActivity.class);
                finish();
            }
        }
    }
}
