/*
 * Keeps one cached update record in the default MMKV store as JSON, which is decoded anew on each
 * read, so a missing key reads as null.
 */
package com.edu.eduapp.third.mmkv

import com.edu.eduapp.http.bean.UpdateBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object ConfigMMKV {
    /**
     * The update that the version check found, or null.
     */
    var updateApp: UpdateBean?
        get() = Gson().fromJson(MMKV.defaultMMKV().decodeString("updateApp"), UpdateBean::class.java)
        set(value) {
            // Only a non-null update is turned into JSON; null is passed on to encode as it is.
            MMKV.defaultMMKV().encode("updateApp", value?.let { Gson().toJson(it) })
        }
}
