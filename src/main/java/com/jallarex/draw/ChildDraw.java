/*
 * Draws one indicator sub-chart of a KChartView: volume bars with two moving-average lines, MACD
 * bars with two lines, or one to three lines for the other indicator entities. Call reckon first:
 * it copies the visible index range, target rect and colors from the view and computes the
 * vertical scale in initValue. draw then clips to the sub-chart and dispatches on the runtime type
 * of childObj. Each drawing branch maps values with getY and getX, builds paths from startIndex to
 * pauseIndex, and ends with a legend from drawValueText for either the last visible entry or the
 * touched one. The paints, paths and the pillar rect are reused on every draw, so each branch sets
 * the paint style, color and path effect it needs.
 */
package com.jallarex.draw;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.jallarex.KChartView;
import com.jallarex.R;
import com.jallarex.entity.ARBREntity;
import com.jallarex.entity.ATREntity;
import com.jallarex.entity.BIASEntity;
import com.jallarex.entity.CCIEntity;
import com.jallarex.entity.KDEntity;
import com.jallarex.entity.KDJEntity;
import com.jallarex.entity.LWREntity;
import com.jallarex.entity.MACDEntity;
import com.jallarex.entity.RSIEntity;
import com.jallarex.entity.VolumeEntity;
import com.jallarex.entity.WREntity;
import com.jallarex.utils.KUtil;

import java.util.Locale;

public class ChildDraw {

    /**
     * Line colors in the order the series are drawn; the first line of a chart uses colors[0], the
     * second colors[1], and so on.
     */
    int[] colors = new int[]{0xff366fe3, 0xffffa608, 0xffd916aa, 0xff62ca4a, 0xff9020ff, 0xff2a00ff};

    /**
     * Legend colors with one extra leading entry for the parameter label, so textColors[i + 1]
     * equals colors[i]. For example, in MACD the DEA text gets textColors[2], which matches the
     * colors[1] used for the DEA line.
     */
    int[] textColors = new int[]{0xff010101, 0xff366fe3, 0xffffa608, 0xffd916aa, 0xff62ca4a, 0xff9020ff, 0xff2a00ff};

    /**
     * Legend text size in pixels, converted from 10sp; textSpace is the 5dp horizontal gap between
     * legend entries.
     */
    float textSize = KUtil.sptopx(10F);
    float textSpace = KUtil.dptopx(5F);

    /**
     * First visible data index, copied from the view in reckon; every loop starts here and uses it
     * to call moveTo.
     */
    int startIndex;
    /**
     * Last index that gets drawn; the drawing loops stop here even when stopIndex is larger.
     */
    int pauseIndex;
    /**
     * Last index used for scaling; initValue scans up to here, so the scale can include entries
     * past pauseIndex that are not drawn yet.
     */
    int stopIndex;
    /**
     * The indicator entity to draw; its runtime type selects both the scaling rule and the drawing
     * branch, and null disables both.
     */
    Object childObj;
    Rect chartRect;

    /**
     * Vertical scale of the sub-chart; getY maps maxValue to chartRect.top and minValue to
     * chartRect.bottom.
     */
    float maxValue, minValue;

    KChartView view;
    int colorUp;
    int colorDown;
    /**
     * Legend area. It spans middleRect vertically and starts horizontally at shiftChild, both
     * shifted by -translation in reckon.
     */
    RectF textRect = new RectF();
    public Paint linePaint = new Paint(), textPaint = new Paint(); //线画笔 文本画笔

    /**
     * Rounds the corners where line segments meet, with a radius of 7 pixels. Bars clear it before
     * they are drawn, and the line branches set it back.
     */
    PathEffect effect = new CornerPathEffect(7);
    /**
     * Reused rect for each volume or MACD bar, so no object is allocated per entry.
     */
    RectF pillar = new RectF();

