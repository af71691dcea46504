/*
 * A FrameLayout draws a shared list of stickers over its children and lets the user move, scale,
 * rotate, flip, edit, fade, shadow or delete them by touch. On each draw it paints every sticker,
 * then draws a frame around the selected one and places control icons at its mapped corners.
 * ACTION_DOWN picks a mode by hit-testing those icon positions from the last draw, or by finding
 * the topmost sticker under the finger. ACTION_MOVE rebuilds the selected sticker's matrix from a
 * copy saved at the down event. ACTION_UP and ACTION_POINTER_UP finish the mode, notify the
 * listener and update static state and panels in DrawActivity and ShareDialogs.
 */
package com.syvitix.nameart.StickerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.syvitix.nameart.DrawActivity;
import com.syvitix.nameart.FontActivity;
import com.syvitix.nameart.R;
import com.syvitix.nameart.share.ShareDialogs;

import androidx.core.view.MotionEventCompat;

import java.util.ArrayList;

/**
 * The sticker list, the selection and the icons are static, so every instance of this view shares
 * them, and other classes read and clear them directly.
 */
public class StickerView
        extends FrameLayout {
    private static final String TAG = "StickerView";
    /**
     * Kept in draw order: index 0 is drawn first and so sits at the bottom. findTouchedSticker
     * scans from the end, so the sticker added last wins a hit. Indices here are used to index
     * DrawActivity.opacityValues and shadowValues, so those lists must stay aligned with this one.
     */
    public static ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * Hit tests read each icon's center as set by configIcon during the last draw. An icon that
     * was not drawn in that frame keeps its older center.
     */
    public static CircleSticker deleteIcon;
    public static CircleSticker editIcon;
    public static CircleSticker zoomIcon;
    public static CircleSticker opacityIcon;
    public static CircleSticker stickerFlipIcon;
    public static CircleSticker shadowIcon;
    /**
     * The selected sticker, or null for none. When it is null no frame or icons are drawn and
     * moves do nothing.
     */
    public static Sticker currentSticker;
    /**
     * Scratch matrix used only by transformSticker; it is reset before each use.
     */
    private Matrix transformMatrix;
    /**
     * Parent-relative layout rectangle, updated only when onLayout reports a change.
     */
    private RectF bounds;
    /**
     * Copy of the selected sticker's matrix taken at ACTION_DOWN. Every move rebuilds from it, so
     * small changes do not pile up from one event to the next.
     */
    private Matrix downMatrix;
    private Matrix tempMatrix;
    private Paint paint;
    /**
     * Position of the first pointer at the last ACTION_DOWN. isInIcon and findTouchedSticker read
     * these fields instead of taking parameters, so they must be set before either method is
     * called.
     */
    private float downX;
    private float downY;
    /**
     * Baseline distance and angle at the start of a zoom gesture. Move events divide the current
     * distance by oldDistance and subtract oldRotation from the current angle.
     */
    private float oldDistance = 0;
    private float oldRotation = 0;
    /**
     * Pivot for scaling and rotating: the midpoint of the two fingers at pointer down, or the
     * sticker's mapped center for the zoom icon.
     */
    private PointF midPoint;
    /**
     * Chosen on ACTION_DOWN or ACTION_POINTER_DOWN, read on ACTION_MOVE and ACTION_UP, and reset
     * to NONE on up and pointer up.
     */
    private Mode mode = Mode.NONE;
    private OperationListener operationListener;
    /**
     * When true, touches go to FrameLayout's default handling and no frame or icons are drawn.
     */
    private boolean locked;
    /**
     * In pixels: a DRAG that ends less than 3 px from its down point on both axes is reported as a
     * click.
     */
    private int touchSlop = 3;
    private Context context;
    /**
     * Holds the animation loaded most recently; each load overwrites it.
     */
    private Animation lastAnimation;

    /**
     * Used for inflation from XML; it passes a default style of 0 to the three-argument
     * constructor.
     */
    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Each construction creates new icon instances and assigns them to the static fields, so the
     * view built last supplies the icons that every instance uses.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Black with alpha 128, i.e. half-transparent black for frame lines and icon paint.
        this.paint.setColor(Color.BLACK);
        this.paint.setAlpha(128);
        this.transformMatrix = new Matrix();
        this.downMatrix = new Matrix();
        this.tempMatrix = new Matrix();
        this.bounds = new RectF();
        // The icons get their drawables here, but their centers stay unset until a sticker is
        // selected and drawn.
        deleteIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_sticker_icon));
        zoomIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_zoom));
        editIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.edit_icon));
        opacityIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_opacity_white_18dp));
        stickerFlipIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_flip));
        shadowIcon = new CircleSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_textshadow));
    }

    // Straight-line distance between the two points.
    private float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance between pointer 0 and pointer 1, e.g. (0,0) and (30,40) give 50. It returns 0 for a
     * null event or one with a single pointer.
     */
    private float spacing(MotionEvent event) {
        if ((event != null) && (event.getPointerCount() >= 2)) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
        return 0.0F;
    }

    /**
     * Uses the mapped center, in view coordinates, so the zoom pivot matches where the sticker
     * appears on screen. With no selection it returns (0,0).
     */
    private PointF midPointOfSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return new PointF();
        }
        return sticker.getMappedCenterPoint();
    }

    /**
     * Average of the first two pointers, e.g. (0,0) and (100,50) give (50,25). It returns (0,0)
     * with fewer than two pointers.
     */
    private PointF midPointOfTouch(MotionEvent event) {
        if ((event != null) && (event.getPointerCount() >= 2)) {
            float x = (event.getX(0) + event.getX(1)) / 2.0F;
            float y = (event.getY(0) + event.getY(1)) / 2.0F;
            return new PointF(x, y);
        }
        return new PointF();
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from point 2 to point 1. Point 1 at (0,10)
     * and point 2 at (0,0) give 90, which is clockwise on screen because y grows downward.
     */
    private float calculateAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0. Only the change from the value at pointer
     * down is used, so the direction convention cancels out.
     */
    private float rotation(MotionEvent event) {
        if ((event != null) && (event.getPointerCount() >= 2)) {
            double dx = event.getX(0) - event.getX(1);
            double dy = event.getY(0) - event.getY(1);
            return (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        return 0.0F;
    }

    /**
     * Compares squared distances, so no square root is needed. The hit radius is twice the icon
     * radius: for a radius of 20, a down point within 40 px of the center counts. It tests the
     * stored down point, not the current event.
     */
    private boolean isInIcon(CircleSticker icon) {
        float dx = icon.getCenterX() - this.downX;
        float dy = icon.getCenterY() - this.downY;
        return dx * dx + dy * dy <= Math.pow(icon.getRadius() + icon.getRadius(), 2.0D);
    }

    // Places the icon centered on the given point, rotated with the sticker.
    private void configIcon(CircleSticker icon, float x, float y, float angle) {
        icon.setCenterX(x);
        icon.setCenterY(y);
        icon.getMatrix().reset();
        // Rotating about the icon's own center first and then translating puts that center exactly
        // at (x,y). Reversing the order would pivot around the wrong point.
        icon.getMatrix().postRotate(angle, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
    }

    /**
     * Runs on every draw, from dispatchDraw. Besides painting, it sets ShareDialogs selection
     * flags and may hide the shadow panel, so these side effects repeat on each invalidate.
     */
    private void drawIcons(Canvas paramCanvas) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                sticker.draw(paramCanvas);
            }
        }
        if ((currentSticker != null) && (!this.locked)) {
            // Eight floats: four mapped corners as x,y pairs, or all zeros for a null sticker.
            float[] arrayOfFloat = getStickerPoints(currentSticker);
            float f1 = arrayOfFloat[0];
            float f2 = arrayOfFloat[1];
            float f3 = arrayOfFloat[2];
            float f4 = arrayOfFloat[3];
            float f5 = arrayOfFloat[4];
            float f6 = arrayOfFloat[5];
            float f7 = arrayOfFloat[6];
            float f8 = arrayOfFloat[7];
            // Corner 0 joins corners 1 and 2, and corner 3 joins 1 and 2, so corners 0 and 3 are
            // diagonally opposite. A sticker whose tag matches neither string below gets this
            // frame but no icons.
            paramCanvas.drawLine(f1, f2, f3, f4, this.paint);
            paramCanvas.drawLine(f1, f2, f5, f6, this.paint);
            paramCanvas.drawLine(f3, f4, f7, f8, this.paint);
            paramCanvas.drawLine(f7, f8, f5, f6, this.paint);
            // Icons are rotated by the angle of the vector from corner 2 to corner 3; e.g. corner
            // 2 at (0,100) and corner 3 at (100,100) give atan2(0, 100) = 0 degrees.
            float f9 = calculateAngle(f7, f8, f5, f6);
            if (currentSticker.getTag().toString().equalsIgnoreCase("sticker")) {
                // For an image sticker, isTextStickerSelected is cleared so a later shadow tap
                // does nothing. If both the shadow panel and the cancel bar are showing, they
                // slide away and the menu returns.
                ShareDialogs.isEdited = true;
                ShareDialogs.isTextStickerSelected = false;
                Log.e("Drawable", "drawStickers: =======> Drawable");
                if ((DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) && (DrawActivity.cancelLayout.getVisibility() == View.VISIBLE)) {
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                    DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                    DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                    DrawActivity.cancelLayout.startAnimation(this.lastAnimation);
                    DrawActivity.cancelLayout.setVisibility(View.GONE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                    DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                    DrawActivity.menuLayout.setVisibility(View.VISIBLE);
                }
                Log.e("---------------", "sticker");
                // Image stickers get four icons: delete at corner 0, opacity at 1, flip at 2 and
                // zoom at 3. The edit and shadow icons are not drawn.
                configIcon(deleteIcon, f1, f2, f9);
                deleteIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(zoomIcon, f7, f8, f9);
                zoomIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(opacityIcon, f3, f4, f9);
                opacityIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(stickerFlipIcon, f5, f6, f9);
                stickerFlipIcon.drawCircleSticker(paramCanvas, this.paint);
            } else if (currentSticker.getTag().toString().equalsIgnoreCase("text_sticker")) {
                Log.e("Drawable", "drawStickers: =======> Text");
                ShareDialogs.isEdited = false;
                ShareDialogs.isTextStickerSelected = true;
                // Text stickers add edit at corner 1 and place opacity halfway along the 0–1 edge
                // and shadow halfway along the 2–3 edge. For example, corners 0 at (0,0) and 1 at
                // (100,0) put opacity at (50,0).
                configIcon(deleteIcon, f1, f2, f9);
                deleteIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(editIcon, f3, f4, f9);
                editIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(zoomIcon, f7, f8, f9);
                zoomIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(opacityIcon, (f3 + f1) / 2.0F, (f4 + f2) / 2.0F, f9);
                opacityIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(shadowIcon, (f5 + f7) / 2.0F, (f6 + f8) / 2.0F, f9);
                shadowIcon.drawCircleSticker(paramCanvas, this.paint);
                configIcon(stickerFlipIcon, f5, f6, f9);
                stickerFlipIcon.drawCircleSticker(paramCanvas, this.paint);
            }
        }
    }

    /**
     * Walks from the topmost sticker down, testing the stored down point, and returns the first
     * hit after syncing the opacity and shadow seek bars from the value lists at the same index.
     * It returns null for an empty list, for no hit, or if anything throws, for example when a
     * value list is shorter than the sticker list. That null deselects the current sticker.
     */
    private Sticker findTouchedSticker() {
        try {
            for (int i = stickers.size() - 1; i >= 0; i--) {
                ShareDialogs.isDirty = true;
                ShareDialogs.isTextMode = true;
                if (isTouchInSticker(stickers.get(i), this.downX, this.downY)) {
                    ShareDialogs.selectedIndex = i;
                    ShareDialogs.selectedSticker = stickers.get(i);
                    // Uses index i directly in opacityValues and shadowValues, so those lists must
                    // line up with stickers.
                    DrawActivity.opacitySeekBar.setProgress(DrawActivity.opacityValues.get(i).intValue());
                    DrawActivity.opacityCounter.setText("" + DrawActivity.opacityValues.get(i));
                    // This block pushes the stored shadow value to its seek bar and counter, and
                    // leaves isTextMode false when the method returns.
                    if (ShareDialogs.isTextMode) {
                        ShareDialogs.isTextMode = true;
                        DrawActivity.shadowSeekBar.setProgress(DrawActivity.shadowValues.get(i).intValue());
                        int shadowValue = DrawActivity.shadowValues.get(i).intValue();
                        // Integer arithmetic: 37 * 100 / 100 is 37, so the counter shows the
                        // stored value unchanged.
                        DrawActivity.shadowCounter.setText("" + shadowValue * 100 / 100);
                        ShareDialogs.isTextMode = false;
                    }
                    return stickers.get(i);
                }
                // Runs for each sticker that misses. After the first pass hides the panels, the
                // visibility check fails for the remaining stickers.
                if ((DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) && (DrawActivity.cancelLayout.getVisibility() == View.VISIBLE)) {
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                    DrawActivity.cancelLayout.startAnimation(this.lastAnimation);
                    DrawActivity.cancelLayout.setVisibility(View.GONE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                    DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                    DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                    DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                    DrawActivity.menuLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Each mode starts from downMatrix, so the result depends only on where the pointers are now
     * compared with the start of the gesture. Other modes, and moves with nothing selected, leave
     * the stickers unchanged.
     */
    private void handleMove(MotionEvent event) {
        switch (this.mode) {
            case ZOOM_WITH_TWO_FINGER:
                if (currentSticker != null) {
                    // Scale is the current finger spacing over the spacing at pointer down: 100
                    // then 150 gives 1.5. Rotation is the change in finger angle. Both pivot on
                    // the midpoint fixed at pointer down.
                    float fingerSpacing = spacing(event);
                    float fingerAngle = rotation(event);
                    this.tempMatrix.set(this.downMatrix);
                    this.tempMatrix.postScale(fingerSpacing / this.oldDistance, fingerSpacing / this.oldDistance, this.midPoint.x, this.midPoint.y);
                    this.tempMatrix.postRotate(fingerAngle - this.oldRotation, this.midPoint.x, this.midPoint.y);
                    currentSticker.getMatrix().set(this.tempMatrix);
                }
                break;
            // Moves by the first pointer's offset from the down point: down at (100,100) and now
            // at (130,90) give a shift of (+30,-10).
            case DRAG:
                if (currentSticker != null) {
                    this.tempMatrix.set(this.downMatrix);
                    this.tempMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                    currentSticker.getMatrix().set(this.tempMatrix);
                }
                break;
            case ZOOM_WITH_ICON:
                try {
                    if (currentSticker == null) {
                        break;
                    }
                    // Scale is the distance from the sticker center now over that at down:
                    // center (200,200), down (260,200), now (290,200) gives 90 / 60 = 1.5.
                    // Rotation is the change in angle around the center.
                    float centerDistance = distance(this.midPoint.x, this.midPoint.y, event.getX(), event.getY());
                    float centerAngle = calculateAngle(this.midPoint.x, this.midPoint.y, event.getX(), event.getY());
                    this.tempMatrix.set(this.downMatrix);
                    this.tempMatrix.postScale(centerDistance / this.oldDistance, centerDistance / this.oldDistance, this.midPoint.x, this.midPoint.y);
                    this.tempMatrix.postRotate(centerAngle - this.oldRotation, this.midPoint.x, this.midPoint.y);
                    currentSticker.getMatrix().set(this.tempMatrix);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to Sticker.containsPoint, which tests the point against the sticker as it appears
     * on screen.
     */
    private boolean isTouchInSticker(Sticker sticker, float x, float y) {
        return sticker.containsPoint(x, y);
    }

    /**
     * Replaces the sticker's matrix with one that centers it and scales it to half of the view's
     * shorter side. Any user transform is discarded. For a 1080x1920 view and a 400-wide sticker,
     * the scale is 1080 / 400 / 2 = 1.35 about the view center.
     */
    private void transformSticker(Sticker sticker) {
        if (sticker == null) {
            Log.e("StickerView", "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
            return;
        }
        if (this.transformMatrix != null) {
            this.transformMatrix.reset();
        }
        float f3;
        float f1 = (getWidth() - sticker.getWidth()) / 2;
        float f2 = (getHeight() - sticker.getHeight()) / 2;
        this.transformMatrix.postTranslate(f1, f2);
        // f2 is reused here as the divisor: the sticker's width in portrait views and its height
        // otherwise.
        if (getWidth() < getHeight()) {
            f3 = getWidth();
            f2 = sticker.getWidth();
        } else {
            f3 = getHeight();
            f2 = sticker.getHeight();
        }
        f1 = f3 / f2;
        this.transformMatrix.postScale(f1 / 2.0F, f1 / 2.0F, getWidth() / 2, getHeight() / 2);
        sticker.getMatrix().reset();
        sticker.getMatrix().set(this.transformMatrix);
        invalidate();
    }

    /**
     * Composes onto the sticker's existing matrix rather than resetting it. It centers the
     * sticker, then scales it about the view center by half of the shorter view side over the
     * drawable's intrinsic size. For a 1080x1920 view and an intrinsic width of 540, the scale is
     * 1080 / 540 / 2 = 1. The new sticker becomes the selection and goes on top.
     */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            Log.e(TAG, "Sticker to be added is null!");
            return;
        }

        float dx = (getWidth() - sticker.getWidth()) / 2;
        float dy = (getHeight() - sticker.getHeight()) / 2;
        sticker.getMatrix().postTranslate(dx, dy);
        float sx;
        if (getWidth() < getHeight()) {
            sx = getWidth();
            dx = sticker.getDrawable().getIntrinsicWidth();
        } else {
            sx = getHeight();
            dx = sticker.getDrawable().getIntrinsicHeight();
        }
        float scale = sx / dx;
        sticker.getMatrix().postScale(scale / 2, scale / 2, getWidth() / 2, getHeight() / 2);
        currentSticker = sticker;
        stickers.add(sticker);
        // The index of the sticker just appended, matching the position that the delete path later
        // removes from the parallel lists.
        ShareDialogs.selectedIndex = (stickers.size() - 1);
        invalidate();
    }

    /**
     * Stickers and icons are drawn after the children, so they appear above any child views.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (canvas != null) {
            drawIcons(canvas);
        }
    }

    public CircleSticker getDeleteIcon() {
        return deleteIcon;
    }

    public CircleSticker getEditIcon() {
        return editIcon;
    }

    public CircleSticker getZoomIcon() {
        return zoomIcon;
    }

    public float[] getStickerPoints(Sticker sticker) {
        if (sticker == null) {
            return new float[8];
        }
        return sticker.getMappedBoundPoints();
    }

    /**
     * Keeps the old sticker's matrix and flip state.
     */
    public void replaceSticker(Sticker sticker) {
        replaceStickerWith(sticker, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.bounds.left = left;
            this.bounds.top = top;
            this.bounds.right = right;
            this.bounds.bottom = bottom;
        }
    }

    /**
     * Every sticker is re-centered and re-scaled by transformSticker, so moves, scales and
     * rotations made before the size change are lost.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                transformSticker(sticker);
            }
        }
    }

    /**
     * Returning true claims the gesture, which is what makes the later MOVE and UP events reach
     * this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return super.onTouchEvent(event);
        }
        // Any action other than the five below falls through to return true.
        int action = MotionEventCompat.getActionMasked(event);
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        // Ends a two-finger gesture. Mode becomes NONE, so moves by the remaining
                        // finger do nothing until the next ACTION_DOWN. A two-finger zoom is
                        // reported as a drag.
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            ShareDialogs.isTextMode = false;
                            if ((this.mode == Mode.ZOOM_WITH_TWO_FINGER) && (currentSticker != null) && (this.operationListener != null)) {
                                this.operationListener.onStickerDragged(currentSticker);
                            }
                            this.mode = Mode.NONE;
                        }
                    } else {
                        // The baseline is recorded every time, but two-finger mode starts only if
                        // pointer index 1 falls inside the selected sticker and the first finger
                        // did not land on the delete icon. Otherwise the mode stays as set on
                        // down, e.g. DRAG.
                        ShareDialogs.isTextMode = true;
                        Log.e("StickerView", "Module ACTION_POINTER_DOWN");
                        this.oldDistance = spacing(event);
                        this.oldRotation = rotation(event);
                        this.midPoint = midPointOfTouch(event);
                        if ((currentSticker != null) && (isTouchInSticker(currentSticker, event.getX(1), event.getY(1))) && (!isInIcon(deleteIcon))) {
                            this.mode = Mode.ZOOM_WITH_TWO_FINGER;
                        }
                    }
                } else {
                    ShareDialogs.isTextMode = true;
                    Log.e("StickerView", "Module ACTION_MOVE");
                    handleMove(event);
                    invalidate();
                }
            } else {
                // The mode blocks below run in sequence rather than as else branches. DELETE nulls
                // currentSticker, which makes every later block skip, and the mode returns to NONE
                // at the end.
                ShareDialogs.isTextMode = false;
                Log.e("StickerView", "Module ACTION_UP");
                // The listener is called first, while the sticker still exists. Then the entries
                // at selectedIndex are removed from the parallel lists, so that index must still
                // point at this sticker. Both tag branches remove the same four lists.
                if ((this.mode == Mode.DELETE) && (currentSticker != null)) {
                    if (this.operationListener != null) {
                        this.operationListener.onStickerDeleted(currentSticker);
                    }
                    ShareDialogs.isFirstLaunch = false;
                    ShareDialogs.isDirty = true;

                    if (currentSticker.getTag().toString().equalsIgnoreCase("text_sticker")) {
                        ShareDialogs.textItems.remove(ShareDialogs.selectedIndex);
                        DrawActivity.opacityValues.remove(ShareDialogs.selectedIndex);
                        DrawActivity.shadowValues.remove(ShareDialogs.selectedIndex);
                        ShareDialogs.stickerItems.remove(ShareDialogs.selectedIndex);
                    }
                    if (currentSticker.getTag().toString().equalsIgnoreCase("sticker")) {
                        ShareDialogs.textItems.remove(ShareDialogs.selectedIndex);
                        DrawActivity.opacityValues.remove(ShareDialogs.selectedIndex);
                        DrawActivity.shadowValues.remove(ShareDialogs.selectedIndex);
                        ShareDialogs.stickerItems.remove(ShareDialogs.selectedIndex);
                    }
                    // Runs for every tag, whereas the four removals above run only for the two
                    // known tags.
                    DrawActivity.stickers.remove(ShareDialogs.selectedIndex);

                    if ((DrawActivity.cancelLayout.getVisibility() == View.VISIBLE) || (DrawActivity.seekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.backgroundLayout.getVisibility() == View.VISIBLE)) {
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                        DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                        DrawActivity.menuLayout.setVisibility(View.VISIBLE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.backgroundLayout.startAnimation(this.lastAnimation);
                        DrawActivity.backgroundLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.seekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.seekBarLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.cancelLayout.startAnimation(this.lastAnimation);
                        DrawActivity.cancelLayout.setVisibility(View.GONE);
                    }

                    // Removing the last entry resets everything: all parallel lists are cleared,
                    // the opacity bar returns to 100, the selection index to 0, the stored
                    // drawables to null, and this view's sticker list is emptied too.
                    if (DrawActivity.stickers.size() == 0) {
                        Log.e("SizeSticker", "onTouchEventInCondition: " + DrawActivity.opacityValues.size());
                        Log.e("SizeSticker", "onTouchEventInCondition: " + DrawActivity.shadowValues.size());
                        DrawActivity.opacitySeekBar.setProgress(100);
                        DrawActivity.shadowValues.clear();
                        DrawActivity.opacityValues.clear();
                        DrawActivity.stickers.clear();
                        ShareDialogs.stickerItems.clear();
                        ShareDialogs.selectedIndex = 0;
                        ShareDialogs.backgroundDrawable = null;
                        stickers.clear();
                        ShareDialogs.defaultDrawable = null;
                        ShareDialogs.textItems.clear();

                        if ((DrawActivity.cancelLayout.getVisibility() == View.VISIBLE) || (DrawActivity.seekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.backgroundLayout.getVisibility() == View.VISIBLE)) {
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                            DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                            DrawActivity.menuLayout.setVisibility(View.VISIBLE);
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                            DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.backgroundLayout.startAnimation(this.lastAnimation);
                            DrawActivity.backgroundLayout.setVisibility(View.GONE);
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.seekBarLayout.startAnimation(this.lastAnimation);
                            DrawActivity.seekBarLayout.setVisibility(View.GONE);
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.cancelLayout.startAnimation(this.lastAnimation);
                            DrawActivity.cancelLayout.setVisibility(View.GONE);
                        }

                        invalidate();
                    }

                    // Removal goes by object, not by index. currentSticker is then null, so no
                    // frame is drawn and the remaining UP blocks skip.
                    stickers.remove(currentSticker);
                    currentSticker.release();
                    currentSticker = null;
                    invalidate();
                }
                // The edit icon sets this mode. For a text sticker it opens FontActivity with the
                // sticker's index as POSITION. Image stickers never draw the edit icon.
                if ((this.mode == Mode.FLIP_HORIZONTAL) && (currentSticker != null)) {
                    ShareDialogs.isDirty = true;

                    if ((DrawActivity.cancelLayout.getVisibility() == View.VISIBLE) || (DrawActivity.seekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) || (DrawActivity.backgroundLayout.getVisibility() == View.VISIBLE)) {
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                        DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                        DrawActivity.menuLayout.setVisibility(View.VISIBLE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.backgroundLayout.startAnimation(this.lastAnimation);
                        DrawActivity.backgroundLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.seekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.seekBarLayout.setVisibility(View.GONE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.cancelLayout.startAnimation(this.lastAnimation);
                        DrawActivity.cancelLayout.setVisibility(View.GONE);
                    }

                    if (currentSticker.getTag().toString() != null) {
                        if (currentSticker.getTag().toString().equalsIgnoreCase("text_sticker")) {
                            ShareDialogs.selectedFontName = "text_sticker";
                            ShareDialogs.isFirstLaunch = true;
                            Intent intent = new Intent(context, FontActivity.class);
                            intent.putExtra("POSITION", ShareDialogs.selectedIndex);
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(this.context, "no action", Toast.LENGTH_SHORT).show();
                    }
                    invalidate();
                }
                // preScale applies the mirror before the existing transform, about the sticker's
                // unmapped center. The sticker therefore flips across its own axis even when
                // rotated. The flag is toggled so replaceStickerWith can carry it over.
                if ((this.mode == Mode.STICKER_FLIP) && (currentSticker != null)) {
                    ShareDialogs.isDirty = true;
                    currentSticker.getMatrix().preScale(-1.0F, 1.0F, currentSticker.getCenterPoint().x, currentSticker.getCenterPoint().y);
                    currentSticker.setFlipped(!currentSticker.isFlipped());
                    if (this.operationListener != null) {
                        this.operationListener.onStickerFlipped(currentSticker);
                    }
                    invalidate();
                }
                // The opacity panel was already shown on ACTION_DOWN, so UP only notifies the
                // listener.
                if ((this.mode == Mode.STICKER_OPACITY) && (currentSticker != null)) {
                    ShareDialogs.isDirty = false;
                    if (this.operationListener != null) {
                        this.operationListener.onStickerOpacity(currentSticker);
                    }
                    invalidate();
                }
                if ((this.mode == Mode.STICKER_SHADOW) && (currentSticker != null)) {
                    ShareDialogs.isDirty = true;
                    // drawIcons sets isTextStickerSelected only while a text sticker is selected,
                    // and it is cleared here, so the shadow panel opens only for text stickers and
                    // once per tap until the next draw sets it again.
                    if (ShareDialogs.isTextStickerSelected) {
                        ShareDialogs.isTextStickerSelected = false;
                        if (this.operationListener != null) {
                            this.operationListener.onStickerShadow(currentSticker);
                        }
                        DrawActivity.shadowSeekBarLayout.setVisibility(View.VISIBLE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                        DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.cancelLayout.setVisibility(View.VISIBLE);
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                        DrawActivity.cancelLayout.startAnimation(this.lastAnimation);

                        if (DrawActivity.menuLayout.getVisibility() == View.VISIBLE) {
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                            DrawActivity.menuLayout.setVisibility(View.GONE);
                        }
                        if (DrawActivity.backgroundLayout.getVisibility() == View.VISIBLE) {
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.backgroundLayout.startAnimation(this.lastAnimation);
                            DrawActivity.backgroundLayout.setVisibility(View.GONE);
                        }
                        if (DrawActivity.seekBarLayout.getVisibility() == View.VISIBLE) {
                            this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                            DrawActivity.seekBarLayout.startAnimation(this.lastAnimation);
                            DrawActivity.seekBarLayout.setVisibility(View.GONE);
                        }
                        invalidate();
                    }
                }
                // Both zoom styles are reported the same way once the finger lifts.
                if ((this.mode == Mode.ZOOM_WITH_ICON) || (this.mode == Mode.ZOOM_WITH_TWO_FINGER)) {
                    if (currentSticker != null) {
                        ShareDialogs.isDirty = true;
                        if (this.operationListener != null) {
                            this.operationListener.onStickerZoomed(currentSticker);
                        }
                    }
                }
                // A short drag becomes CLICK here. Because of that, the next block, which checks
                // for DRAG, skips, and a tap is reported as a click only and not also as a drag.
                if ((this.mode == Mode.DRAG) &&
                        (Math.abs(event.getX() - this.downX) < this.touchSlop) && (Math.abs(event.getY() - this.downY) < this.touchSlop) && (currentSticker != null)) {
                    ShareDialogs.isDirty = true;
                    this.mode = Mode.CLICK;
                    if (this.operationListener != null) {
                        this.operationListener.onStickerClicked(currentSticker);
                    }
                }
                if ((this.mode == Mode.DRAG) && (currentSticker != null)) {
                    ShareDialogs.isDirty = true;
                    if (this.operationListener != null) {
                        this.operationListener.onStickerDragged(currentSticker);
                    }
                }
                // Every UP ends the gesture; the next ACTION_DOWN chooses a new mode.
                this.mode = Mode.NONE;
            }
        } else {
            // DRAG is the default. Icons are tested in a fixed order: delete, edit, zoom, flip,
            // opacity, shadow. When hit circles overlap, the first match wins. Only when no icon
            // matches is the sticker under the finger looked up.
            this.mode = Mode.DRAG;
            ShareDialogs.isTextMode = true;
            Log.e("StickerView", "Module ACTION_DOWN");
            this.downX = event.getX();
            this.downY = event.getY();
            // Delete, edit and flip are chosen without checking for a selection. Their UP blocks
            // act only when currentSticker is not null.
            if (isInIcon(deleteIcon)) {
                this.mode = Mode.DELETE;
            } else if (isInIcon(editIcon)) {
                this.mode = Mode.FLIP_HORIZONTAL;
            } else if ((isInIcon(zoomIcon)) && (currentSticker != null)) {
                this.mode = Mode.ZOOM_WITH_ICON;
                // The zoom baseline is the distance and angle from the sticker's center to the
                // down point. handleMove compares later pointer positions against it.
                this.midPoint = midPointOfSticker();
                this.oldDistance = distance(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
                this.oldRotation = calculateAngle(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
            } else if (isInIcon(stickerFlipIcon)) {
                this.mode = Mode.STICKER_FLIP;
            } else if (isInIcon(opacityIcon)) {
                // The opacity panel slides up at once on touch down. The menu, background and
                // shadow panels are hidden so only one bottom panel shows.
                if (currentSticker != null) {
                    this.mode = Mode.STICKER_OPACITY;
                    DrawActivity.seekBarLayout.setVisibility(View.VISIBLE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                    DrawActivity.seekBarLayout.startAnimation(this.lastAnimation);
                    DrawActivity.cancelLayout.setVisibility(View.VISIBLE);
                    this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_up);
                    DrawActivity.cancelLayout.startAnimation(this.lastAnimation);

                    if (DrawActivity.menuLayout.getVisibility() == View.VISIBLE) {
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.menuLayout.startAnimation(this.lastAnimation);
                        DrawActivity.menuLayout.setVisibility(View.GONE);
                    }
                    if (DrawActivity.backgroundLayout.getVisibility() == View.VISIBLE) {
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.backgroundLayout.startAnimation(this.lastAnimation);
                        DrawActivity.backgroundLayout.setVisibility(View.GONE);
                    }
                    if (DrawActivity.shadowSeekBarLayout.getVisibility() == View.VISIBLE) {
                        this.lastAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_down);
                        DrawActivity.shadowSeekBarLayout.startAnimation(this.lastAnimation);
                        DrawActivity.shadowSeekBarLayout.setVisibility(View.GONE);
                    }
                }
            } else if ((isInIcon(shadowIcon)) && (currentSticker != null)) {
                this.mode = Mode.STICKER_SHADOW;
            } else {
                // This may return null, which deselects and removes the frame on the next draw.
                currentSticker = findTouchedSticker();
            }
            // Captured after the selection is settled, so a drag that starts on a newly found
            // sticker moves that sticker.
            if (currentSticker != null) {
                this.downMatrix.set(currentSticker.getMatrix());
            }
            invalidate();
        }
        return true;
    }

    /**
     * Swaps the selected sticker at its list index for the new one and selects it. With
     * keepPlacement, the matrix and flip state are copied. Otherwise the old sticker's matrix is
     * reset, and a centering translation and scale, based on the old sticker's size, are composed
     * onto the new sticker's matrix. currentSticker must be in stickers: indexOf gives -1
     * otherwise, and ArrayList.set then throws.
     */
    public void replaceStickerWith(Sticker sticker, boolean keepPlacement) {
        if ((currentSticker != null) && (sticker != null)) {
            float f1;
            float f2;
            float f3;
            if (keepPlacement) {
                sticker.getMatrix().set(currentSticker.getMatrix());
                sticker.setFlipped(currentSticker.isFlipped());
            } else {
                currentSticker.getMatrix().reset();
                f1 = (getWidth() - currentSticker.getWidth()) / 2;
                f3 = (getHeight() - currentSticker.getHeight()) / 2;
                sticker.getMatrix().postTranslate(f1, f3);
                if (getWidth() < getHeight()) {
                    f1 = getWidth();
                    f2 = currentSticker.getDrawable().getIntrinsicWidth();
                } else {
                    f1 = getHeight();
                    f2 = currentSticker.getDrawable().getIntrinsicHeight();
                }
                f1 /= f2;
                sticker.getMatrix().postScale(f1 / 2.0F, f1 / 2.0F, getWidth() / 2, getHeight() / 2);
            }
            int i = stickers.indexOf(currentSticker);
            stickers.set(i, sticker);
            currentSticker = sticker;
            ShareDialogs.selectedIndex = i;
        }
        // Runs even when nothing was replaced because either sticker was null.
        invalidate();
    }

    /**
     * No invalidate: the frame stays on screen until something else triggers a redraw.
     */
    public void clearCurrentSticker() {
        currentSticker = null;
    }

    /**
     * The icon setters replace the static icons for every instance. postInvalidate lets them be
     * called off the UI thread.
     */
    public void setDeleteIcon(CircleSticker icon) {
        deleteIcon = icon;
        postInvalidate();
    }

    public void setEditIcon(CircleSticker icon) {
        editIcon = icon;
        postInvalidate();
    }

    /**
     * Redraws right away so the frame and icons appear or disappear with the lock.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * May be null; every call site checks before calling it.
     */
    public void setOnStickerOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setZoomIcon(CircleSticker icon) {
        zoomIcon = icon;
        postInvalidate();
    }

    /**
     * FLIP_HORIZONTAL is the edit icon's mode and opens the font screen; STICKER_FLIP mirrors the
     * sticker. CLICK is set only briefly during ACTION_UP.
     */
    private enum Mode {
        NONE,
        DRAG,
        ZOOM_WITH_TWO_FINGER,
        ZOOM_WITH_ICON,
        DELETE,
        FLIP_HORIZONTAL,
        STICKER_FLIP,
        STICKER_OPACITY,
        STICKER_SHADOW,
        CLICK
    }

    /**
     * Called from onTouchEvent when a gesture ends, always with the sticker that was selected.
     * onStickerDeleted runs before that sticker is removed and released.
     */
    public interface OperationListener {
        void onStickerShadow(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerDragged(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerOpacity(Sticker sticker);

        void onStickerDeleted(Sticker sticker);
    }
}
