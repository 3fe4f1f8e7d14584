// Stand-in for the CAS SDK's network calls: posts to the stub server's cas/ part, answers on the main thread.
package net.edu.facefingerprint.httpnetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import net.edu.facefingerprint.hrface.CasSDK;
import net.edu.facefingerprint.httpnetwork.bean.CASResult;
import net.edu.facefingerprint.httpnetwork.bean.CheckBean;
import okhttp3.*;

public class InterfaceData {
    private static final InterfaceData INSTANCE = new InterfaceData();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static InterfaceData getInstance() {
        return INSTANCE;
    }

    public void initCasData(Object o) {
        if (CasSDK.context != null) prefs().edit().remove("token").apply();
    }

    public void getUserInfo(String keyId, CasStatusListener l) {
        post(1, "cas/user", l, "keyId", keyId);
    }

    public void login(String keyId, String password, int type, CasStatusListener l) {
        post(2, "cas/login", l, "keyId", keyId, "password", password, "type", type);
    }

    public void anthLogin(String userId, CasStatusListener l) {
        post(3, "cas/auth", l, "userId", userId);
    }

    private SharedPreferences prefs() {
        return CasSDK.context.getSharedPreferences("cas_sdk", Context.MODE_PRIVATE);
    }

    private void post(int what, String path, CasStatusListener l, Object... kv) {
        if (CasSDK.context == null) {
            l.callBack(what, 1200, "SDK未初始化", null);
            return;
        }
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        Handler main = new Handler(Looper.getMainLooper());
        Request req = new Request.Builder().url(CasSDK.server + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> l.callBack(what, 1100, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject a = gson.fromJson(response.body().string(), JsonObject.class);
                    int code = a.get("status").getAsInt();
                    Object data = null;
                    if (code == 1000) {
                        prefs().edit().putString("token", a.get("token").getAsString()).apply();
                        data = what == 1 ? gson.fromJson(a.get("result"), CheckBean.class) : gson.fromJson(a, CASResult.class);
                    }
                    Object d = data;
                    main.post(() -> l.callBack(what, code, a.get("msg").getAsString(), d));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
