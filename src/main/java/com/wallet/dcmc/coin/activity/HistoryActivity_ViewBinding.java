/*
 * Assigns HistoryActivity's progress bar, toolbar and two balance text views from the given source
 * view, or from the window's decor view with the one-argument constructor. Each lookup throws when
 * its id is missing or the view has the wrong type. unbind nulls the four fields and may run only
 * once; a second call throws IllegalStateException.
 */
package com.wallet.dcmc.coin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wallet.dcmc.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    // Held only so unbind can clear the target's fields, and set to null there.
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.iotBalance1 = Utils.findRequiredViewAsType(source, R.id.balance1, "field 'iotBalance1'", TextView.class);
    target.iotBalance2 = Utils.findRequiredViewAsType(source, R.id.balance2, "field 'iotBalance2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.toolbar = null;
    target.iotBalance1 = null;
    target.iotBalance2 = null;
  }
}
