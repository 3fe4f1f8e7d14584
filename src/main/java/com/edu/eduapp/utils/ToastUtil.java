/*
 * Shows short toasts on the application context, so no screen reference is needed.
 */
package com.edu.eduapp.utils;

import android.widget.Toast;

import com.edu.eduapp.base.MyApplication;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
