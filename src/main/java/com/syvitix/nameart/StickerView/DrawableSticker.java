/*
 * Implements Sticker with a Drawable whose intrinsic size is the sticker's size. draw applies the
 * sticker matrix to the canvas and paints the drawable into a rectangle starting at the origin.
 */
package com.syvitix.nameart.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Rect bounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        matrix = new Matrix();
        // The bounds are taken once from the intrinsic size at construction; later changes to the
        // drawable do not resize them.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // save/restore keeps the concatenated matrix from leaking into later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void release() {
        super.release();
        // After release, draw, getWidth and getHeight must not be called, because each of them
        // uses the cleared field.
        if (drawable != null) {
            drawable = null;
        }
    }
}
