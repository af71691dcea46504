/*
 * Base for stickers placed by a Matrix that maps sticker-local coordinates, from (0, 0) to (width,
 * height), into view coordinates. Subclasses supply the size, the drawable and the drawing, and
 * must assign matrix before any mapping or rotation call. Corner and center points are built
 * locally and mapped through the matrix. The rotation is read back from the matrix values, and hit
 * testing undoes that rotation so it can compare against an axis-aligned box.
 */
package com.syvitix.nameart.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    /**
     * A scratch buffer that every getMatrixValue call overwrites.
     */
    private float[] matrixValues = new float[9];
    protected Matrix matrix;
    protected boolean flipped;
    private String tag;

    private float computeRotation(Matrix matrix) {
        // For a 90° rotation, MSCALE_X is 0 and MSKEW_X is -1; atan2 gives -90° and the negation
        // returns 90.
        return (float) -(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)) * (180 / Math.PI));
    }

    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Rotating both the mapped corners and the point by the negative rotation aligns the sticker
     * with the axes, so a plain rectangle test decides the hit.
     */
    public boolean containsPoint(float x, float y) {

        Matrix canvasRotationInverseMatrix = new Matrix();
        canvasRotationInverseMatrix.setRotate(-getRotation());

        float[] unrotatedWrapperCorner = new float[8];
        float[] unrotatedPoint = new float[2];

        canvasRotationInverseMatrix.mapPoints(unrotatedWrapperCorner, getMappedBoundPoints());
        canvasRotationInverseMatrix.mapPoints(unrotatedPoint, new float[]{x, y});

        RectF r = RectUtils.computeBounds(unrotatedWrapperCorner);

        return r.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }

    public float[] getBoundPoints() {
        // Corners are ordered top-left, top-right, bottom-left, bottom-right. When flipped, the
        // left and right x values swap, which mirrors the mapped corners.
        if (!flipped) {
            return new float[]{0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        }
        return new float[]{getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight()};
    }

    public PointF getCenterPoint() {
        // Halved as floats, so a width of 101 gives 50.5.
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public float getRotation() {
        return computeRotation(matrix);
    }

    public abstract Drawable getDrawable();

    public abstract int getHeight();

    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        // The result holds the four corners in the same order as getBoundPoints, as x,y pairs.
        matrix.mapPoints(dst, getBoundPoints());
        return dst;
    }

    public PointF getMappedCenterPoint() {
        PointF p = getCenterPoint();
        float[] dst = mapPoints(new float[]{p.x, p.y});

        return new PointF(dst[0], dst[1]);
    }

    public float[] mapPoints(float[] src) {
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        return dst;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public String getTag() {
        return tag;
    }

    public abstract int getWidth();

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * The base release does nothing; DrawableSticker overrides it to drop its drawable.
     */
    public void release() {
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public abstract void draw(Canvas canvas);


}
