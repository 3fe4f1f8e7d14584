/*
 * A 400 ms horizontal animation that swings 20, then 12 pixels each way and comes to rest at 0.
 */
package com.edu.eduapp.koltin.extend

import android.animation.ObjectAnimator
import android.view.View

/**
 * Shakes the view, as a hint that its input is missing.
 */
fun showAnimator(view: View) {
    ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, -20f, 12f, -12f, 0f).setDuration(400).start()
}
