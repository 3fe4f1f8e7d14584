package com.edu.eduapp.function.home.personal.account;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import net.edu.facefingerprint.httpnetwork.bean.CASLoginBean;

public class ISYMMKVUtils {
    /**
     * Keeps the CAS login info.
     */
    public static void saveInfo(CASLoginBean bean) {
        MMKV.defaultMMKV().encode("casLoginInfo", new Gson().toJson(bean));
    }
}
