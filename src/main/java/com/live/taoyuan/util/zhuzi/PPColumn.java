package com.live.taoyuan.util.zhuzi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of a bar chart (柱子): its height is value / maxValue of the view's height, drawn from
 * the bottom. Type "1" (the sell-limit bars) draws in a second colour.
 */
public class PPColumn extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    /**
     * Starts at 1 so that drawing before setData divides by nothing.
     */
    private int maxValue = 1;

    public PPColumn(Context context) {
        super(context);
    }

    public PPColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int value, int maxValue, String type) {
        this.value = value;
        this.maxValue = maxValue;
        paint.setColor("1".equals(type) ? Color.rgb(255, 152, 0) : Color.rgb(47, 223, 189));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing for a zero or negative value and avoids dividing by a zero maxValue.
        if (maxValue <= 0 || value <= 0) {
            return;
        }
        int height = getHeight();
        // Capped at the full height. For example, value 30 of 120 on a 200 px view gives a 50 px
        // bar from y 150 to 200.
        float barHeight = height * Math.min(1f, (float) value / maxValue);
        canvas.drawRect(0, height - barHeight, getWidth(), height, paint);
    }
}
