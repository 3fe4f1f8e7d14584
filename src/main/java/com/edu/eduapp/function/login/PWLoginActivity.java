/*
 * Collects the password for the account passed in the intent and hands it to LoginPresenter,
 * acting itself as the presenter's login and tips listener. The stored "loginType" decides whether
 * the password goes through the CAS path or a direct type 1 login. On success it posts a
 * LoginEvent, records the login account and way, opens MainActivity and closes. The help and
 * forgot-password buttons fetch reminders and route to a tip or a web page.
 */
package com.edu.eduapp.function.login;

import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.RoleInfo;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.home.MainActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.koltin.TalkingTools;
import com.edu.eduapp.koltin.extend.AnimatorKt;
import com.edu.eduapp.koltin.extend.ExtendKt;
import com.edu.eduapp.third.qmui.QMUIUtil;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.InputUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class PWLoginActivity extends BaseActivity implements LoginPresenter.LoginListener, LoginPresenter.tipsListener {

    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.account)
    TextView loginAccount;
    private LoginPresenter presenter;
    /**
     * Account taken from the launching intent; it is used for the avatar, the login request and
     * the saved "loginAccount".
     */
    private String account;

    @Override
    protected void onCreateViewBefore() {
        super.onCreateViewBefore();
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        QMUIUtil.INSTANCE.setBlack(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pwlogin;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this, this);
        account = getIntent().getStringExtra("account");
        // The label prefers the intent's keyId and falls back to the account when keyId is null or
        // empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("keyId"))) {
            loginAccount.setText(account);
        } else {
            loginAccount.setText(getIntent().getStringExtra("keyId"));
        }
        GlideUtil.setLoginHead(head, context, account);
        // The password variation hides the typed text, and the no-suggestions flag keeps it out of
        // keyboard suggestions.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputUtil.openInput(this, editPassword);
    }

    @Override
    protected void onDestroy() {
        // Releases the avatar load started in initView before the activity is torn down.
        GlideUtil.clearView(context, head);
        super.onDestroy();
    }

    @OnClick({R.id.close, R.id.accountLogin, R.id.forgetPassword, R.id.doubt, R.id.otherSwitch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.otherSwitch:
                // Passes the current account and 1, the same value saved as "loginWays" after a
                // password login here.
                LoginWays.showLoginWay(this, account, 1);
                break;
            case R.id.accountLogin:
                login();
                break;
            case R.id.doubt:
                showPromptDialog();
                // Uses its own callback to show the account reminder, while the forgot-password
                // case reuses tips() on this activity. Both dismiss the progress dialog first.
                presenter.getTips((reminderBean, s) -> {
                    dismissPromptDialog();
                    if (reminderBean != null) {
                        LoginUtil.INSTANCE.accountTip(this, reminderBean.getAccountReminder());
                    } else {
                        showToast(s);
                    }
                });
                break;
            case R.id.forgetPassword:
                TalkingTools.INSTANCE.onEventCount("登录-忘记密码");
                showPromptDialog();
                presenter.getTips(this);
                break;
            case R.id.finish:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void login() {
        // The password is trimmed, so input made only of spaces counts as empty and just runs the
        // button animation without sending a request.
        String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.edu_please_Input_password);
            AnimatorKt.showAnimator(findViewById(R.id.accountLogin));
        } else {
            showPromptDialog();
            TalkingTools.INSTANCE.onEventCount("登录-登录方式-密码");
            // A loginType of 1, saved by checkAccount, goes through casLogin with the intent's
            // keyId. Any other value starts the timing event here, since login() only ends it, and
            // sends a direct type 1 login.
            if (ConfigUtil.getInt(context, "loginType") == 1) {
                presenter.casLogin(getIntent().getStringExtra("keyId"), account, password, 1, this);
            } else {
                TalkingTools.INSTANCE.onEventTimeStart("登录流程");
                presenter.login(account, password, 1, "", this);
            }
        }
    }

    @Override
    public void loginSuccess(loginBean result) {
        // Posts LoginEvent(0), then records login way 1 with the account used before opening
        // MainActivity and finishing.
        EventBus.getDefault().post(new LoginEvent(0));
        dismissPromptDialog();
        ConfigUtil.putString(this, "loginAccount", account);
        ConfigUtil.putInt(this, "loginWays", 1);
        startActivity(new Intent(PWLoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }

    @Override
    public void tips(reminderBean reminderBean, String errMsg) {
        dismissPromptDialog();
        // A null reminder means getTips failed, so only the error text is shown.
        if (reminderBean == null) {
            showToast(errMsg);
        } else {
            // An empty find-password URL, or a user for whom RoleInfo.notUseCas is true, gets the
            // default forget page; otherwise the server's URL opens in WebViewActivity.
            if (TextUtils.isEmpty(reminderBean.getFindPassword())) {
                ExtendKt.toWebViewsForget(this);
            } else {
                if (RoleInfo.notUseCas(context)) {
                    ExtendKt.toWebViewsForget(this);
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("name", getString(R.string.edu_forget_password_1));
                    intent.putExtra("url", reminderBean.getFindPassword());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
