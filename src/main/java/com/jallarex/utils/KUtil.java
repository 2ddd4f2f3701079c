/*
 * Static helpers for drawing code: dp and sp to pixel conversion from the system display metrics,
 * degree and radian conversion, baseline placement for text from font metrics, and a null-or-empty
 * list test.
 */
package com.jallarex.utils;

import android.content.res.Resources;
import android.graphics.Paint;

import java.util.List;

public class KUtil {

    public static float dptopx(float dp) {
        // Resources.getSystem gives the default display's metrics, so no Context is needed and
        // per-context overrides are ignored.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The 0.5 offset rounds to nearest only once a caller casts to int. For example, 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, which casts to 5; as a float the result stays
        // half a pixel high.
        return dp * density + 0.5f;

    }

    public static float sptopx(float sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity + 0.5f;
    }
    public static double toRadian(int degree) {
        return degree * Math.PI / 180;
    }


    public static float fitTop(float k, Paint.FontMetrics fontMetrics) {
        // Ascent is negative, so subtracting it pushes the baseline down, which puts the top of
        // the text at k.
        return k - fontMetrics.ascent;
    }

    public static float fitCenter(float k, Paint.FontMetrics fontMetrics) {
        // Half of ascent plus descent is the centre of the text box relative to the baseline. For
        // example, ascent -20 and descent 6 give -7, so the baseline sits at k+7 and the text is
        // centred on k.
        return k - (fontMetrics.ascent + fontMetrics.descent) / 2;
    }

    public static float fitBottom(float k, Paint.FontMetrics fontMetrics) {
        // Descent is positive, so the baseline moves above k and the bottom of the text lands on
        // k.
        return k - fontMetrics.descent;

    }

    /*集合是否是空*/
    public static boolean isEmpty(List<?> list) {
        if (list == null || list.isEmpty())
            return true;
        else return false;
    }

    public static double toAngle(double radian) {
        return radian * 180 / Math.PI;
    }

}
