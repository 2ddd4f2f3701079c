/*
 * Binds HomeCategoryView's annotated fields to views in its layout and routes clicks on nine of
 * them to its onViewClicked. The constructor finds each view by id, casts it into the matching
 * field of the target, keeps a reference to it and installs a debouncing click listener. unbind
 * reverses each of those steps. The target and the kept views are state shared by the two, so
 * unbind may run at most once, after construction has finished.
 */
package com.lordatra.lordatra.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.view.AdvertView;

public class HomeCategoryView_ViewBinding implements Unbinder {
  private HomeCategoryView target;

  /**
   * Kept so unbind can detach the click listeners; by then the target's own fields have already
   * been set to null.
   */
  private View adverviewClickView;
  private View imgOfferClickView;
  private View tvOfferClickView;
  private View imgProblemClickView;
  private View tvProblemClickView;
  private View imgCalendarClickView;
  private View tvCalendarClickView;
  private View imgCustomerClickView;
  private View tvCustomerClickView;

  @UiThread
  public HomeCategoryView_ViewBinding(HomeCategoryView target) {
    this(target, target);
  }

  @UiThread
  public HomeCategoryView_ViewBinding(final HomeCategoryView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adverview, "field 'adverview' and method 'onViewClicked'");
    target.adverview = Utils.castView(view, R.id.adverview, "field 'adverview'", AdvertView.class);
    adverviewClickView = view;
    // DebouncingOnClickListener ignores clicks until the main thread runs the re-enable it posts,
    // so a rapid double tap reaches onViewClicked once. The clicked view is passed on, and its id
    // selects the action in the target's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_offer, "field 'imgOffer' and method 'onViewClicked'");
    target.imgOffer = Utils.castView(view, R.id.img_offer, "field 'imgOffer'", ImageView.class);
    imgOfferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offer, "field 'tvOffer' and method 'onViewClicked'");
    target.tvOffer = Utils.castView(view, R.id.tv_offer, "field 'tvOffer'", TextView.class);
    tvOfferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_problem, "field 'imgProblem' and method 'onViewClicked'");
    target.imgProblem = Utils.castView(view, R.id.img_problem, "field 'imgProblem'", ImageView.class);
    imgProblemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tvProblem' and method 'onViewClicked'");
    target.tvProblem = Utils.castView(view, R.id.tv_problem, "field 'tvProblem'", TextView.class);
    tvProblemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_calendar, "field 'imgCalendar' and method 'onViewClicked'");
    target.imgCalendar = Utils.castView(view, R.id.img_calendar, "field 'imgCalendar'", ImageView.class);
    imgCalendarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar' and method 'onViewClicked'");
    target.tvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    tvCalendarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_customer, "field 'imgCustomer' and method 'onViewClicked'");
    target.imgCustomer = Utils.castView(view, R.id.img_customer, "field 'imgCustomer'", ImageView.class);
    imgCustomerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer, "field 'tvCustomer' and method 'onViewClicked'");
    target.tvCustomer = Utils.castView(view, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    tvCustomerClickView = view;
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
    HomeCategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adverview = null;
    target.imgOffer = null;
    target.tvOffer = null;
    target.imgProblem = null;
    target.tvProblem = null;
    target.imgCalendar = null;
    target.tvCalendar = null;
    target.imgCustomer = null;
    target.tvCustomer = null;

    // These views stay in the layout, so dropping only the references would leave their listeners
    // calling onViewClicked. That is why each listener is detached before its reference is
    // dropped.
    adverviewClickView.setOnClickListener(null);
    adverviewClickView = null;
    imgOfferClickView.setOnClickListener(null);
    imgOfferClickView = null;
    tvOfferClickView.setOnClickListener(null);
    tvOfferClickView = null;
    imgProblemClickView.setOnClickListener(null);
    imgProblemClickView = null;
    tvProblemClickView.setOnClickListener(null);
    tvProblemClickView = null;
    imgCalendarClickView.setOnClickListener(null);
    imgCalendarClickView = null;
    tvCalendarClickView.setOnClickListener(null);
    tvCalendarClickView = null;
    imgCustomerClickView.setOnClickListener(null);
    imgCustomerClickView = null;
    tvCustomerClickView.setOnClickListener(null);
    tvCustomerClickView = null;
  }
}
