/*
 * Draws a horizontal progress bar in the default style and overlays the current value with a
 * percent sign, centred on the bar.
 */
package com.caldevia.sdklibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条（0-100），中间显示百分比
 */
public class InNumberProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Twelve scaled pixels, so the text follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baseline for vertical centring: ascent is negative, so with height 40, ascent -11 and
        // descent 3, y = 20 + 4 = 24.
        float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(getProgress() + "%", getWidth() / 2f, y, textPaint);
    }
}
