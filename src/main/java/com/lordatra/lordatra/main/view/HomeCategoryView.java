/*
 * Shows four image-and-label shortcuts and an advert view, and turns a tap on any of them into one
 * call on an OnViewClickListener. The layout is inflated into this view, then ButterKnife fills
 * the annotated fields and wires onViewClicked. The caller supplies the advert list through
 * setAdverview and the listener through setOnViewClickListener.
 */
package com.lordatra.lordatra.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordatra.lordatra.Config;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.main.listener.OnViewClickListener;
import com.lordatra.lordatra.view.AdvertView;

import java.util.List;

public class HomeCategoryView extends ConstraintLayout {
    @BindView(R.id.adverview)
    AdvertView adverview;
    @BindView(R.id.img_offer)
    ImageView imgOffer;
    @BindView(R.id.tv_offer)
    TextView tvOffer;
    @BindView(R.id.img_problem)
    ImageView imgProblem;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.img_calendar)
    ImageView imgCalendar;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.img_customer)
    ImageView imgCustomer;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;


    /**
     * Holds a single listener; a later setOnViewClickListener replaces the earlier one.
     */
    private OnViewClickListener onViewClickListener;

    public HomeCategoryView(Context context) {
        this(context, null);
    }

    public HomeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_home_category, this);
        // View.inflate with a non-null root returns that root, so view and this are the same
        // object. Binding uses it both as the target whose fields are filled and as the source
        // searched for the ids.
        ButterKnife.bind(view,this);
    }

    public void setAdverview(List<String> list) {
        adverview.setData(list);
    }


    /**
     * An icon and its label share one case, so both send the same click code. The listener is
     * called without a null check, so setOnViewClickListener must run before any of these views
     * can be clicked.
     */
    @OnClick({R.id.adverview,R.id.img_calendar, R.id.img_customer, R.id.img_offer, R.id.tv_calendar, R.id.tv_customer, R.id.tv_offer, R.id.img_problem, R.id.tv_problem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_calendar:
            case R.id.tv_calendar:
                onViewClickListener.onClick(Config.Companion.getCLICK_HOME_CALENDAR());
                break;
            case R.id.img_customer:
            case R.id.tv_customer:
                onViewClickListener.onClick(Config.Companion.getCLICK_HOME_CUSTOMER());
                break;
            case R.id.img_offer:
            case R.id.tv_offer:
                onViewClickListener.onClick(Config.Companion.getCLICK_HOME_OFFER());
                break;
            case R.id.img_problem:
            case R.id.tv_problem:
                onViewClickListener.onClick(Config.Companion.getCLICK_HOME_PROBLEM());
                break;
            case R.id.adverview:
                onViewClickListener.onClick(Config.Companion.getCLICK_ADVERVIEW());
                break;
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
