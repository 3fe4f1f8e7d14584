package com.edu.eduapp.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only hands on the text after each change.
 */
public abstract class TextChangeListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChanged(s.toString());
    }

    protected abstract void afterTextChanged(String s);
}
