/*
 * Draws an intraday price chart from a list of candles and a start and end time. Each draw
 * recomputes a price range centred on the first candle's open and maps each candle's millis to x
 * across mainRect and its close and average to y. It then paints the grid, a filled area under the
 * closes, the close line, the average line and the axis labels. Its own touch handling detects a
 * long press, after which the candle nearest in time gets a crosshair with price, percent and time
 * tags. Nothing is drawn until data, a size and both times are set.
 */
package com.jallarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jallarex.entity.CandleEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 股票-分时
 */
public class MinuteView extends View {

    /**
     * Set in onSizeChanged; mainRect spans the width between 15dp margins, and the time labels and
     * time tag sit in the bottom margin under it.
     */
    private RectF mainRect, subRect;

    /**
     * Tag backgrounds for the percent and time labels of the crosshair, loaded to match night
     * mode.
     */
    private Bitmap sildeRight, sildeBottom;

    private List<CandleEntity> datas;
    private long startTime, endTime;
    private float startValue;
    /**
     * Times are parsed and formatted in GMT+0, so the axis labels show the same clock times that
     * setTime(String, String) received, whatever the device zone.
     */
    private TimeZone zone = TimeZone.getTimeZone("GMT+0");
    /**
     * Axis price labels above the open use colorUp, and those at or below it use colorDown.
     */
    private int colorUp = 0xFFFA483C;
    private int colorDown = 0xFF30B940;

    private Paint linePaint;
    private Paint pricePaint;
    private Paint textPaint;
    private Path path1;
    private Path path2;
    private Path path3;

    private boolean isNightMode;
    /**
     * 显示的行数和列数
     */
    private int Rows = 7;
    /**
     * Rows horizontal grid lines give Rows - 1 bands; the price and time labels use the same
     * counts.
     */
    private int Cols = 5;

    /**
     * Digits after the point for prices; 0 or less prints the integer part.
     */
    public int decimal = 4;
    private float maxValue, minValue;
    /**
     * Index into datas of the candle under the crosshair, chosen by getIndex.
     */
    private int selectedIndex;


    public MinuteView(Context context) {
        super(context);
        init();
    }

    public MinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    /**
     * Only swaps the bitmaps and the flag that onDraw reads; no redraw is requested, so the change
     * shows at the next draw.
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        sildeRight = BitmapFactory.decodeResource(getResources(), nightMode ? com.jallarex.R.drawable.icon_silde_right_night : com.jallarex.R.drawable.icon_silde_right);
        sildeBottom = BitmapFactory.decodeResource(getResources(), nightMode ? com.jallarex.R.drawable.icon_silde_bottom_night : com.jallarex.R.drawable.icon_silde_bottom);
    }

    private void init() {
        configuration = ViewConfiguration.get(getContext());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(1f);

        pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setStrokeWidth(3f);
        pricePaint.setColor(Color.BLUE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp2px(10));
        path1 = new Path();
        path2 = new Path();
        path3 = new Path();
        // The slider bitmaps follow the mode; isNightMode is still false here, and a later
        // setNightMode call reloads them.
        setNightMode(isNightMode);
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At density 2 each margin is 15 * 2 + 0.5 = 30.5 px, so on a 400 px tall view mainRect
        // runs from 30.5 to 369.5.
        float topMargin = dp2px(15), bottomMargin = dp2px(15);
        float contentHeight = (getHeight() - topMargin - bottomMargin) * 1F;
        mainRect = new RectF(0, topMargin, getWidth(), topMargin + contentHeight);
        subRect = new RectF(0, mainRect.bottom + bottomMargin, getWidth(), getHeight());
    }


    /**
     * 数据
     */
    public void setData(List<CandleEntity> data) {
        // Keeps the caller's list itself, so later edits to it show on the next draw; a null or
        // empty list makes onDraw draw nothing.
        datas = data;
        Log.e("设置分时数据","    ");

        postInvalidate();
    }

