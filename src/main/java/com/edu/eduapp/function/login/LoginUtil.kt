package com.edu.eduapp.function.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.edu.eduapp.R
import com.edu.eduapp.dialog.TipsTitleDialog

object LoginUtil {
    /**
     * Shows the server's account reminder.
     */
    fun accountTip(activity: AppCompatActivity, text: String?) {
        val dialog = TipsTitleDialog()
        dialog.arguments = Bundle().apply {
            putString("title", activity.getString(R.string.edu_account_reminder))
            putString("text", text)
            putString("define", activity.getString(R.string.edu_know))
        }
        dialog.show(activity.supportFragmentManager, "accountTip")
    }
}
