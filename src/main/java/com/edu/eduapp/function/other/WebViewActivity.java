package com.edu.eduapp.function.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * Shows the page of extra "url" under the title of extra "name". With extra "faceCheck" (1 new
 * API, 2 old API) the page loads only when the remaining face-verification counts allow it.
 */
public class WebViewActivity extends BaseActivity implements WebViewPresenter.WebViewListener {
    private WebView webView;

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
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        int faceCheck = getIntent().getIntExtra("faceCheck", 0);
        if (faceCheck == 0) {
            success();
        } else {
            new WebViewPresenter(this, this).checkFaceCount(faceCheck, this);
        }
    }

    @Override
    public void success() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void failed(String msg) {
        showToast(msg);
        finish();
    }
}
