/*
 * A custom view that paints one anti-aliased circle in a color that starts red and can be changed
 * at runtime. setCircleColor stores the new color and calls invalidate, so onDraw repaints with
 * it. Only the two-argument constructor is defined, which is the one used when the view is
 * inflated from layout XML.
 */
package com.melriria.stockmsystem.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled circle centered in the view's padded area.
 */
public class CircleView extends View {
    private int circleColor = Color.RED;
    private Paint paint;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    /**
     * The context and attrs are not read. The paint is made once here and reused on every draw, so
     * onDraw allocates nothing.
     */
    private void initPaint(Context context, AttributeSet attrs){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = this.getHeight();
        int w = this.getWidth();

        int pl = this.getPaddingLeft();
        int pr = this.getPaddingRight();
        int pt = this.getPaddingTop();
        int pb = this.getPaddingBottom();

        int usableWidth = w - (pl + pr);
        int usableHeight = h - (pt + pb);

        // With a 200x100 view and padding of 10 on each side, the usable area is 180x80, the
        // radius is 40 and the center is (100, 50). Integer division floors, so a usable height of
        // 81 also gives a radius of 40.
        int radius = Math.min(usableWidth, usableHeight) / 2;

        int xc = pl + (usableWidth / 2);
        int yc = pt + (usableHeight / 2);

        paint.setColor(circleColor);
        canvas.drawCircle(xc, yc, radius, paint);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
}
