package com.edu.eduapp.function.home.vmy.app;

import android.webkit.WebView;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.HttpHelper;

/**
 * The privacy policy, or with extra "type" 1 the user agreement, as the server serves it.
 */
public class AppPolicyActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        ((TextView) findViewById(R.id.title)).setText(agreement ? R.string.edu_user_agreement : R.string.edu_privacy_policy);
        ((WebView) findViewById(R.id.webView)).loadUrl(HttpHelper.getBaseUrl() + (agreement ? "agreement" : "policy"));
    }
}
