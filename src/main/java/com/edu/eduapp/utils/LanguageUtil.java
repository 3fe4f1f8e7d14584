/*
 * Takes only the language part of the primary locale, so zh_CN and zh_TW give the same code.
 */
package com.edu.eduapp.utils;

import android.content.Context;

public class LanguageUtil {
    /**
     * The app's language, sent with every request, e.g. "zh".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
