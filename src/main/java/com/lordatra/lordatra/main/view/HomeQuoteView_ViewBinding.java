/*
 * Fills HomeQuoteView's three text fields from its layout and clears them on unbind.
 * findRequiredViewAsType throws if an id is missing or the view is not a TextView. No click
 * handlers are bound, so unbind only resets the fields. A second unbind throws, because target is
 * cleared first.
 */
package com.lordatra.lordatra.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordatra.lordatra.R;

public class HomeQuoteView_ViewBinding implements Unbinder {
  private HomeQuoteView target;

  @UiThread
  public HomeQuoteView_ViewBinding(HomeQuoteView target) {
    this(target, target);
  }

  @UiThread
  public HomeQuoteView_ViewBinding(HomeQuoteView target, View source) {
    this.target = target;

    target.tvSpread = Utils.findRequiredViewAsType(source, R.id.tv_spread, "field 'tvSpread'", TextView.class);
    target.tvGain = Utils.findRequiredViewAsType(source, R.id.tv_gain, "field 'tvGain'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeQuoteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpread = null;
    target.tvGain = null;
    target.tvPrice = null;
  }
}
