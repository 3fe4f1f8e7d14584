package com.edu.eduapp.function.home;

import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.other.webview.CheckUpdate;
import com.edu.eduapp.utils.share_data.UserSPUtil;

/**
 * The screen after login: the logged-in user's name. It starts the version check.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.userName)).setText(UserSPUtil.getString(this, "userName"));
        new CheckUpdate(this, this, getSupportFragmentManager()).checkUpdate();
    }
}
