package com.edu.eduapp.base;

import android.app.Application;
import android.app.NotificationManager;
import android.webkit.CookieManager;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.dialog.download.DownloadUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.http.RxJavaUtils;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.tencent.mmkv.MMKV;

import net.edu.facefingerprint.hrface.CasSDK;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        CasSDK.init(this, HttpHelper.getBaseUrl());
        DownloadUtil.INSTANT_PATH = new File(getExternalFilesDir(null), "update.apk").getPath();
        getCasConfig();
    }

    /**
     * The school's CAS settings, which every login needs ("cas_info", "openCas").
     */
    private void getCasConfig() {
        HttpHelper.getInstance().casConfig(LanguageUtil.getLanguage(this)).compose(RxJavaUtils.applySchedulers())
                .subscribe(new CallBack<Result<CasBean>>() {
                    @Override
                    public void onSuccess(Result<CasBean> result) {
                        if (result.getStatus() == 1000) {
                            ConfigUtil.putData(MyApplication.this, "cas_info", result.getResult());
                            CASSPUtil.putBoolean(MyApplication.this, "openCas", result.getResult().getOpenCas());
                        } else {
                            onFail(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e("MyApplication", msg);
                    }
                });
    }

    public void clearPushInfo() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
