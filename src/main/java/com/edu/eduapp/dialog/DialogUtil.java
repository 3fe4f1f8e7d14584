package com.edu.eduapp.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class DialogUtil {
    public static void showDialog(String text, FragmentManager fragmentManager, String tag) {
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, tag);
    }
}
