/*
 * A ConstraintLayout that inflates view_txt_account and fills its two TextViews from the
 * firstText, secondText, firstColor and secondColor XML attributes, with colours falling back to
 * color888888 and color222222 when unset. After construction only the second text can be changed,
 * through setTvSecondTxt.
 */
package com.lordatra.lordatra.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lordatra.lordatra.R;

public class TxtTextView extends ConstraintLayout {
    TextView tvFirstTxt;
    TextView tvSecondTxt;

    public TxtTextView(Context context) {
        this(context, null);
    }

    public TxtTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TxtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //解析自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TxtTextView);
        String firstText = ta.getString(R.styleable.TxtTextView_firstText);
        String secondText = ta.getString(R.styleable.TxtTextView_secondText);
        int firstColor = ta.getColor(R.styleable.TxtTextView_firstColor, getResources().getColor(R.color.color888888));
        int secondColor = ta.getColor(R.styleable.TxtTextView_secondColor, getResources().getColor(R.color.color222222));
        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // after this.
        ta.recycle();
        // Inflated with no parent and then added, so the layout's root becomes the single child of
        // this view.
        View view = View.inflate(context, R.layout.view_txt_account, null);
        addView(view);
        tvFirstTxt = view.findViewById(R.id.tv_first_txt);
        tvSecondTxt = view.findViewById(R.id.tv_second_txt);
        // getString returns null for an unset attribute, which leaves that TextView empty.
        tvFirstTxt.setText(firstText);
        tvSecondTxt.setText(secondText);
        tvFirstTxt.setTextColor(firstColor);
        tvSecondTxt.setTextColor(secondColor);
    }

    public void setTvSecondTxt(String txt) {
        tvSecondTxt.setText(txt);
    }
}
