// Stand-in for the CAS sign-in/face SDK's entry point: remembers the app context and the server URL.
package net.edu.facefingerprint.hrface;

import android.content.Context;

public class CasSDK {
    public static Context context;
    public static String server;

    public static void init(Context ctx, String serverUrl) {
        context = ctx;
        server = serverUrl;
    }
}
