/*
 * Connects FindpinnumberActivity's toolbar and userid fields to their views, and routes clicks on
 * the submit view to onViewClicked through a listener that drops rapid repeat clicks. The
 * one-argument constructor binds against the window's decor view. unbind may be called only once:
 * it clears the fields and the click listener, and a second call throws IllegalStateException.
 */
package com.wallet.dcmc.coin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wallet.dcmc.R;

public class FindpinnumberActivity_ViewBinding implements Unbinder {
  private FindpinnumberActivity target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View view2131296492;

  @UiThread
  public FindpinnumberActivity_ViewBinding(FindpinnumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindpinnumberActivity_ViewBinding(final FindpinnumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindpinnumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.userid = null;

    view2131296492.setOnClickListener(null);
    view2131296492 = null;
  }
}
