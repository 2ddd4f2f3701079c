/*
 * Shows three text values, spread, gain and price. Each has its own setter that writes the text
 * and picks one of two colors. ButterKnife fills the three fields right after the layout is
 * inflated into this view, so the setters can be called as soon as the constructor returns.
 */
package com.lordatra.lordatra.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordatra.lordatra.R;

public class HomeQuoteView extends ConstraintLayout {

    @BindView(R.id.tv_spread)
    TextView tvSpread;
    @BindView(R.id.tv_gain)
    TextView tvGain;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    public HomeQuoteView(Context context) {
        this(context, null);
    }

    public HomeQuoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_home_quote_txt, this);
        ButterKnife.bind(view, this);
    }

    /**
     * The flag i chooses the color: exactly 0 selects R.color.colorec4d3d, and any other value,
     * negatives included, selects R.color.color09ab51. setTvGain and setTvPrice apply the same
     * rule to their own fields.
     */
    public void setTvSpread(String txt, int i) {
        tvSpread.setText(txt);
        if (i == 0) {
            tvSpread.setTextColor(ContextCompat.getColor(getContext(), R.color.colorec4d3d));
        } else {
            tvSpread.setTextColor(ContextCompat.getColor(getContext(), R.color.color09ab51));
        }


    }

    public void setTvGain(String txt, int i) {
        tvGain.setText(txt);
        if (i == 0) {
            tvGain.setTextColor(ContextCompat.getColor(getContext(), R.color.colorec4d3d));
        } else {
            tvGain.setTextColor(ContextCompat.getColor(getContext(), R.color.color09ab51));
        }
    }

    public void setTvPrice(String txt, int i) {
        tvPrice.setText(txt);
        if (i == 0) {
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.colorec4d3d));
        } else {
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.color09ab51));
        }
    }

    public void upData() {

    }


}
