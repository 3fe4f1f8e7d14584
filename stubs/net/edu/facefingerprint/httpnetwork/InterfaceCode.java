// Stand-in for the CAS SDK's status helpers.
package net.edu.facefingerprint.httpnetwork;

import android.content.Context;
import android.content.pm.PackageManager;

public class InterfaceCode {
    public static boolean getFaceStatus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    public static String getSdkToken(Context context) {
        return context.getSharedPreferences("cas_sdk", Context.MODE_PRIVATE).getString("token", null);
    }
}
