package com.edu.eduapp.function.login

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.edu.eduapp.R

/**
 * The "please tick the agreement first" bubble, shown over the agreement tick.
 */
class LoginTipWindow(context: Context) : PopupWindow(TextView(context).apply {
    setText(R.string.edu_login_tip)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.theme_rounded_corners_background)
    setPadding(30, 15, 30, 15)
}, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    fun show(anchor: View) = showAsDropDown(anchor, 0, -anchor.height * 3)

    fun setOnClick(onClick: () -> Unit) = contentView.setOnClickListener { onClick() }
}
