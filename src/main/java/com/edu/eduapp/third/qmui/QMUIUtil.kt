/*
 * Wraps the QMUI status-bar helper so that any screen can switch its bar to light mode in one
 * call.
 */
package com.edu.eduapp.third.qmui

import android.app.Activity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

object QMUIUtil {
    /**
     * Dark status-bar text, for light screens.
     */
    fun setBlack(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
    }
}
