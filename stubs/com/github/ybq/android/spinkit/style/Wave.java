// Stand-in for com.github.ybq.android.spinkit.style.Wave (the library isn't served here): a plain
// Drawable, set as a ProgressBar's indeterminate drawable, that draws five still vertical bars.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {

    private static final int BARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() {
        paint.setColor(Color.GRAY);
    }

    /**
     * Draws five still gray bars, each 60% of its fifth of the bounds, with no animation, unlike
     * SpinKit's Wave, whose bars animate in a wave.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float slot = bounds.width() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            float left = bounds.left + i * slot + slot * 0.2f;
            canvas.drawRect(left, bounds.top, left + slot * 0.6f, bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
