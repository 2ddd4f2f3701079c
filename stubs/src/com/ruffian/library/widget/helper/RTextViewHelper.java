// Stands in for the RWidgetHelper library's RTextViewHelper (com.ruffian.library.widget.helper).
package com.ruffian.library.widget.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/** Colours of a TextView: a background fill with a 1dp border, and the text colour. */
public class RTextViewHelper {
    private final TextView view;
    private int backgroundColorNormal = Color.TRANSPARENT;
    private int borderColorNormal = Color.TRANSPARENT;
    private GradientDrawable background;

    public RTextViewHelper(TextView view) {
        this.view = view;
        if (view.getBackground() instanceof ColorDrawable) {
            backgroundColorNormal = ((ColorDrawable) view.getBackground()).getColor();
        }
    }

    public int getBackgroundColorNormal() {
        return backgroundColorNormal;
    }

    public void setBackgroundColorNormal(int color) {
        backgroundColorNormal = color;
        applyBackground();
    }

    public int getBorderColorNormal() {
        return borderColorNormal;
    }

    public void setBorderColorNormal(int color) {
        borderColorNormal = color;
        applyBackground();
    }

    public int getTextColorNormal() {
        return view.getCurrentTextColor();
    }

    public void setTextColorNormal(int color) {
        view.setTextColor(color);
    }

    private void applyBackground() {
        if (background == null) {
            background = new GradientDrawable();
            view.setBackground(background);
        }
        background.setColor(backgroundColorNormal);
        int width = Math.round(view.getResources().getDisplayMetrics().density);
        background.setStroke(width, borderColorNormal);
    }
}
