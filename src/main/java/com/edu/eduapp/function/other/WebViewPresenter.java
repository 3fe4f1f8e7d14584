package com.edu.eduapp.function.other;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.edu.eduapp.http.HttpHelper;
import com.edu.eduapp.http.RxJavaUtils;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

public class WebViewPresenter {
    private final Context context;
    private final LifecycleOwner lifecycleOwner;

    public WebViewPresenter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Asks the server for the user's remaining face-verification counts: type 1 through the new
     * API, any other type through the old one.
     */
    public void checkFaceCount(int type, WebViewListener listener) {
        String language = LanguageUtil.getLanguage(context);
        String userId = UserSPUtil.getString(context, "userId");
        if (type == 1) {
            HttpHelper.getInstance().faceCount(language, userId).compose(RxJavaUtils.applySchedulers())
                    .as(RxJavaUtils.autoDispose(lifecycleOwner)).subscribe(new FaceCheckCallBack(listener));
        } else {
            HttpHelper.getInstance().faceStatistic(language, userId).compose(RxJavaUtils.applySchedulers())
                    .as(RxJavaUtils.autoDispose(lifecycleOwner)).subscribe(new OldFaceCheckCallBack(listener));
        }
    }

    public interface WebViewListener {
        void success();

        void failed(String msg);
    }
}
