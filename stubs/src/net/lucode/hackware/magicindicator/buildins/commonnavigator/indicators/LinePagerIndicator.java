// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A line along the bottom edge under the selected title, sliding with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** As wide as the title view. */
    private static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<View> titleViews = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        // Takes title views rather than the library's position data.
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Positions past the last title draw nothing here, where the library imitates extra
        // positions.
        if (position >= titleViews.size()) {
            return;
        }
        float[] from = edges(titleViews.get(position));
        float[] to = position + 1 < titleViews.size() ? edges(titleViews.get(position + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        if (!colors.isEmpty()) {
            // Picks one colour per page; the library blends between neighbouring colours while
            // scrolling.
            paint.setColor(colors.get(position % colors.size()));
        }
        // Plain rectangle, where the library draws a rounded one.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float[] edges(View title) {
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float width = text.getPaint().measureText(text.getText().toString());
            float center = title.getLeft() + title.getWidth() / 2f;
            return new float[]{center - width / 2, center + width / 2};
        }
        return new float[]{title.getLeft(), title.getRight()};
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }
}
