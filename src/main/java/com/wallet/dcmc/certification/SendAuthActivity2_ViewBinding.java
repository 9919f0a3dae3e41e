/*
 * ButterKnife view binding for SendAuthActivity2. The constructor looks up each required view by
 * id, assigns it to the activity's fields, and attaches debouncing click listeners that forward
 * submit and findpin taps to onViewClicked. unbind reverses all of this and can run only once.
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

public class SendAuthActivity2_ViewBinding implements Unbinder {
  private SendAuthActivity2 target;

  private View view2131296492;

  private View view2131296354;

  @UiThread
  public SendAuthActivity2_ViewBinding(SendAuthActivity2 target) {
    // Uses the window's decor view as the search root, so it must run after setContentView;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendAuthActivity2_ViewBinding(final SendAuthActivity2 target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.secret_key, "field 'phoneNumber'", EditText.class);
    // The submit view is looked up once and serves both as the submit field and as a click target.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131296492 = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.findpin, "method 'onViewClicked'");
    view2131296354 = view;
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
    SendAuthActivity2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.password = null;
    target.phoneNumber = null;
    target.submit = null;
    target.toolbar = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
  }
}
