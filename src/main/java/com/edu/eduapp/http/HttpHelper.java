package com.edu.eduapp.http;

import android.text.TextUtils;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.http.bean.CasBean;
import com.edu.eduapp.http.bean.CheckLoginBean;
import com.edu.eduapp.http.bean.CheckLoginBody;
import com.edu.eduapp.http.bean.FaceIsValidBean;
import com.edu.eduapp.http.bean.LoginBody;
import com.edu.eduapp.http.bean.NewServiceConfig;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SendCodeBody;
import com.edu.eduapp.http.bean.StatisticBean;
import com.edu.eduapp.http.bean.UpdateBean;
import com.edu.eduapp.http.bean.UserId;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's API. Its address is the one saved on the configuration page, else the setting
 * "edu.server", else the stub server on this machine.
 */
public class HttpHelper {
    private static Api api;
    private static String apiUrl;

    public static String getBaseUrl() {
        String url = ConfigUtil.getString(MyApplication.getInstance(), "server_url");
        return TextUtils.isEmpty(url) ? System.getProperty("edu.server", "http://127.0.0.1:8080/") : url;
    }

    public static synchronized Api getInstance() {
        String url = getBaseUrl();
        if (api == null || !url.equals(apiUrl)) {
            apiUrl = url;
            api = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }

    public interface Api {
        @GET("login/reminder")
        Observable<Result<reminderBean>> getAcountReminder(@Header("language") String language);

        @POST("login/check")
        Observable<Result<CheckLoginBean>> checkAccount(@Header("language") String language, @Body CheckLoginBody body);

        @POST("login/password")
        Observable<Result<loginBean>> userLogin(@Header("language") String language, @Body LoginBody body);

        @POST("login/sms")
        Observable<Result<loginBean>> smsLogin(@Header("language") String language, @Body LoginBody body);

        @POST("login/cas")
        Observable<Result<loginBean>> casLogin(@Header("language") String language, @Body LoginBody body);

        @POST("login/auto")
        Observable<Result<loginBean>> autoLogin(@Header("language") String language, @Body LoginBody body);

        @POST("login/sendCode")
        Observable<Result<Boolean>> sendCode(@Header("language") String language, @Body SendCodeBody body);

        @POST("config/service")
        Observable<Result<NewServiceConfig>> newServiceConfig(@Header("language") String language, @Body UserId body);

        @GET("config/cas")
        Observable<Result<CasBean>> casConfig(@Header("language") String language);

        @GET("app/version")
        Observable<Result<UpdateBean>> newestVersion(@Header("language") String language);

        @GET("face/count")
        Observable<Result<FaceIsValidBean>> faceCount(@Header("language") String language, @Query("userId") String userId);

        @GET("face/statistic")
        Observable<Result<StatisticBean>> faceStatistic(@Header("language") String language, @Query("userId") String userId);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }
}
