/*
 * Binds the views of OTPRegActivity's layout into its progress bar, OTP text, OTP input, submit
 * button and toolbar fields, and sends clicks on the submit button and the tabToCopy view to the
 * activity's onViewClicked. The one-argument constructor searches the whole window, so it needs
 * the content view to be set already. unbind reverses every binding by clearing the fields and the
 * two click listeners, and it may run only once.
 */
package com.wallet.dcmc.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wallet.dcmc.R;

public class OTPRegActivity_ViewBinding implements Unbinder {
  private OTPRegActivity target;

  private View submitView;

  private View tabToCopyView;

  @UiThread
  public OTPRegActivity_ViewBinding(OTPRegActivity target) {
    // The decor view is the root of the window, so each lookup covers the whole layout, including
    // the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPRegActivity_ViewBinding(final OTPRegActivity target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    target.serverOtpCode = Utils.findRequiredViewAsType(source, R.id.server_otp_code, "field 'serverOtpCode'", TextView.class);
    target.otpCode = Utils.findRequiredViewAsType(source, R.id.otp_code, "field 'otpCode'", EditText.class);
    // This view is both a field and a click target, so it is fetched once untyped and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    // Kept so unbind can detach the listener after the target reference is dropped.
    submitView = view;
    // DebouncingOnClickListener ignores a quick repeat tap, so one press reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    // tabToCopy only receives clicks and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.tabToCopy, "method 'onViewClicked'");
    tabToCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPRegActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so a second unbind call hits the null check and
    // throws.
    this.target = null;

    target.bar = null;
    target.serverOtpCode = null;
    target.otpCode = null;
    target.submit = null;
    target.toolbar = null;

    submitView.setOnClickListener(null);
    submitView = null;
    tabToCopyView.setOnClickListener(null);
    tabToCopyView = null;
  }
}
