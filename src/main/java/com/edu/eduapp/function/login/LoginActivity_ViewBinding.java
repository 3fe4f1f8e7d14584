/*
 * Binds the login layout's views to LoginActivity's fields and sends clicks on five of them to
 * LoginActivity.onClick. It keeps those five views so unbind can later detach their listeners and
 * clear every field.
 */
package com.edu.eduapp.function.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.CircleImageView;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

/**
 * The view fields hold each clickable view; unbind relies on them to remove the listeners.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view7f0901b7;

    private View view7f090484;

    private View view7f09004f;

    private View view7f090153;

    private View view7f090291;

    /**
     * Uses the window's decor view as the root for all lookups.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails at once if the id is missing or of another type, so a layout
     * change that drops one of these ids stops the activity from binding.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.editAccount = Utils.findRequiredViewAsType(source, R.id.editAccount, "field 'editAccount'", EditText.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.doubt, "field 'doubt' and method 'onClick'");
        target.doubt = Utils.castView(view, R.id.doubt, "field 'doubt'", TextView.class);
        view7f0901b7 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, which limits double submits from the login button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.readStatus, "field 'readStatus' and method 'onClick'");
        target.readStatus = Utils.castView(view, R.id.readStatus, "field 'readStatus'", TextView.class);
        view7f090484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accountLogin, "field 'accountLogin' and method 'onClick'");
        target.accountLogin = Utils.castView(view, R.id.accountLogin, "field 'accountLogin'", QMUIAlphaButton.class);
        view7f09004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'imgClose' and method 'onClick'");
        target.imgClose = Utils.castView(view, R.id.close, "field 'imgClose'", ImageView.class);
        view7f090153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgReadStatus, "field 'imgReadStatus' and method 'onClick'");
        target.imgReadStatus = Utils.castView(view, R.id.imgReadStatus, "field 'imgReadStatus'", ImageView.class);
        view7f090291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping references to views after unbinding.
        target.editAccount = null;
        target.head = null;
        target.scrollView = null;
        target.doubt = null;
        target.readStatus = null;
        target.accountLogin = null;
        target.textLayout = null;
        target.imgClose = null;
        target.imgReadStatus = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the activity.
        view7f0901b7.setOnClickListener(null);
        view7f0901b7 = null;
        view7f090484.setOnClickListener(null);
        view7f090484 = null;
        view7f09004f.setOnClickListener(null);
        view7f09004f = null;
        view7f090153.setOnClickListener(null);
        view7f090153 = null;
        view7f090291.setOnClickListener(null);
        view7f090291 = null;
    }
}
