package com.edu.eduapp;

import android.widget.EditText;

import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.koltin.extend.ExtendKt;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import net.edu.facefingerprint.hrface.CasSDK;

/**
 * Hidden configuration page: the server address that the app and the CAS SDK use. An empty
 * address goes back to the default.
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_debug;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        EditText serverUrl = findViewById(R.id.serverUrl);
        serverUrl.setText(HttpHelper.getBaseUrl());
        findViewById(R.id.save).setOnClickListener(v -> {
            String url = serverUrl.getText().toString().trim();
            // Retrofit takes only a base URL that ends with '/'.
            ConfigUtil.putString(this, "server_url", url.isEmpty() || url.endsWith("/") ? url : url + "/");
            CasSDK.init(this, HttpHelper.getBaseUrl());
            ExtendKt.intent(this, LoginActivity.class);
            finish();
        });
    }
}
