/*
 * Connects the four view fields of OTPAuthActivity to views found by id, and forwards submit taps
 * to onViewClicked through a DebouncingOnClickListener. unbind reverses all of it, once.
 */
package com.wallet.dcmc.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wallet.dcmc.R;

public class OTPAuthActivity_ViewBinding implements Unbinder {
  private OTPAuthActivity target;

  private View view2131296492;

  @UiThread
  public OTPAuthActivity_ViewBinding(OTPAuthActivity target) {
    // When no source view is given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPAuthActivity_ViewBinding(final OTPAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in the message.
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    target.otpAuthCode = Utils.findRequiredViewAsType(source, R.id.otp_auth_code, "field 'otpAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    // The submit view is kept so that unbind can remove its click listener.
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    OTPAuthActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.bar = null;
    target.otpAuthCode = null;
    target.submit = null;
    target.toolbar = null;

    view2131296492.setOnClickListener(null);
    view2131296492 = null;

  }
}
