package com.edu.eduapp;

import android.content.Context;

import com.edu.eduapp.utils.share_data.CASSPUtil;

public class RoleInfo {
    /**
     * True when the school has CAS turned off.
     */
    public static boolean notUseCas(Context context) {
        return !CASSPUtil.getBoolean(context, "openCas");
    }
}
