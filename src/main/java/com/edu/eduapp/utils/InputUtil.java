/*
 * Shows and hides the soft keyboard through the activity's input method manager. Showing focuses
 * the given field first, and hiding acts on whichever view holds focus.
 */
package com.edu.eduapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {
    public static void openInput(Activity activity, EditText editText) {
        // showSoftInput only acts on the view that has focus, so focus must come first.
        editText.requestFocus();
        manager(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, and nothing is hidden.
        if (view != null) {
            manager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager manager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
