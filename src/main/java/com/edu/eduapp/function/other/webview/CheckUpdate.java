package com.edu.eduapp.function.other.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.dialog.TipsDialog;
import com.edu.eduapp.dialog.download.DownloadUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.http.RxJavaUtils;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.UpdateBean;
import com.edu.eduapp.third.mmkv.ConfigMMKV;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.VersionUtil;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

/**
 * The app update: the check for a newer version, its dialog, and the download that installs it.
 */
public class CheckUpdate {
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final FragmentManager fragmentManager;

    public CheckUpdate(Context context, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Asks the server for the newest version; one newer than this app is stored and shown.
     */
    public void checkUpdate() {
        HttpHelper.getInstance().newestVersion(LanguageUtil.getLanguage(context)).compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<Result<UpdateBean>>() {
                    @Override
                    public void onSuccess(Result<UpdateBean> result) {
                        if (result.getStatus() == 1000 && result.getResult().getVersionCode() > VersionUtil.getVersionCode(context)) {
                            ConfigMMKV.INSTANCE.setUpdateApp(result.getResult());
                            setUpdateView(result.getResult());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e("CheckUpdate", msg);
                    }
                });
    }

    /**
     * Shows the update, or with null the stored one; its button downloads and installs it.
     */
    public void setUpdateView(UpdateBean bean) {
        UpdateBean update = bean == null ? ConfigMMKV.INSTANCE.getUpdateApp() : bean;
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", context.getString(R.string.edu_new_version) + " " + update.getVersionName() + "\n" + update.getContent());
        bundle.putString("btn", context.getString(R.string.edu_update_now));
        dialog.setArguments(bundle);
        dialog.setOkListener(() -> download(update.getUrl()));
        dialog.show(fragmentManager, "update");
    }

    private void download(String url) {
        HttpHelper.getInstance().download(url).map(body -> {
            try (BufferedSink sink = Okio.buffer(Okio.sink(new File(DownloadUtil.INSTANT_PATH)))) {
                sink.writeAll(body.source());
            }
            return DownloadUtil.INSTANT_PATH;
        }).compose(RxJavaUtils.applySchedulers())
                .as(RxJavaUtils.autoDispose(lifecycleOwner))
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onSuccess(String path) {
                        DownloadUtil.install(path, (Activity) context);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }
}
