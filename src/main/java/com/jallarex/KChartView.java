/*
 * Draws a scrollable candlestick chart: a main price area, an optional lower indicator area below
 * it, a dashed grid, value and date labels, and a long-press crosshair. Data arrives through
 * setData. Each onDraw paints the grid, works out the visible index range from the inherited
 * horizontal translation, lets MainDraw and ChildDraw compute their value ranges through reckon,
 * then draws the labels and the translated candles. KTouchView turns gestures into translation,
 * zoom and touchMode, and the overrides here react by resizing candles, tracking the touched
 * candle and notifying the listener. The three layout rects are built in initRect on each size
 * change, and onDraw does nothing while they are null or the data is empty.
 */
package com.jallarex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jallarex.draw.ChildDraw;
import com.jallarex.draw.MainDraw;
import com.jallarex.entity.CandleEntity;
import com.jallarex.listener.OnSelectedListener;
import com.jallarex.utils.KUtil;

import java.util.ArrayList;
import java.util.List;

public class KChartView extends KTouchView {
    /**
     * Values for candleStyle; this class only stores the chosen one through setCandleStyle and
     * redraws.
     */
    public static final int STYLE_CANDLE = 0;
    public static final int STYLE_HOLLOW = 1;
    public static final int STYLE_STICK = 2;
    public static final int STYLE_LINE = 3;

    /****滑块高度***/
    public static float SILDE_HEIGHT = KUtil.dptopx(19);
    /**
     * Sizes used in drawLong to scale the slider bitmaps and to place the baseline of the text
     * drawn on them.
     */
    public static float SILDE_WIDTH = KUtil.dptopx(64);
    public static float SILDE_RIFHT_HEIGHT = KUtil.dptopx(15);
    public static float SILDE_RIGHT_WIDTH = KUtil.dptopx(58);
    public static float EXTREHEIGHT = KUtil.dptopx(4);
    public static float TEXT_HEIGH = KUtil.dptopx(8);

    /**
     * candleWidth plus candleSpace is the horizontal step per candle, used by getIndexByX and
     * minTranslation; both are rescaled from the defaults on every zoom change.
     */
    public float candleWidth;
    public float candleSpace;
    /**
     * Gap kept after the last candle at the right end, and half the tolerance used by isNearRight.
     */
    public float endSpace;


    /**
     * Recomputed on every frame in initValue; it equals stopIndex unless the animator is running.
     */
    public int pauseIndex;//呼吸灯
    public ValueAnimator animator;

    public int candleStyle = STYLE_CANDLE;
    private boolean isNightMode;
    public int colorUp = 0xFFFA483C;
    public int colorDown = 0xFF30B940;
    public int decimal = 3;
    /**
     * rows and cols split the main rect into the dashed grid; rows + 1 price labels and cols + 1
     * date labels are drawn.
     */
    public int rows = 6, cols = 4;

    public List<CandleEntity> datas;
    public ChildDraw childDraw;
    public MainDraw mainDraw;
    /**
     * Stored as opaque objects by setMainChart and setChildChart; this class only keeps them and
     * redraws.
     */
    public Object mainObj, childObj;

    /**
     * Vertical pixel gaps subtracted from the view height in initRect: above the main rect, below
     * the child rect, and between the two.
     */
    public int topSpace;
    public int bottomSpace;
    public int middleSpace;

    public Rect mainRect;
    public Rect childRect;
    public Rect middleRect;
    public Paint sheetPaint = new Paint();
    public Paint linePaint = new Paint();
    public Paint textPaint = new Paint();
    /**
     * Shares of the remaining height given to the main and child rects; hideChild sets them to 1
     * and 0, and showChild restores 0.7 and 0.3.
     */
    private float mainWeight = 0.7f;
    private float assisantWeight = 0.3f;
    private boolean isShowChild = true;
    private Bitmap sildeRight;
    private Bitmap sildeBottom;
    /**
     * Only stored by their setters in this class.
     */
    public float shiftMain;
    public float shiftChild;
    /**
     * Static, so every instance's init reassigns them; onZoomChanged multiplies them by zoom.
     */
    public static float DEFAULT_CANDLE_WIDTH;
    public static float DEFAULT_CANDLE_SPACE;

