/*
 * Logs usage events: count events at once, and timed events from a start time kept per name until
 * that name's end arrives.
 */
package com.edu.eduapp.koltin

import android.os.SystemClock
import android.util.Log

/**
 * Usage events. The analytics service is not part of this app: events are logged, time events
 * with the time they took.
 */
object TalkingTools {
    private val starts = HashMap<String, Long>()

    fun onEventCount(name: String) {
        Log.i("TalkingTools", name)
    }

    fun onEventTimeStart(name: String) {
        // A second start before the end replaces the first one.
        starts[name] = SystemClock.elapsedRealtime()
    }

    fun onEventTimeEnd(name: String) {
        // An end with no start logs nothing, and removing the start means each start is timed only
        // once.
        val start = starts.remove(name) ?: return
        Log.i("TalkingTools", "$name: ${SystemClock.elapsedRealtime() - start} ms")
    }
}
