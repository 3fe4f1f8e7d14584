package com.edu.eduapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A message ("text") under a title ("title"), closed by its button ("define").
 */
public class TipsTitleDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(bundle.getString("title"))
                .setMessage(bundle.getString("text"))
                .setPositiveButton(bundle.getString("define"), null)
                .create();
    }
}
