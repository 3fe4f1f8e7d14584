/*
 * Connects PWLoginActivity to its layout: it looks up the password field, avatar and account label
 * into the activity's fields and routes clicks on the five buttons to the activity's onClick. The
 * clickable views are kept so unbind can detach their listeners and drop every reference.
 */
package com.edu.eduapp.function.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.CircleImageView;

public class PWLoginActivity_ViewBinding implements Unbinder {
  private PWLoginActivity target;

  private View closeView;

  private View accountLoginView;

  private View forgetPasswordView;

  private View doubtView;

  private View otherSwitchView;

  public PWLoginActivity_ViewBinding(PWLoginActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PWLoginActivity_ViewBinding(final PWLoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or of the wrong type, naming the quoted field in
    // the message.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'loginAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountLogin, "method 'onClick'");
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPassword, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doubt, "method 'onClick'");
    doubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherSwitch, "method 'onClick'");
    otherSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PWLoginActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.head = null;
    target.loginAccount = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    doubtView.setOnClickListener(null);
    doubtView = null;
    otherSwitchView.setOnClickListener(null);
    otherSwitchView = null;
  }
}
