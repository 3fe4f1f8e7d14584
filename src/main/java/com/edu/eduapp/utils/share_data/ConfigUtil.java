/*
 * Stores settings in the private "config" preferences file. Plain values go in directly, objects
 * are kept as Gson JSON strings, and missing keys read as an empty string, 0 or false.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * The app's settings and cached server data; objects are kept as JSON.
 */
public class ConfigUtil {
    /**
     * One Gson instance is shared by every read and write; it keeps no state between calls.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences share(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null, so callers test emptiness instead of
        // null.
        return share(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        share(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return share(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        share(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return share(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        share(context).edit().putBoolean(key, value).apply();
    }

    public static <T> T getData(Context context, String key, Class<T> clazz) {
        // A missing key hands null to Gson, which returns null rather than an empty object; an
        // existing string is parsed into the fields of clazz.
        return gson.fromJson(share(context).getString(key, null), clazz);
    }

    public static void putData(Context context, String key, Object data) {
        // Saved through putString, so getString returns the raw JSON; for example, a list of "a"
        // and "b" is stored as ["a","b"].
        putString(context, key, gson.toJson(data));
    }

    public static void putListData(Context context, String key, List<?> list) {
        // The list is stored as a JSON array, and element types are lost: reading it back with
        // getData and List.class yields Gson's default element types, not the original class.
        putData(context, key, list);
    }
}