    /**
     * Sets up the line paint as a thin 0.5dp anti-aliased stroke with rounded joins, and the text
     * paint as left-aligned 10sp anti-aliased text.
     */
    public ChildDraw(KChartView view) {
        this.view = view;
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(KUtil.dptopx(0.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(effect);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
    }

    /**
     * Takes a snapshot of the view state this pane depends on and recomputes the scale. It must
     * run after the view updates its indices or data and before draw, because draw reads only
     * these copies.
     */
    public void reckon() {
        childObj = view.childObj;
        startIndex = view.startIndex;
        pauseIndex = view.pauseIndex;
        stopIndex = view.stopIndex;
        chartRect = view.childRect;
        colorUp = view.colorUp;
        colorDown = view.colorDown;

        // getX does not subtract view.translation, so the legend box is moved by -translation to
        // stay in the same coordinates as the data.
        textRect.left = view.shiftChild - view.translation;
        textRect.top = view.middleRect.top;
        textRect.right = view.middleRect.right - view.translation;
        textRect.bottom = view.middleRect.bottom;

        // Runs last because it reads childObj and the indices assigned just above.
        initValue();
    }


    /**
     * Restricts drawing to the sub-chart for the length of the indicator draw. save and restore
     * keep the clip from leaking into drawing that follows on the same canvas.
     */
    public void draw(Canvas canvas) {

        canvas.save();
        // The clip starts at middleRect.top, the same top as textRect, so a legend drawn in that
        // box is not cut off. Left and right are shifted by -translation to match getX.
        canvas.clipRect(chartRect.left - view.translation, view.middleRect.top, chartRect.right - view.translation, chartRect.bottom);
        drawIndexChart(canvas);
        canvas.restore();

    }

    /**
     * Reused per draw and reset at the start of each branch before it is filled.
     */
    Path path1 = new Path(), path2 = new Path(), path3 = new Path();

    /**
     * Finds the min and max of every plotted series over startIndex..stopIndex, clamped to the
     * list size, and then adjusts the range for each indicator type.
     */
    public void initValue() {
        if (childObj == null) return;
        // Starts from the opposite extremes so the first value scanned replaces both bounds.
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        if (childObj instanceof VolumeEntity) {
            VolumeEntity entity = (VolumeEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                VolumeEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.Volume);
                maxValue = Math.max(maxValue, data.MA5);
                maxValue = Math.max(maxValue, data.MA10);
                minValue = Math.min(minValue, data.Volume);
                minValue = Math.min(minValue, data.MA5);
                minValue = Math.min(minValue, data.MA10);
            }
        } else if (childObj instanceof MACDEntity) {
            MACDEntity entity = (MACDEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                MACDEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.DEA);
                maxValue = Math.max(maxValue, data.DIF);
                maxValue = Math.max(maxValue, data.MACD);
                minValue = Math.min(minValue, data.DEA);
                minValue = Math.min(minValue, data.DIF);
                minValue = Math.min(minValue, data.MACD);
            }
            // MACD bars are drawn from getY(0), so zero is forced into the range; for example, all
            // values in 2..5 become the range 0..5.
            if (minValue > 0) minValue = 0;
            if (maxValue < 0) maxValue = 0;
        } else if (childObj instanceof ARBREntity) {
            ARBREntity entity = (ARBREntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                ARBREntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.AR);
                maxValue = Math.max(maxValue, data.BR);
                minValue = Math.min(minValue, data.AR);
                minValue = Math.min(minValue, data.BR);
            }
        } else if (childObj instanceof ATREntity) {
            ATREntity entity = (ATREntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                ATREntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.ATR);
                minValue = Math.min(minValue, data.ATR);
            }
        } else if (childObj instanceof BIASEntity) {
            BIASEntity entity = (BIASEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                BIASEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.BIAS1);
                maxValue = Math.max(maxValue, data.BIAS2);
                maxValue = Math.max(maxValue, data.BIAS3);
                minValue = Math.min(minValue, data.BIAS1);
                minValue = Math.min(minValue, data.BIAS2);
                minValue = Math.min(minValue, data.BIAS3);
            }
            // Zero is kept in range here too, so positive and negative values share a visible
            // baseline.
            if (minValue > 0) minValue = 0;
            if (maxValue < 0) maxValue = 0;
        } else if (childObj instanceof CCIEntity) {
            CCIEntity entity = (CCIEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                CCIEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.CCI);
                minValue = Math.min(minValue, data.CCI);
            }
            // The CCI range is made symmetric around zero. For example, max 80 and min -150 become
            // 150 and -150, which puts zero on the vertical center line.
            maxValue = Math.max(Math.abs(maxValue), Math.abs(minValue));
            minValue = -maxValue;
        } else if (childObj instanceof KDEntity) {
            KDEntity entity = (KDEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                KDEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.K);
                maxValue = Math.max(maxValue, data.D);
                minValue = Math.min(minValue, data.K);
                minValue = Math.min(minValue, data.D);
            }
        } else if (childObj instanceof KDJEntity) {
            KDJEntity entity = (KDJEntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                KDJEntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.K);
                maxValue = Math.max(maxValue, data.D);
                maxValue = Math.max(maxValue, data.J);
                minValue = Math.min(minValue, data.K);
                minValue = Math.min(minValue, data.D);
                minValue = Math.min(minValue, data.J);
            }
        } else if (childObj instanceof WREntity) {
            WREntity entity = (WREntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                WREntity.Data data = entity.list.get(i);
                maxValue = Math.max(maxValue, data.WR);
                minValue = Math.min(minValue, data.WR);
            }
        } else if (childObj instanceof LWREntity) {
            LWREntity entity = (LWREntity) childObj;
            for (int i = startIndex; i <= stopIndex && i < entity.list.size(); i++) {
                LWREntity.Data data = entity.list.get(i);
                // Infinite and NaN values are skipped because Math.max and Math.min return NaN
                // when one argument is NaN, and that would break the whole scale.
                if (!Float.isInfinite(data.LWR1) && !Float.isNaN(data.LWR1)) {
                    maxValue = Math.max(maxValue, data.LWR1);
                    minValue = Math.min(minValue, data.LWR1);
                }
                if (!Float.isInfinite(data.LWR2) && !Float.isNaN(data.LWR2)) {
                    maxValue = Math.max(maxValue, data.LWR2);
                    minValue = Math.min(minValue, data.LWR2);
                }
            }
        } else if (childObj instanceof RSIEntity) {
            // RSI always uses a fixed 0..100 scale without scanning the data.
            minValue = 0;
            maxValue = 100;
        }
        // A flat series (one entry, constant ATR, zero volume) still gets a range, drawn at the bottom.
        if (maxValue == minValue) maxValue = minValue + 1;
    }

    /**
     * MACD and volume draw bars as well as lines; every other entity type goes through
     * drawGeneral.
     */
    private void drawIndexChart(Canvas canvas) {
        if (childObj == null) return;
        if (childObj instanceof MACDEntity) {
            drawMacd(canvas);
        } else if (childObj instanceof VolumeEntity) {
            drawVolume(canvas);
        } else {
            drawGeneral(canvas);
        }
    }

    /**
     * Draws one bar per entry from the zero line to the MACD value, in colorUp when positive and
     * colorDown otherwise, and builds the DEA and DIF lines in the same loop.
     */
    private void drawMacd(Canvas canvas) {

        // The legend shows the last visible entry, or the touched entry when touchMode is
        // TOUCH_LONG or TOUCH_SHOW.
        int index = getLastPosition();
        if (view.touchMode == KChartView.TOUCH_LONG || view.touchMode == KChartView.TOUCH_SHOW) {
            index = view.touchIndex;
        }
        MACDEntity entity = (MACDEntity) childObj;

        path1.reset();
        path2.reset();
        for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
            MACDEntity.Data data = entity.list.get(i);
            // zero is the y of the baseline; a positive value has y above it, so top and bottom
            // swap depending on the sign.
            float x = getX(i), y = getY(data.MACD), zero = getY(0f);
            pillar.left = x - view.candleWidth / 2;
            pillar.right = x + view.candleWidth / 2;
            if (data.MACD > 0) {
                linePaint.setColor(colorUp);
                pillar.top = y;
                pillar.bottom = zero;
            } else {
                linePaint.setColor(colorDown);
                pillar.top = zero;
                pillar.bottom = y;
            }
            // Bars are filled without the corner effect; stroke style and the effect are put back
            // after the loop for the lines.
            linePaint.setPathEffect(null);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(pillar, linePaint);
            // A bar shorter than the stroke width, such as a MACD near zero, is drawn as a
            // horizontal line through its center so it does not vanish.
            if (pillar.bottom - pillar.top < linePaint.getStrokeWidth()) {
                canvas.drawLine(pillar.left, pillar.centerY(), pillar.right, pillar.centerY(), linePaint);
            }

            if (i == startIndex) {
                path1.moveTo(getX(i), getY(data.DEA));
                path2.moveTo(getX(i), getY(data.DIF));
            } else {
                path1.lineTo(getX(i), getY(data.DEA));
                path2.lineTo(getX(i), getY(data.DIF));
            }

        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(effect);
        linePaint.setColor(colors[1]);
        canvas.drawPath(path1, linePaint);
        linePaint.setColor(colors[2]);
        canvas.drawPath(path2, linePaint);

        MACDEntity.Data data = entity.list.get(index);

        // The first entry shows the entity's three parameters in brackets; the rest follow the
        // line colors through textColors.
        drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.Long, entity.Short, entity.M), "MACD:" + view.formatValue(data.MACD), "DEA:" + view.formatValue(data.DEA), "DIF:" + view.formatValue(data.DIF)}, textColors);
    }

    /**
     * Draws one volume bar per entry, rising from the bottom of the sub-chart, and builds the MA5
     * and MA10 lines in the same loop.
     */
    private void drawVolume(Canvas canvas) {

        int index = getLastPosition();
        if (view.touchMode == KChartView.TOUCH_LONG || view.touchMode == KChartView.TOUCH_SHOW) {
            index = view.touchIndex;
        }
        VolumeEntity entity = (VolumeEntity) childObj;

        path1.reset();
        path2.reset();
        for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
            VolumeEntity.Data data = entity.list.get(i);
            float x = getX(i), y = getY(data.MA5), y2 = getY(data.MA10);
            // The bar width is capped at 70% of the default candle width. For example, candleWidth
            // 20 and a default of 10 give a bar 7 wide, 3.5 on each side of x.
            pillar.left = x - Math.min(view.candleWidth, KChartView.DEFAULT_CANDLE_WIDTH * 0.7f) / 2;
            pillar.right = Math.min(view.candleWidth, KChartView.DEFAULT_CANDLE_WIDTH * 0.7f) / 2 + x;
            // Bars always stand on chartRect.bottom, even when minValue is not zero.
            pillar.bottom = chartRect.bottom;
            pillar.top = getY(data.Volume);
            // Only UpDown equal to 1 counts as up; every other value uses colorDown.
            if (data.UpDown == 1) {
                linePaint.setColor(colorUp);
            } else {
                linePaint.setColor(colorDown);
            }
            linePaint.setPathEffect(null);
            // A bar of zero height is outlined with a stroke instead of filled, so it still shows
            // as a line.
            if (pillar.top == pillar.bottom) {
                linePaint.setStyle(Paint.Style.STROKE);
            } else {
                linePaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRect(pillar, linePaint);

            if (i == startIndex) {
                path1.moveTo(x, y);
                path2.moveTo(x, y2);
            } else {
                path1.lineTo(x, y);
                path2.lineTo(x, y2);
            }
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(effect);
        linePaint.setColor(colors[0]);
        canvas.drawPath(path1, linePaint);
        linePaint.setColor(colors[1]);
        canvas.drawPath(path2, linePaint);

        VolumeEntity.Data data = entity.list.get(index);

        // Values use a fixed two-decimal format instead of view.formatValue, and there is no
        // parameter label, so the plain colors array is used.
        drawValueText(canvas, new String[]{"VOL:" + String.format("%.2f", (data.Volume)), "MA5:" + String.format("%.2f", (data.MA5)), "MA10:" + String.format("%.2f", (data.MA10))}, colors);
    }

    /**
     * Handles every line-only indicator. Each branch resets its paths, adds one point per entry
     * from startIndex to pauseIndex (moveTo on the first, lineTo after), strokes each path in its
     * own color, and then draws the legend for index.
     */
    private void drawGeneral(Canvas canvas) {

        int index = getLastPosition();
        if (view.touchMode == KChartView.TOUCH_LONG || view.touchMode == KChartView.TOUCH_SHOW) {
            index = view.touchIndex;
        }

        if (childObj instanceof ARBREntity) {
            ARBREntity entity = (ARBREntity) childObj;

            path1.reset();
            path2.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                ARBREntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.AR), y2 = getY(data.BR);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                    path2.moveTo(x, y2);
                } else {
                    path1.lineTo(x, y);
                    path2.lineTo(x, y2);
                }
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);

            ARBREntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d)", entity.N), "AR:" + view.formatValue(data.AR), "BR:" + view.formatValue(data.BR)}, textColors);
        } else if (childObj instanceof ATREntity) {
            ATREntity entity = (ATREntity) childObj;

            path1.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                ATREntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.ATR);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                } else {
                    path1.lineTo(x, y);
                }
            }


            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);

            ATREntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d)", entity.N), "ATR:" + view.formatValue(data.ATR)}, textColors);

        } else if (childObj instanceof BIASEntity) {
            BIASEntity entity = (BIASEntity) childObj;

            path1.reset();
            path2.reset();
            path3.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                BIASEntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.BIAS1), y2 = getY(data.BIAS2), y3 = getY(data.BIAS3);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                    path2.moveTo(x, y2);
                    path3.moveTo(x, y3);
                } else {
                    path1.lineTo(x, y);
                    path2.lineTo(x, y2);
                    path3.lineTo(x, y3);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);
            linePaint.setColor(colors[2]);
            canvas.drawPath(path3, linePaint);

            BIASEntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.L1, entity.L2, entity.L3), "BIAS1:" + view.formatValue(data.BIAS1), "BIAS2:" + view.formatValue(data.BIAS2), "BIAS3:" + view.formatValue(data.BIAS3)}, textColors);
        } else if (childObj instanceof CCIEntity) {
            CCIEntity entity = (CCIEntity) childObj;


            // CCI builds into a fresh local path instead of the shared ones.
            Path path = new Path();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                CCIEntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.CCI);
                if (i == startIndex) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path, linePaint);

            CCIEntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d)", entity.N), "CCI:" + view.formatValue(data.CCI)}, textColors);
        } else if (childObj instanceof KDEntity) {
            KDEntity entity = (KDEntity) childObj;


            path1.reset();
            path2.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                KDEntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.K), y2 = getY(data.D);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                    path2.moveTo(x, y2);
                } else {
                    path1.lineTo(x, y);
                    path2.lineTo(x, y2);
                }
            }

            // This branch sets the stroke style and colors but not the path effect, so the joins
            // take whatever effect linePaint last had.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);

            KDEntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.N, entity.M1, entity.M2), "K:" + view.formatValue(data.K), "D:" + view.formatValue(data.D)}, textColors);
        } else if (childObj instanceof KDJEntity) {
            KDJEntity entity = (KDJEntity) childObj;
            path1.reset();
            path2.reset();
            path3.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                KDJEntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.K), y2 = getY(data.D), y3 = getY(data.J);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                    path2.moveTo(x, y2);
                    path3.moveTo(x, y3);
                } else {
                    path1.lineTo(x, y);
                    path2.lineTo(x, y2);
                    path3.lineTo(x, y3);
                }
            }

            // Like the KD branch, this one leaves the path effect as it was before.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);
            linePaint.setColor(colors[2]);
            canvas.drawPath(path3, linePaint);

            KDJEntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.N, entity.M1, entity.M2), "K:" + view.formatValue(data.K), "D:" + view.formatValue(data.D), "J:" + view.formatValue(data.J)}, textColors);
        } else if (childObj instanceof WREntity) {
            WREntity entity = (WREntity) childObj;

            path1.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                WREntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.WR);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                } else {
                    path1.lineTo(x, y);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);

            WREntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d)", entity.N), "WR:" + view.formatValue(data.WR)}, textColors);
        } else if (childObj instanceof LWREntity) {
            LWREntity entity = (LWREntity) childObj;

            path1.reset();
            path2.reset();
            // Each series starts at its first finite value, tested with isEmpty instead of i ==
            // startIndex. Skipped entries are bridged by one straight segment to the next finite
            // point.
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                float x = getX(i);
                LWREntity.Data data = entity.list.get(i);
                if (!Float.isInfinite(data.LWR1) && !Float.isNaN(data.LWR1)) {
                    float y = getY(data.LWR1);
                    if (path1.isEmpty()) {
                        path1.moveTo(x, y);
                    } else {
                        path1.lineTo(x, y);
                    }
                }
                if (!Float.isInfinite(data.LWR2) && !Float.isNaN(data.LWR2)) {
                    float y2 = getY(data.LWR2);
                    if (path2.isEmpty()) {
                        path2.moveTo(x, y2);
                    } else {
                        path2.lineTo(x, y2);
                    }
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);

            LWREntity.Data data = entity.list.get(index);

            // The legend passes the raw values, so non-finite ones go to view.formatValue as they
            // are.
            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.N, entity.M1, entity.M2), "LWR1:" + view.formatValue(data.LWR1), "LWR2:" + view.formatValue(data.LWR2)}, textColors);
        } else if (childObj instanceof RSIEntity) {
            RSIEntity entity = (RSIEntity) childObj;

            path1.reset();
            path2.reset();
            path3.reset();
            for (int i = startIndex; i <= pauseIndex && i < entity.list.size(); i++) {
                RSIEntity.Data data = entity.list.get(i);
                float x = getX(i), y = getY(data.RSI1), y2 = getY(data.RSI2), y3 = getY(data.RSI3);
                if (i == startIndex) {
                    path1.moveTo(x, y);
                    path2.moveTo(x, y2);
                    path3.moveTo(x, y3);
                } else {
                    path1.lineTo(x, y);
                    path2.lineTo(x, y2);
                    path3.lineTo(x, y3);
                }
            }

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(effect);
            linePaint.setColor(colors[0]);
            canvas.drawPath(path1, linePaint);
            linePaint.setColor(colors[1]);
            canvas.drawPath(path2, linePaint);
            linePaint.setColor(colors[2]);
            canvas.drawPath(path3, linePaint);

            RSIEntity.Data data = entity.list.get(index);

            drawValueText(canvas, new String[]{String.format(Locale.getDefault(), "(%d,%d,%d)", entity.N1, entity.N2, entity.N3), "RSI1:" + view.formatValue(data.RSI1), "RSI2:" + view.formatValue(data.RSI2), "RSI3:" + view.formatValue(data.RSI3)}, textColors);
        }
    }

    /**
     * Draws the legend strings left to right inside textRect and wraps them onto extra rows only
     * when their total width does not fit. colors must have at least one entry per string, and the
     * first string takes the night-mode text color when the view is in night mode.
     */
    private void drawValueText(Canvas canvas, String[] texts, int[] colors) {
        textPaint.setFakeBoldText(true);
        float width = 0, startX = 0, startY = 0;
        for (String str : texts) {
            // Total width is each string plus one gap; the trailing gap is removed next. For
            // example, widths 40, 60 and 50 with a 5 gap give 165 - 5 = 160.
            width += (textPaint.measureText(str) + textSpace);
        }
        width -= textSpace;
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Row height is descent minus ascent; ascent is negative in Android font metrics, so this
        // is the full glyph height.
        float height = (fontMetrics.descent - fontMetrics.ascent);
        if (width / textRect.width() > 1) {
            // In wrap mode, rows start at the vertical center of the box. Each string that would
            // pass the right edge moves to a new row one text height plus 5dp lower.
            startX = textRect.left;
            startY = textRect.centerY();

            for (int i = 0; i < texts.length; i++) {
                String str = texts[i];
                textPaint.setColor(colors[i]);

                if (i == 0 && view.isNightMode()) {
                    if (view.isNightMode()) {
                        textPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.text1));
                    }
                }
                if (startX + textPaint.measureText(str) > textRect.right) {
                    startX = textRect.left;
                    startY += height + KUtil.dptopx(5);
                }

                // Wrapped rows use fitBottom, so the text sits above startY instead of being
                // centered on it.
                canvas.drawText(str, startX, fitBottom(startY, fontMetrics), textPaint);
                startX = startX + textPaint.measureText(str) + textSpace;
            }
        } else {
            startX = textRect.left;
            startY = textRect.centerY();
            for (int i = 0; i < texts.length; i++) {
                String str = texts[i];
                textPaint.setColor(colors[i]);
                if (i == 0) {
                    if (view.isNightMode()) {
                        textPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.text1));
                    }
                }
                // A single row is centered vertically on textRect's center line.
                canvas.drawText(str, startX, fitCenter(startY, fontMetrics), textPaint);
                startX = startX + textPaint.measureText(str) + textSpace;
            }
        }
    }

    /**
     * Baseline that puts the top of the ascent at y, for example y 50 and ascent -10 give 60.
     */
    private float fitTop(float y, Paint.FontMetrics fontMetrics) {
        return y - fontMetrics.ascent;
    }

    /**
     * Baseline that centers the glyph box on y. For example, ascent -10 and descent 3 give y +
     * 3.5.
     */
    private float fitCenter(float y, Paint.FontMetrics fontMetrics) {
        return y - (fontMetrics.ascent + fontMetrics.descent) / 2;
    }

    /**
     * Baseline that leaves the bottom of the descent 4dp above y.
     */
    private float fitBottom(float y, Paint.FontMetrics fontMetrics) {
        return y - fontMetrics.descent - KUtil.dptopx(4);
    }

    /**
     * Index of the candle under the right edge of the sub-chart, clamped to the last index of
     * view.datas. Callers use it as the default legend entry when no touch selects one.
     */
    public int getLastPosition() {
        int position = view.getIndexByX(chartRect.right);
        if (position > view.datas.size() - 1) {
            position = view.datas.size() - 1;
        }
        return position;
    }

    /**
     * Maps a value onto the chart rect linearly: maxValue goes to the top and minValue to the
     * bottom. For example, range 0 to 100, height 200 and top 10 put 25 at 75 * 2 + 10 = 160.
     * initValue keeps maxValue above minValue.
     */
    public float getY(float value) {
        return (maxValue - value) * (chartRect.height() / (maxValue - minValue)) + chartRect.top;
    }

    /**
     * Center x of a candle in unshifted chart coordinates. Bars extend candleWidth / 2 on each
     * side; for example, width 8 and space 2 put position 3 at 30.
     */
    public float getX(int position) {
        return position * (view.candleWidth + view.candleSpace);
    }

    /**
     * Exposes the scale computed by initValue, for example so other code can label the sub-chart
     * axis.
     */
    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }
}
