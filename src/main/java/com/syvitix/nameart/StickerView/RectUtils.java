/*
 * Computes the axis-aligned bounding rectangle of interleaved x,y coordinates, rounding each one
 * to one decimal place first.
 */
package com.syvitix.nameart.StickerView;

import android.graphics.RectF;

class RectUtils {
    public static RectF computeBounds(float[] pointsArray) {
        // The inverted infinite start lets the first point set all four edges. With no points,
        // sort() swaps the edges, giving a rectangle from -infinity to +infinity.
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < pointsArray.length; i += 2) {
            // For example, 12.34 becomes round(123.4) / 10 = 12.3. A trailing unpaired value is
            // skipped.
            float x = Math.round(pointsArray[i - 1] * 10) / 10f;
            float y = Math.round(pointsArray[i] * 10) / 10f;
            rect.left = Math.min(x, rect.left);
            rect.top = Math.min(y, rect.top);
            rect.right = Math.max(x, rect.right);
            rect.bottom = Math.max(y, rect.bottom);
        }
        rect.sort();
        return rect;
    }
}
