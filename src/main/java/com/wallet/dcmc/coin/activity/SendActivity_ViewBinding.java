/*
 * Connects SendActivity's fields to the views of its layout and routes clicks on the address book,
 * QR and send buttons to onViewClicked. The constructor looks each view up by id under the given
 * root, which by default is the window's decor view, and fails if a view is missing or of the
 * wrong type. unbind then clears every field and removes the three click listeners, and may run
 * only once.
 */
package com.wallet.dcmc.coin.activity;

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

public class SendActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private SendActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296285;

  private View view2131296447;

  private View view2131296467;

  @UiThread
  public SendActivity_ViewBinding(SendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendActivity_ViewBinding(final SendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addressBook, "field 'addressBook' and method 'onViewClicked'");
    target.addressBook = Utils.castView(view, R.id.addressBook, "field 'addressBook'", Button.class);
    view2131296285 = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_loader, "field 'bar'", ProgressBar.class);
    target.coinLength = Utils.findRequiredViewAsType(source, R.id.coinLength, "field 'coinLength'", EditText.class);
    target.coinWalletAddress = Utils.findRequiredViewAsType(source, R.id.coinWalletAddress, "field 'coinWalletAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scanQr, "field 'scanQr' and method 'onViewClicked'");
    target.scanQr = Utils.castView(view, R.id.scanQr, "field 'scanQr'", Button.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendCoin, "field 'sendCoin' and method 'onViewClicked'");
    target.sendCoin = Utils.castView(view, R.id.sendCoin, "field 'sendCoin'", Button.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.balance1 = Utils.findRequiredViewAsType(source, R.id.balance1, "field 'balance1'", TextView.class);
    target.balance2 = Utils.findRequiredViewAsType(source, R.id.balance2, "field 'balance2'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressBook = null;
    target.bar = null;
    target.coinLength = null;
    target.coinWalletAddress = null;
    target.scanQr = null;
    target.sendCoin = null;
    target.balance1 = null;
    target.balance2 = null;
    target.toolbar = null;

    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
