package com.edu.eduapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    private QMUITipDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A screen for logged-in users sends the user to login when no session is saved.
        if (isConfigRequired() && TextUtils.isEmpty(UserSPUtil.getString(this, "token"))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        onCreateViewBefore();
        setContentView(setLayout());
        unbinder = ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    /**
     * Runs before setContentView.
     */
    protected void onCreateViewBefore() {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Whether the screen needs a logged-in user.
     */
    protected boolean isConfigRequired() {
        return true;
    }

    protected void showPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
        }
        promptDialog.show();
    }

    protected void dismissPromptDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    protected void showToast(String message) {
        ToastUtil.show(message);
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }
}
