// Stand-in for the push library: logs what it would do.
package com.edu.pushlib;

import android.util.Log;

public class PushInterface {
    private static final PushInterface INSTANCE = new PushInterface();

    public static PushInterface getInstance() {
        return INSTANCE;
    }

    public void unRegister(boolean unRegister) {
        Log.i("PushInterface", unRegister ? "注销推送" : "保留推送注册");
    }
}
