/*
 * Wires HomeActivity's views in the ButterKnife pattern. The constructor finds the two balance
 * TextViews and four button layouts under the root view and sends every click to
 * target.onViewClicked. unbind() undoes exactly that. The four clicked views are kept only so
 * unbind can detach their listeners, and unbind may run once.
 */
package com.wallet.dcmc.coin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wallet.dcmc.R;

/**
 * Binds the two balance views and routes the Receive, History, Send and Share clicks to
 * onViewClicked, which tells them apart by view id.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View receiveClickView;

  private View historyClickView;

  private View sendClickView;

  private View shareClickView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the whole window, so it must run after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws when the id is not under source; the quoted text names the field or
    // method in that error.
    target.iotBalance1 = Utils.findRequiredViewAsType(source, R.id.balance1, "field 'iotBalance1'", TextView.class);
    target.iotBalance2 = Utils.findRequiredViewAsType(source, R.id.balance2, "field 'iotBalance2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutReceivBtn, "method 'onViewClicked'");
    receiveClickView = view;
    // The debouncing listener keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHistoryBtn, "method 'onViewClicked'");
    historyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSendBtn, "method 'onViewClicked'");
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutShareBtn, "method 'onViewClicked'");
    shareClickView = view;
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
    HomeActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled right after, so the check
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iotBalance1 = null;
    target.iotBalance2 = null;

    // Listeners are removed before the references are dropped, so no view keeps an anonymous
    // listener holding the activity.
    receiveClickView.setOnClickListener(null);
    receiveClickView = null;
    historyClickView.setOnClickListener(null);
    historyClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