    /**
     * 颜色
     */
    public void setColor(int upColor, int downColor) {
        // Read only by drawText, and no redraw is requested here.
        colorUp = upColor;
        colorDown = downColor;
    }

    /**
     * 设置时间
     */
    public void setTime(long start, long end) {
        // Millis since the epoch; 0 for either one counts as unset and makes onDraw skip.
        startTime = start;
        endTime = end;
    }

    /**
     * 设置时间
     *
     * @param start 2016-12-12 12:12
     * @param end   2016-12-12 12:12
     */
    public void setTime(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sdf.setTimeZone(zone);
        try {
            // Both strings are parsed before startTime changes, and endTime is written only after
            // the start has parsed, so an unparseable value leaves both times as they were.
            long startMillis = sdf.parse(start).getTime();
            endTime = sdf.parse(end).getTime();
            startTime = startMillis;
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }

    private float downX, downY;//down 坐标记录
    /**
     * Becomes true when runLongPress fires and stays true until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean longPress;//长按标记
    private ViewConfiguration configuration;//定义用户界面相关的配置信息

    //超过 时间和 长按阈值
    private Runnable runLongPress = new Runnable() {
        @Override
        public void run() {
            longPress = true;
            onLongPress(downX, downY);
        }
    };

    /**
     * The long press is timed here rather than with GestureDetector. ACTION_DOWN posts
     * runLongPress after the system long-press timeout, and moving past the touch slop or adding a
     * finger before then cancels it. Once it has fired, each one-finger move reselects the candle
     * under the finger. Always returns true so the view keeps getting the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                postDelayed(runLongPress, ViewConfiguration.getLongPressTimeout());//监测长按
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(runLongPress);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing longPress and redrawing removes the crosshair.
                removeCallbacks(runLongPress);
                longPress = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                if (event.getPointerCount() == 1) {
                    float moveX = Math.abs(event.getX() - downX);
                    float moveY = Math.abs(event.getY() - downY);
                    //移动超过阈值取消长按
                    if (moveX >= configuration.getScaledTouchSlop() || moveY >= configuration.getScaledTouchSlop()) {
                        removeCallbacks(runLongPress);
                    }
                    // removeCallbacks after the runnable has already run does nothing, so a press
                    // that has fired keeps tracking past the slop.
                    if (longPress) {
                        onLongPress(event.getX(), event.getY());
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 长按
     */
    public void onLongPress(float x, float y) {

        selectedIndex = getIndex(x);
        invalidate();
    }

    /**
     * Turns the touch x into a time by the inverse of getXByMillis, then scans every candle for
     * the closest millis. Example: with mainRect 400 px wide from 0 and a window of 7,200,000 ms,
     * a touch at x = 100 maps to startTime + 1,800,000. Because of the <= test a tie picks the
     * later candle, and with no data the result is 0.
     */
    private int getIndex(float touchX) {
        int index = 0;
        long touchMillis = Math.round(((touchX - mainRect.left) / mainRect.width()) * (endTime - startTime)) + startTime;
        long minInterval = Long.MAX_VALUE;
        for (int i = 0; datas != null && i < datas.size(); ++i) {
            long interval = Math.abs(touchMillis - datas.get(i).millis);
            if (interval <= minInterval) {
                index = i;
                minInterval = interval;
            }
        }
        return index;
    }


    /**
     * Linear map of the start..end window onto mainRect, so startTime lands on the left edge and
     * endTime on the right; times outside the window fall outside the rect.
     */
    public float getXByMillis(long time) {
        return (time - startTime) * (mainRect.width() / (endTime - startTime)) + mainRect.left;

    }

    private float getX(int position) {
        return getXByMillis(datas.get(position).millis);

    }


    /**
     * Maps maxValue to mainRect.top and minValue to its bottom. Example: a range of 9 to 11 with
     * top 15 and height 200 puts a close of 10 at 1 * 100 + 15 = 115. initValue must run first to
     * set the range.
     */
    private float getY(float close) {
        float scaleY = mainRect.height() / (maxValue - minValue);
        return (maxValue - close) * scaleY + mainRect.top;
    }


    /**
     * Each frame rebuilds the range and all three paths from datas, so new data shows with no
     * other state to reset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (datas == null || datas.isEmpty()) return;
        if (mainRect == null) return;
        if (subRect == null) return;
        // onSizeChanged must have run and both times must be nonzero, since getX and getY depend
        // on mainRect and on the time span.
        if (startTime == 0 || endTime == 0) return;
        initValue();
        //表格
        drawSheet(canvas);

        // path1 starts on the bottom edge under the first candle, follows every close and drops
        // back to the bottom under the last one, so closing it gives the shaded area.
        path1.reset();//面积区域
        path2.reset();//收盘价格
        path3.reset();//平均线
        for (int i = 0; i < datas.size(); i++) {
            CandleEntity entity = datas.get(i);

            float x = getX(i);//获取x
            float y1 = getY(entity.getClose());//获取高度

            if (i == 0) {
                path1.moveTo(x, mainRect.bottom);
                path1.lineTo(x, y1);

                path2.moveTo(x, y1);
                path3.moveTo(x, getY(entity.getAvg()));
            } else {
                path1.lineTo(x, y1);
                if (i == datas.size() - 1) {
                    path1.lineTo(x, mainRect.bottom);
                }
                path2.lineTo(x, y1);
                path3.lineTo(x, getY(entity.getAvg()));
            }
        }
        path1.close();
        pricePaint.setStyle(Paint.Style.FILL);

        if (isNightMode) {
            pricePaint.setColor(ContextCompat.getColor(getContext(), R.color.minuteView_area_color_n));
        } else {
            pricePaint.setColor(ContextCompat.getColor(getContext(), R.color.minuteView_area_color));
        }
        //填充区域
        canvas.drawPath(path1, pricePaint);
        //收盘价格
        pricePaint.setStrokeWidth(1F);
        pricePaint.setStyle(Paint.Style.STROKE);
        pricePaint.setColor(ContextCompat.getColor(getContext(), R.color.minuteView_diver_color));
        canvas.drawPath(path2, pricePaint);
        //平均线
        pricePaint.setColor(0xFFEF8733);
        canvas.drawPath(path3, pricePaint);
        drawText(canvas);
        // Draws the crosshair at the selected candle: a vertical and a horizontal line, the price
        // tag on the left edge, the change-from-open tag on the right edge and the time tag under
        // mainRect.
        if (longPress) {

            linePaint.setColor(0xFF777985);
            linePaint.setStrokeWidth(2);

            // A shorter list set during the press keeps the index within it.
            selectedIndex = Math.min(selectedIndex, datas.size() - 1);
            CandleEntity entity = datas.get(selectedIndex);

            float x = getX(selectedIndex);
            float y = getY(entity.getClose());

            //线
            linePaint.setColor(Color.BLACK);
            canvas.drawLine(x, mainRect.top, x, mainRect.bottom, linePaint);
            canvas.drawLine(mainRect.left, y, mainRect.right, y, linePaint);

            Paint.FontMetrics metrics = textPaint.getFontMetrics();


            String value = formatValue(entity.getClose());
            // Change from the open: an open of 10 and a close of 10.5 give 0.5 / 10 * 100 =
            // "5.00%".
            String percent = formatPercent((entity.getClose() - startValue) / startValue * 100F) + "%";

            //显示时间
            String time = entity.getTime();

            // Tags are SILDE_RIFHT_HEIGHT tall, centred on the close's y, and each is 10 px wider
            // than its text.
            RectF valueRect = new RectF();
            valueRect.left = mainRect.left;
            valueRect.right = valueRect.left + textPaint.measureText(value) + 10;
            valueRect.top = y - KChartView.SILDE_RIFHT_HEIGHT / 2f;
            valueRect.bottom = KChartView.SILDE_RIFHT_HEIGHT / 2f + y;

            RectF percentRect = new RectF();
            percentRect.right = mainRect.right;
            percentRect.left = percentRect.right - textPaint.measureText(percent) - 10;
            percentRect.top = y - KChartView.SILDE_RIFHT_HEIGHT / 2f;
            percentRect.bottom = y + KChartView.SILDE_RIFHT_HEIGHT / 2f;


            float width = textPaint.measureText(time);
            RectF timeRect = new RectF();
            timeRect.left = x - width / 2;
            // The time tag is centred on the crosshair x but kept within the view: for text 60 px
            // wide, x = 10 first gives left -20, which becomes 0.
            if (timeRect.left < 0) {
                timeRect.left = 0;
            }
            if (timeRect.left > getWidth() - width) {
                timeRect.left = getWidth() - width;
            }
            timeRect.right = timeRect.left + width;
            timeRect.top = mainRect.bottom;
            timeRect.bottom = timeRect.top + KChartView.SILDE_HEIGHT;
            linePaint.setStyle(Paint.Style.FILL);
            if (isNightMode) {
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.left_icon_n));
            } else {
                linePaint.setColor(0xFF000000);
            }
            //选中价格的矩形
            canvas.drawRoundRect(valueRect, 3, 3, linePaint);

            canvas.drawBitmap(sildeRight, null, percentRect, linePaint);
            //时间
            canvas.drawBitmap(sildeBottom, null, timeRect, linePaint);

            // Tag text is centred in each rect; drawText sets its own align and color per label,
            // so these settings do not carry into the axis labels.
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(value, valueRect.centerX(), fitCenter(valueRect.centerY(), metrics), textPaint);
            canvas.drawText(percent, percentRect.centerX(), fitCenter(percentRect.centerY(), metrics), textPaint);
            canvas.drawText(time, timeRect.centerX(), fitCenter(timeRect.centerY(), metrics), textPaint);
        }
    }

    /**
     * Range example: an open of 10 with closes and averages from 9.6 to 10.3 gives a half-span of
     * max(0.3, 0.4) * 1.1 = 0.44 and a range of 9.56 to 10.44, so the open sits on the middle grid
     * line.
     */
    public void initValue() {
        maxValue = Float.MIN_VALUE;
        minValue = Float.MAX_VALUE;
        startValue = datas.get(0).getOpen();//开盘价格
        for (int i = 0; i < datas.size(); i++) {//收盘价与均价的最大最小值
            CandleEntity entity = datas.get(i);
            maxValue = Math.max(maxValue, entity.getClose());
            minValue = Math.min(minValue, entity.getClose());
            maxValue = Math.max(maxValue, entity.getAvg());
            minValue = Math.min(minValue, entity.getAvg());
        }

        float value = Math.max(maxValue - startValue, startValue - minValue) * 1.1f;
        // A series flat at the open gets 1% of the open on either side (1 for an open of 0).
        if (value == 0) value = startValue != 0 ? Math.abs(startValue) / 100 : 1;

        //以开盘价为中心上下对称
        maxValue = startValue + value;
        minValue = startValue - value;
    }

    /**
     * Horizontal lines are spaced evenly from mainRect.top to mainRect.bottom; vertical lines run
     * at x = i * pieceWidth, measured from 0, which is also mainRect.left as set in onSizeChanged.
     */
    private void drawSheet(Canvas canvas) {
        if (isNightMode) {
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_n));
        } else {
            linePaint.setColor(0xFFCACACA);
        }
        float pieceHeight = mainRect.height() / (Rows - 1);
        for (int i = 0; i < Rows; i++) {
            float temp = i * pieceHeight + mainRect.top;
            canvas.drawLine(mainRect.left, temp, mainRect.right, temp, linePaint);
        }
        float pieceWidth = mainRect.width() / (Cols - 1);
        for (int i = 0; i < Cols; i++) {
            float temp = i * pieceWidth;
            canvas.drawLine(temp, mainRect.top, temp, mainRect.bottom, linePaint);
        }
    }

    private void drawText(Canvas canvas) {
        //数据
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Row i shows minValue + i * pieceValue at mainRect.bottom - i * pieceHeight, so values
        // rise upward in step with getY; fitBottom rests each label's descent on its grid line.
        float pieceValue = (maxValue - minValue) / (Rows - 1);
        float pieceHeight = mainRect.height() / (Rows - 1);
        for (int i = 0; i < Rows; i++) {
            String value = formatValue(minValue + i * pieceValue);

            String percent = formatPercent(((minValue + i * pieceValue) - startValue) / startValue * 100F) + "%";
            textPaint.setTextAlign(Paint.Align.LEFT);
            float y;
            if (i == Rows - 1) {
                y = fitBottom(mainRect.bottom - i * pieceHeight, fm);
            } else {
                y = fitBottom(mainRect.bottom - i * pieceHeight, fm);
            }
            // With 7 rows the middle is row 3, whose value equals the open; rows 4 to 6 take
            // colorUp and rows 0 to 3 take colorDown.
            int middleRow = Rows / 2;

            if (i > middleRow) {
                textPaint.setColor(colorUp);
            } else {
                textPaint.setColor(colorDown);
            }

            canvas.drawText(value, mainRect.left + 10, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(percent, mainRect.right - 10, y, textPaint);

        }
        //下标
        textPaint.setColor(0xFF505760);
        float pieceWidth = mainRect.width() / (Cols - 1);
        // Integer division of the span drops any remainder, so the last label can fall a few
        // millis before endTime.
        long pieceTime = (endTime - startTime) / (Cols - 1);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(zone);
        // The first label is left aligned and the last right aligned, so both stay inside the
        // view; the rest are centred on their grid lines.
        for (int i = 0; i < Cols; i++) {
            long time = startTime + pieceTime * i;
            String temp = format.format(new Date(time));
            //设置字体的显示位置
            if (i == 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == Cols - 1) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            float x = pieceWidth * i;
            // fitTop puts the top of the text at mainRect.bottom, placing the labels in the bottom
            // margin.
            float y = fitTop(mainRect.bottom, fm);
            canvas.drawText(temp, x, y, textPaint);
        }
    }

    /**
     * Without a Locale argument, the decimal branch uses the default locale. Example: decimal 4
     * turns 10.5 into 10.5000, and decimal 0 casts 10.9 to 10, dropping the fraction toward zero.
     */
    public String formatValue(float value) {
        if (decimal > 0) {
            return String.format("%." + decimal + "f", value);
        } else {
            return String.format(Locale.getDefault(), "%d", (int) value);
        }
    }

    public String formatPercent(float percent) {
        return String.format(Locale.getDefault(), "%.2f", percent);
    }

    /**
     * In FontMetrics ascent is negative and descent positive, so fitTop puts the glyph tops at
     * rawY, fitCenter centres the glyphs on it, and fitBottom rests their descent on it.
     */
    public float fitTop(float rawY, Paint.FontMetrics fm) {
        return rawY - fm.ascent;
    }

    public float fitCenter(float rawY, Paint.FontMetrics fm) {
        return rawY - (fm.ascent + fm.descent) / 2;
    }

    public float fitBottom(float rawY, Paint.FontMetrics fm) {
        return rawY - fm.descent;
    }

    /**
     * Adds 0.5 as rounding code does but returns the float unrounded, so 15dp at density 2 is 30.5
     * px.
     */
    public float dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    public float sp2px(float spValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return spValue * scale + 0.5f;
    }


}
