/*
 * Reads and writes flags and strings in the private "cas" preferences file. Each call opens that
 * file again through the given context.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The school's CAS settings.
 */
public class CASSPUtil {
    private static SharedPreferences share(Context context) {
        return context.getSharedPreferences("cas", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return share(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        share(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        share(context).edit().putString(key, value).apply();
    }
}
