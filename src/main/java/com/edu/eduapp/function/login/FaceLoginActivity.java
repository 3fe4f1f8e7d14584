package com.edu.eduapp.function.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.LoginEvent;
import com.edu.eduapp.function.home.MainActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.koltin.TalkingTools;
import com.edu.eduapp.third.qmui.QMUIUtil;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Face step of login (login way 3). Expects the "account" and "keyId" extras; the face check
 * itself is the CAS SDK's.
 */
public class FaceLoginActivity extends BaseActivity implements LoginPresenter.LoginListener {
    private LoginPresenter presenter;
    private String account;

    @Override
    protected void onCreateViewBefore() {
        super.onCreateViewBefore();
        QMUIUtil.INSTANCE.setBlack(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_face_login;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this, this);
        account = getIntent().getStringExtra("account");
        String keyId = getIntent().getStringExtra("keyId");
        ((TextView) findViewById(R.id.account)).setText(TextUtils.isEmpty(keyId) ? account : keyId);
        GlideUtil.setLoginHead(findViewById(R.id.head), context, account);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.otherSwitch).setOnClickListener(v -> LoginWays.showLoginWay(this, account, 3));
        findViewById(R.id.accountLogin).setOnClickListener(v -> {
            showPromptDialog();
            TalkingTools.INSTANCE.onEventCount("登录-登录方式-人脸");
            presenter.casAuthLogin(keyId, this);
        });
    }

    @Override
    public void loginSuccess(loginBean result) {
        EventBus.getDefault().post(new LoginEvent(0));
        dismissPromptDialog();
        ConfigUtil.putString(this, "loginAccount", account);
        ConfigUtil.putInt(this, "loginWays", 3);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        dismissPromptDialog();
        showToast(msg);
    }
}
