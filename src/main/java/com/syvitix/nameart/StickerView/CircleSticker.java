/*
 * Extends DrawableSticker with a circle: a center point, default (0, 0), and a fixed radius of 20.
 * drawCircleSticker paints the circle in plain canvas coordinates, not through the sticker matrix,
 * and then draws the drawable through the parent's matrix-based draw.
 */
package com.syvitix.nameart.StickerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class CircleSticker extends DrawableSticker {
    private float centerX;
    private float centerY;
    private float radius = 20;

    public CircleSticker(Drawable drawable) {
        super(drawable);
    }

    public void drawCircleSticker(Canvas canvas, Paint paint) {
        // The circle is drawn first, so the drawable paints over it.
        canvas.drawCircle(centerX, centerY, radius, paint);
        super.draw(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

}
