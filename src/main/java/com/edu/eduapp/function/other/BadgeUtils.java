package com.edu.eduapp.function.other;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {
    /**
     * Clears the unread count on the launcher icon.
     */
    public static void setClearNumber(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
