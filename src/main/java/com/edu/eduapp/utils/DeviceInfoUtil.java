/*
 * Gives a per-device id string, read from the system's secure settings through the context's
 * content resolver.
 */
package com.edu.eduapp.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtil {
    /**
     * A stable id of this device: the IMEI itself is closed to apps, so the Android id stands for it.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