    public KChartView(Context context) {
        super(context);
        init();
    }

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        // Both slider bitmaps are decoded again on each call, so switching mode swaps the images
        // drawn by drawLong.
        sildeRight = BitmapFactory.decodeResource(getResources(), nightMode ? R.drawable.icon_silde_right_night : R.drawable.icon_silde_right);
        sildeBottom = BitmapFactory.decodeResource(getResources(), nightMode ? R.drawable.icon_silde_bottom_night : R.drawable.icon_silde_bottom);
    }

    private void init() {
        topSpace = (int) KUtil.dptopx(50);
        middleSpace = (int) KUtil.dptopx(50);
        bottomSpace = (int) KUtil.dptopx(20);
        // These statics are overwritten by each new instance before its own candle size is copied
        // from them.
        DEFAULT_CANDLE_WIDTH = KUtil.dptopx(5.5f);
        DEFAULT_CANDLE_SPACE = KUtil.dptopx(1.5f);

        candleWidth = DEFAULT_CANDLE_WIDTH;
        candleSpace = DEFAULT_CANDLE_SPACE;
        endSpace = KUtil.dptopx(15);

        sheetPaint.setAntiAlias(true);
        sheetPaint.setStrokeWidth(0);
        sheetPaint.setStyle(Paint.Style.STROKE);

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint.setAntiAlias(true);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.app_font);
        textPaint.setTypeface(typeface);

        mainDraw = new MainDraw(this);
        childDraw = new ChildDraw(this);

        // Runs from 0 to 1 over 500 ms; each update triggers a redraw, and initValue turns the
        // current value into pauseIndex.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        // The slider bitmaps follow the mode; isNightMode is still false here, and a later
        // setNightMode call reloads them.
        setNightMode(isNightMode);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects depend on the view's width and height, so they are rebuilt whenever the size
        // changes.
        initRect();
    }


    private void initRect() {
        // Example with topSpace 100, middleSpace 100, bottomSpace 40 px and height 840: 600 px
        // remain, giving a 420 px main rect and a 180 px child rect; 45 units on the right of both
        // are left for the price labels.
        float kLineHeight = getHeight() - topSpace - bottomSpace - middleSpace;
        int mainHeight = (int) (kLineHeight * mainWeight);
        int childHeight = (int) (kLineHeight * assisantWeight);
        mainRect = new Rect(0, topSpace, (int) (getWidth() - KUtil.dptopx(45)), topSpace + mainHeight);
        middleRect = new Rect(0, mainRect.bottom, getWidth(), mainRect.bottom + middleSpace);
        childRect = new Rect(0, middleRect.bottom, (int) (getWidth() - KUtil.dptopx(45)), middleRect.bottom + childHeight);
    }

    /**
     * With weight 0 the child rect has zero height, and isShowChild false makes onDraw, drawKLine
     * and drawText skip every child step.
     */
    public void hideChild() {
        mainWeight = 1;
        assisantWeight = 0;
        isShowChild = false;
        initRect();
        postInvalidate();
    }

    public void showChild() {
        mainWeight = 0.7f;
        assisantWeight = 0.3f;
        isShowChild = true;
        initRect();
        postInvalidate();
    }

    //自定义蜡烛颜色
    public void setCandleColor(int colorUp, int colorDown) {
        this.colorUp = colorUp;
        this.colorDown = colorDown;
        postInvalidate();
    }

    /***********************
     * 设置滑块
     *******************************/
    private OnSelectedListener listener;

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while a gesture is active; otherwise jumps to the largest translation and redraws.
     */
    public void moveToLeft() {
        if (touchMode != TOUCH_NONE)
            return;
        translation = maxTranslation();
        postInvalidate();
    }

    /**
     * Jumps to minTranslation, the position where the last candle sits endSpace from the right
     * edge of the main rect.
     */
    public void moveToRight() {
        if (touchMode != TOUCH_NONE)
            return;
        translation = minTranslation();
        postInvalidate();
    }

    public void setShiftMain(float shiftMain) {
        this.shiftMain = shiftMain;
    }

    public void setShiftChild(float shiftChild) {
        this.shiftChild = shiftChild;
    }

    public boolean isNearRight() {
        // True when translation is within two endSpace widths of the right-most position, for
        // example within 60 px when endSpace is 30 px.
        return Math.abs(translation - minTranslation()) <= endSpace * 2;
    }

    public void setCandleStyle(int type) {
        candleStyle = type;
        postInvalidate();
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
        postInvalidate();
    }

    /**
     * Translation is checked again because a different list length changes the allowed scroll
     * range.
     */
    public void setData(List<CandleEntity> list) {
        datas = list;
        checkTranslation();
        postInvalidate();
    }

    public void setMainChart(Object object) {
        mainObj = object;
        postInvalidate();
    }

    public void setChildChart(Object object) {
        childObj = object;
        postInvalidate();
    }

    /**
     * Undoes the scroll and divides by the candle step, then rounds. Example: step 7, translation
     * -70 and x 0 give round(10) = 10. The result is clamped to the list's index range, so datas
     * must be set.
     */
    public int getIndexByX(float x) {
        int index = Math.round((x - translation) / (candleWidth + candleSpace));
        if (index < 0)
            index = 0;
        if (index > datas.size() - 1)
            index = datas.size() - 1;
        return index;
    }

    public float getValueByY(float y) {
        // Linear map in which mainRect.top is the maximum and mainRect.bottom the minimum.
        // Example: max 110, min 100, height 200 gives 0.05 per pixel, so y = top + 100 reads 105.
        float valuePerPixel = (mainDraw.getMaxValue() - mainDraw.getMinValue()) / mainRect.height();
        return mainDraw.getMaxValue() - valuePerPixel * (y - mainRect.top);
    }

    public String formatValue(float value) {
        // A positive decimal fixes the digit count; otherwise plain %f uses Java's default of six
        // decimals.
        if (decimal > 0)
            return String.format("%." + decimal + "f", value);
        else
            return String.format("%f", value);
    }


    public int startIndex;
    public int stopIndex;

    @Override
    protected void onDraw(Canvas canvas) {
        if (KUtil.isEmpty(datas) || mainRect == null)
            return;
        // The grid is painted before the translated content so candles draw over it. reckon runs
        // before drawText because the labels read the value ranges it produces.
        drawSheet(canvas);
        initValue();
        mainDraw.reckon();
        if (this.isShowChild)
            childDraw.reckon();
        int saveCount = canvas.save();
        drawText(canvas);
        // An exception while drawing candles is printed and swallowed, so restoreToCount still
        // runs for that frame.
        try {
            drawKLine(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restoreToCount(saveCount);

    }

    private void initValue() {
        //计算显示的数据位置
        startIndex = getIndexByX(0) - 1;
        stopIndex = getIndexByX(mainRect.right) + 1;
        if (startIndex < 0)
            startIndex = 0;
        if (stopIndex > datas.size() - 1)
            stopIndex = datas.size() - 1;
        //呼吸的车尾阴
        pauseIndex = stopIndex;

        if (animator.isRunning()) {
            float value = (float) animator.getAnimatedValue();
            // While animating, pauseIndex sweeps across the visible range. Example: a value of 0.5
            // with indices 10 to 50 gives 10 + 20 = 30.
            pauseIndex = startIndex + Math.round(value * (stopIndex - startIndex));
        }
    }

    @Override
    public void onZoomChanged() {
        // Candle width and spacing scale together, so the step grows linearly with zoom, and the
        // scroll range is checked again for the new step.
        candleWidth = (DEFAULT_CANDLE_WIDTH * zoom);
        candleSpace = (DEFAULT_CANDLE_SPACE * zoom);
        checkTranslation();
        invalidate();
    }

    public int touchIndex;
    public float touchX;
    public float touchY;

    @Override
    public void onLongMove(MotionEvent event) {
        // The index is snapped to the nearest candle, while the raw touch point is kept for the
        // horizontal line and the box side.
        touchIndex = getIndexByX(event.getX());
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
    }

    @Override
    public void onLongRelease() {
        // Only the listener is told; the crosshair itself depends on touchMode in drawLong.
        if (listener != null)
            listener.onHide();
    }

    @Override
    public float minTranslation() {
        if (KUtil.isEmpty(datas) || mainRect == null)
            return 0;
        // Content width is (n - 1) steps. Example: 100 candles, step 7, rect width 600 and
        // endSpace 30 give -(693 - 600 + 30) = -123. Content narrower than the rect gives a
        // positive f, clamped to 0.
        float f = -((datas.size() - 1) * (candleWidth + candleSpace) - mainRect.width() + endSpace);
//        如果总宽度小于视图宽居，直接返回0；否则返回和右边空间的差值
        return f > 0 ? 0 : f;
    }

    /**
     * Fills both rects white, then draws rows - 1 horizontal and cols - 1 vertical dashed lines (7
     * on, 5 off) in the main rect and a solid border. The child rect gets one dashed centre line,
     * the same columns and a border.
     */
    private void drawSheet(Canvas canvas) {
        sheetPaint.setStyle(Paint.Style.FILL);
        sheetPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawRect(mainRect, sheetPaint);
        canvas.drawRect(childRect, sheetPaint);

        sheetPaint.setStyle(Paint.Style.STROKE);
        sheetPaint.setStrokeWidth(0);
        if (isNightMode) {
            sheetPaint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_n));
        } else {
            sheetPaint.setColor(0xFFCACACA);
        }
//          网格用虚线
        DashPathEffect effect = new DashPathEffect(new float[]{7, 5}, 0);
        sheetPaint.setPathEffect(effect);
//      主图视图的row是6，cols是4
//        平均row的高度
        float rowSpace = mainRect.height() / (float) rows;
//        平均cols的宽度
        float colSpace = mainRect.width() / cols;

        Path path = new Path();
        //画横向的线
        for (int i = 1; i < rows; i++) {
            float rowY = mainRect.top + rowSpace * i;
            path.reset();
            path.moveTo(mainRect.left, rowY);
            path.lineTo(mainRect.right, rowY);
            canvas.drawPath(path, sheetPaint);
        }
        //竖线
        for (int i = 1; i < cols; i++) {
            float colX = mainRect.left + colSpace * i;
            path.reset();
            path.moveTo(colX, mainRect.top);
            path.lineTo(colX, mainRect.bottom);
            canvas.drawPath(path, sheetPaint);
        }
//        边框
        sheetPaint.setStrokeWidth(1);
        if (isNightMode) {
            sheetPaint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_n));
        } else {

            sheetPaint.setColor(0xFFC6C6C6);
        }
        // The dash effect is removed only for the border and set back for the child grid.
        sheetPaint.setPathEffect(null);
        canvas.drawRect(mainRect, sheetPaint);
        sheetPaint.setPathEffect(effect);
        sheetPaint.setStrokeWidth(0);
        if (isNightMode) {
            sheetPaint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_n));
        } else {
            sheetPaint.setColor(0xFFCACACA);
        }
        path.reset();
        path.moveTo(childRect.left, childRect.centerY());
        path.lineTo(childRect.right, childRect.centerY());
        canvas.drawPath(path, sheetPaint);
        for (int i = 1; i < cols; i++) {
            float colX = mainRect.left + colSpace * i;
            path.reset();
            path.moveTo(colX, childRect.top);
            path.lineTo(colX, childRect.bottom);
            canvas.drawPath(path, sheetPaint);
        }
        sheetPaint.setStrokeWidth(1);
        if (isNightMode) {
            sheetPaint.setColor(ContextCompat.getColor(getContext(), R.color.dividing_line_n));
        } else {
            sheetPaint.setColor(0xFFC6C6C6);
        }
        sheetPaint.setPathEffect(null);
        canvas.drawRect(childRect, sheetPaint);

    }

    private void drawKLine(Canvas canvas) {
        canvas.save();
        //画k线
        canvas.translate(translation, 0);
        mainDraw.draw(canvas);
        if (this.isShowChild)
            childDraw.draw(canvas);

        drawLong(canvas);
        canvas.restore();
    }

    private void drawLong(Canvas canvas) {
        if (isNightMode) {
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.text1));
        } else {
            linePaint.setColor(0xFF000000);
        }
        // The line colour is set before this check so it is updated even when no crosshair is
        // drawn. Only TOUCH_LONG and TOUCH_SHOW show the crosshair.
        if (touchMode != TOUCH_LONG && touchMode != TOUCH_SHOW)
            return;
        linePaint.setStrokeWidth(2);
        // touchIndex comes from the last onLongMove, already clamped to the data range.
        CandleEntity entity = datas.get(touchIndex);
        float selectX = mainDraw.getX(touchIndex);
        float selectY = touchY;
        // The horizontal line and the value readout are clamped to the main rect even when the
        // finger is over the child area.
        if (selectY < mainRect.top)
            selectY = mainRect.top;
        if (selectY > mainRect.bottom)
            selectY = mainRect.bottom;
        //画十字线
        canvas.drawLine(selectX, mainRect.top, selectX, mainRect.bottom, linePaint);
        canvas.drawLine(selectX, childRect.top, selectX, childRect.bottom, linePaint);
        // Subtracting translation makes the horizontal line span exactly the visible main rect.
        canvas.drawLine(-translation + mainRect.left, selectY, -translation + mainRect.right, selectY, linePaint);
        //画文字
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(KUtil.sptopx(10));
        textPaint.setStyle(Paint.Style.FILL);
        float valueLong = getValueByY(selectY);
        String valueTxt = formatValue(valueLong);

        //画右边值滑块
        RectF rectF = new RectF();
        // The value slider fills the label margin from mainRect.right to the view edge, converted
        // to content coordinates.
        rectF.left = mainRect.right - translation;
        rectF.right = getWidth() - translation;
        rectF.top = selectY - SILDE_RIFHT_HEIGHT / 2;
        rectF.bottom = selectY + SILDE_RIFHT_HEIGHT / 2;
        textPaint.setColor(0xFF404952);
        canvas.drawBitmap(sildeRight, null, rectF, textPaint);
        textPaint.setColor(0xFFFFFFFF);
        // Baseline set so the text sits vertically inside the slider height.
        float valueTxtY = rectF.bottom - (SILDE_RIFHT_HEIGHT-TEXT_HEIGH)/2;
        canvas.drawText(valueTxt,rectF.centerX(),valueTxtY, textPaint);
        //画底部日期滑块
        String dateTxt = entity.time;
        rectF.top = childRect.bottom;
        rectF.bottom = childRect.bottom + SILDE_HEIGHT;
        // The date slider is SILDE_WIDTH + 10 wide and centred on the candle; near either screen
        // edge it is moved back so it stays fully on screen.
        rectF.left = selectX - SILDE_WIDTH / 2 - 5;
        rectF.right = selectX + SILDE_WIDTH / 2 + 5;
        if (rectF.left + translation < 0) {
            rectF.left = -translation;
            rectF.right = rectF.left + SILDE_WIDTH + 10;
        }
        if (rectF.right + translation > getWidth()) {
            rectF.right = getWidth() - translation;
            rectF.left = rectF.right - SILDE_WIDTH - 10;
        }
        textPaint.setColor(0xFF404952);
        textPaint.setColor(0xFFFFFFFF);
        canvas.drawBitmap(sildeBottom, null, rectF, textPaint);
        float dateTxtY = rectF.bottom - (SILDE_HEIGHT-EXTREHEIGHT-TEXT_HEIGH)/2;
        canvas.drawText(dateTxt,rectF.centerX(), dateTxtY, textPaint);
        // Called on every frame in which the crosshair is drawn, so it fires repeatedly during a
        // long press.
        if (listener != null) {
            listener.onSelected(entity, touchIndex);
        }
    }

    /**
     * Builds an info box with the candle's time, High, Low, Open and Close. Its width fits the
     * widest line and a sample date, and its height fits five lines and six margins.
     */
    private void drawSelector(Canvas canvas) {
        if (touchMode != TOUCH_LONG && touchMode != TOUCH_SHOW)
            return;
        textPaint.setTextSize(KUtil.sptopx(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (  metrics.descent - metrics.ascent);
        CandleEntity entity = datas.get(touchIndex);
        List<String> list = new ArrayList<>();
        float margin = KUtil.dptopx(2), padding = KUtil.dptopx(7);
        float width = 0;
        float left = padding, top = mainRect.top + padding;
        float rectHeight = textHeight * 5 + 6 * margin;
        list.add(entity.time);
        list.add("High: " + formatValue(entity.High));
        list.add("Low: " + formatValue(entity.Low));
        list.add("Open: " + formatValue(entity.Open));
        list.add("Close: " + formatValue(entity.Close));

        for (String strings : list) {
            width = Math.max(width, textPaint.measureText(strings));
            width = Math.max(width, textPaint.measureText("1970/01/01"));
        }
        float rectWidth = width + 2 * margin;
        // The box goes on the opposite half to the finger: at the left when the touch is right of
        // centre, otherwise at the right.
        if (touchX > mainRect.centerX()) {
            left = left - translation;
        } else {
            left = mainRect.right - rectWidth - padding - translation;
        }

        textPaint.setColor(0xB0C0C0C0);
        RectF rectF = new RectF(left, top, left + rectWidth, top + rectHeight);
        canvas.drawRoundRect(rectF, margin, margin, textPaint);
        float textX = left + margin, textY = top + textHeight + margin - 5;
        textPaint.setColor(0xFF505050);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (String str : list) {
            canvas.drawText(str, textX, textY, textPaint);
            textY += textHeight + margin;
        }
    }

    //画右方k线值
    private void drawText(Canvas canvas) {
        // Draws rows + 1 price labels from the minimum at the bottom to the maximum at the top.
        // Example: min 98, max 110 and 6 rows give 98, 100, ... up to 110.
        if (isNightMode) {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text1));
        } else {
            textPaint.setColor(ContextCompat.getColor(getContext(),R.color.text_99));
        }
        textPaint.setTextSize(KUtil.sptopx(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (metrics.descent - metrics.ascent);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (!KUtil.isEmpty(datas)) {
            float max = mainDraw.getMaxValue();
            float min = mainDraw.getMinValue();
            float space = (max - min) / rows;
            float rSpace = mainRect.height() / (float) rows;
            for (int i = 0; i <= rows; i++) {
                canvas.drawText(formatValue(space * i + min), mainRect.right + KUtil.dptopx(8),
                        KUtil.fitCenter(mainRect.bottom - rSpace * i,metrics), textPaint);
            }
        }
        // The child area gets only three labels: its maximum at the top, the midpoint at the
        // centre and the minimum at the bottom.
        if (isShowChild) {
            canvas.drawText(formatValue(childDraw.getMaxValue()), childRect.right + KUtil.dptopx(8),
                    KUtil.fitCenter(childRect.top,metrics), textPaint);

            canvas.drawText(formatValue((childDraw.getMaxValue() + childDraw.getMinValue()) / 2), childRect.right + KUtil.dptopx(8),
                    KUtil.fitCenter(childRect.centerY(),metrics), textPaint);

            canvas.drawText(formatValue(childDraw.getMinValue()), childRect.right + KUtil.dptopx(8),
                    KUtil.fitCenter(childRect.bottom, metrics), textPaint);
        }
        float columnSpace = childRect.width() / cols;
        float y = childRect.bottom + textHeight;
        float x;
        String text;
        // If the first date, widened by 1.7, does not fit a column, the labels at 1 and cols - 1
        // are skipped; with cols 4 only 0, 2 and 4 remain.
        boolean isOverlay = textPaint.measureText(datas.get(0).time) * 1.7f > columnSpace;
        // The first label is left-aligned and the last right-aligned so both stay inside the rect;
        // the ones between are centred on their column line.
        for (int i = 0; i <= cols; i++) {
            if (i == 0){
                textPaint.setTextAlign(Paint.Align.LEFT);
            }else if (i == cols){
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            //如果时间戳重叠   则画间隔一个绘制
            if (isOverlay && (i == 1 || i == cols-1)){
                continue;
            }
            x = columnSpace * i;
            // Each label shows the time of the candle under that screen x, through the same index
            // mapping used for touches.
            text = datas.get(getIndexByX(x)).time;
            canvas.drawText(text, childRect.left+ x, y, textPaint);

        }


    }

}
