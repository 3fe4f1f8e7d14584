// Stand-in for MMKV key-value storage, backed by SharedPreferences (the real one needs a native library).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context app;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public static String initialize(Context context) {
        app = context.getApplicationContext();
        return app.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        // Calling this before initialize throws NullPointerException here, because app is still
        // null; real MMKV throws IllegalStateException instead.
        return new MMKV(app.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        SharedPreferences.Editor e = sp.edit();
        return (value == null ? e.remove(key) : e.putString(key, value)).commit();
    }

    public String decodeString(String key) {
        return sp.getString(key, null);
    }
}
