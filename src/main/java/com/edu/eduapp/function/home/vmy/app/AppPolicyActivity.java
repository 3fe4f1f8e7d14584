package com.edu.eduapp.function.home.vmy.app;

import com.edu.eduapp.R;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.HttpHelper;

/**
 * The privacy policy, or with extra "type" 1 the user agreement, as the server serves it.
 */
public class AppPolicyActivity extends WebViewActivity {

    @Override
    protected void initView() {
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        getIntent().putExtra("name", getString(agreement ? R.string.edu_user_agreement : R.string.edu_privacy_policy))
                .putExtra("url", HttpHelper.getBaseUrl() + (agreement ? "agreement" : "policy"));
        super.initView();
    }
}
