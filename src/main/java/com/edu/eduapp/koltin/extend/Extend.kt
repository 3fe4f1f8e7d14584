/*
 * Top-level helpers that start screens: any activity class with no extras, or the web view with a
 * page title and an address built from the server's base URL.
 */
package com.edu.eduapp.koltin.extend

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.edu.eduapp.R
import com.edu.eduapp.function.other.WebViewActivity
import com.edu.eduapp.http.HttpHelper

/**
 * Starts clazz with a plain explicit intent that carries no extras and no flags.
 */
fun intent(context: Context, clazz: Class<*>) = context.startActivity(Intent(context, clazz))

/**
 * The server's default forgot-password page.
 */
fun toWebViewsForget(activity: Activity) = activity.startActivity(
    Intent(activity, WebViewActivity::class.java)
        .putExtra("name", activity.getString(R.string.edu_forget_password_1))
        .putExtra("url", HttpHelper.getBaseUrl() + "forget")
)
