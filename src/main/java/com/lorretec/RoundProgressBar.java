/*
 * Custom view that draws two white rounded shapes: a 2dp-stroked outline filling the view and a
 * filled shape inside it. The view always measures itself at 100dp by 20dp, and onSizeChanged fits
 * the outline to that size. onDraw paints the outline and then the fill, each with corners of half
 * its rectangle's height.
 */
package com.lorretec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A pill-shaped bar draws a stroked outline with a filled pill inside, both white.
 */
public final class RoundProgressBar extends View implements ProgressInterface {
    public RectF backgroundRect;
    public Paint fillPaint;
    public Paint strokePaint;
    public RectF progressRect;
    public float padding;
    public int maxValue = 100;

    public RoundProgressBar(Context context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2.0f));
        this.strokePaint.setColor(Color.WHITE);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.WHITE);
        // The 5dp padding insets the inner rectangle from the left, top and bottom.
        float paddingPx = AppUtils.dpToPx(getContext(), 5.0f);
        this.padding = paddingPx;
        this.progressRect = new RectF(paddingPx, paddingPx, ((getWidth() - this.padding) * 0) / this.maxValue, getHeight() - this.padding);
        this.backgroundRect = new RectF();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF background = this.backgroundRect;
        // A radius of half the height gives fully rounded ends: at 100dp by 20dp the outline is
        // 16dp tall, so the radius is 8dp.
        canvas.drawRoundRect(background, background.height() / 2.0f, this.backgroundRect.height() / 2.0f, this.strokePaint);
        RectF progress = this.progressRect;
        canvas.drawRoundRect(progress, progress.height() / 2.0f, this.progressRect.height() / 2.0f, this.fillPaint);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Ignores the parent's measure specs and always reports 100dp by 20dp.
        setMeasuredDimension(AppUtils.dpToPx(getContext(), 100.0f), AppUtils.dpToPx(getContext(), 20.0f));
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        float inset = AppUtils.dpToPx(getContext(), 2.0f);
        // A 2dp inset, equal to the stroke width, keeps the stroke, which straddles the
        // rectangle's edge, inside the view bounds.
        this.backgroundRect.set(inset, inset, i - inset, i2 - inset);
    }

    @Override // com.lorretec.ProgressInterface
    public final void resetProgress() {
        this.maxValue = 0;
    }
}
