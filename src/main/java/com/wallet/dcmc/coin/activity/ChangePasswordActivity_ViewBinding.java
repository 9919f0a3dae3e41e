/*
 * Binds ChangePasswordActivity's annotated views from a layout and routes clicks on the confirm
 * and cancel buttons to its onViewClicked, which tells them apart by view id. The confirm view is
 * stored as a Button field and also given a listener, while cancel only gets the listener. Each
 * listener is a DebouncingOnClickListener, and unbind clears the fields and removes both
 * listeners.
 */
package com.wallet.dcmc.coin.activity;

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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Confirm button, kept so unbind can remove its listener.
   */
  private View view2131296320;

  /**
   * Cancel button, kept so unbind can remove its listener.
   */
  private View view2131296304;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // This form searches the activity window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    // A single lookup serves both the field and the listener; castView then throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    // Cancel has no field, so only the listener is attached and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131296304 = view;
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
    ChangePasswordActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.confirm = null;
    target.newPassword = null;
    target.oldPassword = null;
    target.confirmPassword = null;
    target.toolbar = null;

    // Both listeners are removed so neither button can call into the released activity.
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
