/*
 * Turns raw touch events on a FrameLayout into a horizontal scroll offset and a zoom factor, and
 * leaves drawing and bounds to subclass hooks. onTouchEvent first updates touchMode from the
 * action, then passes the same event to the gesture and scale detectors. Their listeners act only
 * in the matching mode: a drag scrolls, two fingers zoom around the focus, a long press reports
 * moves, and a fling runs an OverScroller that computeScroll applies while idle. translation, zoom
 * and touchMode are the shared state that all of these callbacks read and write.
 */
package com.jallarex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 手势效果封装
 */
public abstract class KTouchView extends FrameLayout {
    /**
     * TOUCH_NONE is the only mode in which a fling may start or keep running.
     */
    public static final int TOUCH_NONE = 0;//单指空闲
    public static final int TOUCH_DRAG = 1;//单指move
    public static final int TOUCH_LONG = 2;//单指longPress
    public static final int TOUCH_SHOW = 3;//双指 按压显示参数
    public static final int TOUCH_ZOOM = 4;//双指缩放
    public static final int TOUCH_FLING = 5;//单指fling

    public GestureDetector mGestureDetector;
    public ScaleGestureDetector mScaleDetector;
    public OverScroller mScroller;

    public float MAX_SCALE = 2.5f;//最大缩放比例
    public float MIN_SCALE = 0.3f;//最小缩放比例

    /**
     * Product of every scale factor seen while zooming, kept between MIN_SCALE and MAX_SCALE by
     * onScale.
     */
    public float zoom = 1f;//缩放比 默认1
    public int touchMode = TOUCH_NONE;
    /**
     * Horizontal offset in pixels; it rises as a finger drags right and is clamped to
     * minTranslation()..maxTranslation() on each scroll step.
     */
    public float translation;//滚动平移量

    public KTouchView(Context context) {
        super(context);
        init(context);
    }

    public KTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout, like other view groups, skips onDraw by default; clearing that flag lets a
        // subclass draw its content.
        setWillNotDraw(false);
        mGestureDetector = new GestureDetector(context, gestureListener);
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        mScroller = new OverScroller(context);
    }

    /**
     * 滚动改变
     */
    protected void onScrollChanged() {
        // Clamping first means the redraw never shows an offset outside the bounds.
        checkTranslation();
        invalidate();
    }

    /**
     * 缩放改变
     */
    public void onZoomChanged() {

    }

    /**
     * 长按开始
     */
    public void onLongMove(MotionEvent event) {

    }

    /**
     * 长按结束
     */
    public void onLongRelease() {
    }

    /**
     * Runs during each draw pass; while the scroller is active, the invalidate from
     * onScrollChanged schedules the next frame, so the fling animates until it ends or a clamp
     * stops it. A finger going down sets TOUCH_DRAG, so the next frame drops the fling instead of
     * fighting the drag.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (touchMode == TOUCH_NONE) {//空闲
                translation = mScroller.getCurrX();
                checkTranslation();
                onScrollChanged();
            } else {
                //强制舍弃
                mScroller.forceFinished(true);
            }
        }
    }


    /**
     * The mode switch runs before the detectors see the event, so on ACTION_UP touchMode is
     * already TOUCH_NONE when GestureDetector reports onFling, which is what lets a fling start.
     * Always returns true so this view receives the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_DRAG;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchMode == TOUCH_LONG) {
                    onLongRelease();
                }
                touchMode = TOUCH_NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (touchMode == TOUCH_LONG) {
                        onLongMove(event);
                    }
                }
                break;
            // Two fingers switch to zooming; a third finger drops to TOUCH_NONE, where neither
            // drag nor scale does anything.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    touchMode = TOUCH_ZOOM;
                } else if (event.getPointerCount() > 2) {
                    touchMode = TOUCH_NONE;
                }
                break;
            // Going from three fingers back to two resumes zooming, but lifting one of two leaves
            // TOUCH_ZOOM in place, so the remaining finger does not scroll until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted.
                if (event.getPointerCount() - 1 == 2) {
                    touchMode = TOUCH_ZOOM;
                } else if (event.getPointerCount() - 1 > 2) {
                    touchMode = TOUCH_NONE;
                }
                invalidate();
                break;
            default:
                break;
        }

        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 最小滚动位置（左边界）
     */
    public float minTranslation() {
        return 0;
    }

    /**
     * 最大滚动位置（右边界）
     */
    public float maxTranslation() {
        return 0;
    }

    /**
     * 检测边界
     */
    protected void checkTranslation() {
        // Both bounds are 0 here, so translation stays 0 unless these are overridden. If min
        // exceeds max, the second check wins and the offset ends at max. Reaching a bound also
        // stops a running fling, because the fling itself is given no limits.
        if (translation <= minTranslation()) {
            translation = minTranslation();
            if (!mScroller.isFinished()) mScroller.forceFinished(true);
        }
        if (translation >= maxTranslation()) {
            translation = maxTranslation();
            if (!mScroller.isFinished()) mScroller.forceFinished(true);
        }
    }

    /**
     * 滚动、fling、长按监测
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // distanceX is the previous x minus the current x, so a finger moving from 100 to 130
        // gives -30 and translation grows by 30.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchMode == TOUCH_DRAG) {
                translation -= distanceX;
                onScrollChanged();
                return true;
            } else {
                return false;
            }
        }

        // Entering TOUCH_LONG makes onScroll ignore moves and onScaleBegin refuse zooming;
        // onTouchEvent then forwards one-finger moves to onLongMove until release.
        @Override
        public void onLongPress(MotionEvent e) {
            touchMode = TOUCH_LONG;
            onLongMove(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (touchMode == TOUCH_NONE) {
                // Both ends are left open and checkTranslation stops the scroller at a limit; the
                // y velocity is ignored.
                mScroller.fling(Math.round(translation), 0, Math.round(velocityX), 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            return true;
        }

    };
    /**
     * 缩放监测
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (touchMode == TOUCH_ZOOM) {
                float preZoom = zoom;
                zoom *= detector.getScaleFactor();
                //以手势焦点为中心缩放
                float pivotX = detector.getFocusX();
                if (zoom <= MIN_SCALE) {
                    zoom = MIN_SCALE;
                    // Once zoom is pinned at a limit, pinching further past it changes neither
                    // zoom nor translation.
                    if (preZoom == MIN_SCALE) return true;
                    translation = pivotX - (pivotX - translation) / preZoom * zoom;
                    onZoomChanged();
                } else if (zoom >= MAX_SCALE) {
                    zoom = MAX_SCALE;
                    if (preZoom == MAX_SCALE) return true;
                    translation = pivotX - (pivotX - translation) / preZoom * zoom;
                    onZoomChanged();
                } else {
                    // Keeps the content point under the focus fixed: with translation 0, focus 100
                    // and zoom going from 1 to 2, translation becomes 100 - 100 / 1 * 2 = -100,
                    // and (100 - -100) / 2 = 100 is still the content position under the fingers.
                    // Bounds and redraw are left to onZoomChanged.
                    translation = pivotX - (pivotX - translation) / preZoom * zoom;
                    onZoomChanged();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Declining to begin during a long press keeps the scale detector from reporting
            // onScale for that gesture.
            return touchMode != TOUCH_LONG;
        }
    };

}
