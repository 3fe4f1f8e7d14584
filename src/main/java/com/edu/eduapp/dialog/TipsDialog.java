package com.edu.eduapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;

/**
 * A message ("text") with one button ("btn"), which runs the ok listener and closes the dialog.
 */
public class TipsDialog extends DialogFragment {
    private Runnable okListener;

    public void setOkListener(Runnable okListener) {
        this.okListener = okListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String btn = requireArguments().getString("btn");
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("text"))
                .setPositiveButton(TextUtils.isEmpty(btn) ? getString(R.string.edu_ok) : btn, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.run();
                    }
                }).create();
    }
}
