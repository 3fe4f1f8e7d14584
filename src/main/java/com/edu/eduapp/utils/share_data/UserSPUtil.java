/*
 * Reads the private "user" preferences file. Writes go through an editor that the caller fills and
 * must then apply or commit.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's data.
 */
public class UserSPUtil {
    private static SharedPreferences share(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getShare(Context context) {
        return share(context).edit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string.
        return share(context).getString(key, "");
    }
}
