/*
 * Loads the image at ShareDialogs.imageUri's path as a bitmap of at most about 2048 px, shows it
 * in a CropView, and on the done button passes CropView.cropped() to the hosting CropActivity.
 * CropView keeps two rectangles in view pixels: image, where the fitted and centred bitmap is
 * drawn, and crop, the frame the user edits inside it. fit recomputes image and resets crop when
 * the bitmap or view size changes, and cropped maps crop back to bitmap pixels.
 */
package com.syvitix.nameart.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syvitix.nameart.CropActivity
import com.syvitix.nameart.R
import com.syvitix.nameart.share.ShareDialogs

/**
 * Shows the picked image (ShareDialogs.imageUri) in a CropView; done hands the chosen area to
 * CropActivity.onCropped.
 */
class CropFragment : Fragment() {

    companion object {
        fun newInstance() = CropFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_crop, container, false)
        val cropView = rootView.findViewById<CropView>(R.id.crop_view)
        // A null uri or path leaves the view empty, and cropped then passes null to onCropped.
        cropView.bitmap = ShareDialogs.imageUri?.path?.let { loadBitmap(it) }
        // The host must be a CropActivity, or the cast throws on tap.
        rootView.findViewById<View>(R.id.iv_crop_done).setOnClickListener {
            (requireActivity() as CropActivity).onCropped(cropView.cropped())
        }
        return rootView
    }

    /** Decodes the file at most 2048 px on its longer side; null when it is no image. */
    private fun loadBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        // Doubling keeps inSampleSize a power of two; for example, 5000x3000 goes 1, 2, 4 and
        // decodes at 1250x750. A failed bounds read leaves outWidth and outHeight at -1, so the
        // loop stops at once.
        while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2
        return BitmapFactory.decodeFile(path, options)
    }
}

/**
 * The image fitted into the view with a crop frame over it: drag a corner to size the frame, drag
 * inside it to move it. It starts as the whole image.
 */
class CropView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val image = RectF()
    private val crop = RectF()
    private val frame = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    /**
     * The corner grab radius, also used as the smallest frame side: 24 dp.
     */
    private val handle = 24 * resources.displayMetrics.density
    /** 0..3: corner dragged (left-top, right-top, right-bottom, left-bottom), 4: frame moved, -1: none. */
    private var dragging = -1
    private var lastX = 0f
    private var lastY = 0f

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            // Before layout, width is 0 and fit returns early; onSizeChanged fits the bitmap
            // later.
            fit()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = fit()

    private fun fit() {
        val b = bitmap
        if (b == null || width == 0 || height == 0) return
        // Scales by the tighter axis so the whole bitmap fits. A 2000x1000 bitmap in a 1000x800
        // view gets 0.5 and lands at (0, 150, 1000, 650).
        val scale = minOf(width / b.width.toFloat(), height / b.height.toFloat())
        val w = b.width * scale
        val h = b.height * scale
        image.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        crop.set(image)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        canvas.drawBitmap(b, null, image, null)
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so the four shaded areas never overlap.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shade)
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shade)
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shade)
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shade)
        canvas.drawRect(crop, frame)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The clamped coordinates drive the edge updates so corners cannot leave the image; the
        // hit tests below use the raw ones.
        val x = event.x.coerceIn(image.left, image.right)
        val y = event.y.coerceIn(image.top, image.bottom)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val corners = floatArrayOf(crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom)
                // Corners are tested before the interior, so a touch within handle of a corner
                // resizes the frame even when it is inside it.
                dragging = (0..3).firstOrNull { Math.hypot((corners[2 * it] - event.x).toDouble(), (corners[2 * it + 1] - event.y).toDouble()) < handle }
                    ?: if (crop.contains(event.x, event.y)) 4 else -1
            }
            MotionEvent.ACTION_MOVE -> {
                when (dragging) {
                    // The two whens split each corner into its horizontal and vertical edge. The
                    // min and max keep the frame at least handle wide and tall.
                    0, 3 -> crop.left = minOf(x, crop.right - handle)
                    1, 2 -> crop.right = maxOf(x, crop.left + handle)
                    // The delta is clamped to the room left on each side, so the moved frame stays
                    // inside image.
                    4 -> crop.offset(
                        (event.x - lastX).coerceIn(image.left - crop.left, image.right - crop.right),
                        (event.y - lastY).coerceIn(image.top - crop.top, image.bottom - crop.bottom)
                    )
                }
                when (dragging) {
                    0, 1 -> crop.top = minOf(y, crop.bottom - handle)
                    2, 3 -> crop.bottom = maxOf(y, crop.top + handle)
                }
                invalidate()
            }
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    /** The part of the bitmap under the frame; the whole bitmap before the view is laid out. */
    fun cropped(): Bitmap? {
        val b = bitmap ?: return null
        if (image.isEmpty) return b
        // Bitmap pixels per view pixel. fit keeps the aspect ratio, so the same value serves both
        // axes. With a 2000 px bitmap shown 1000 px wide, a frame 100 px from image.left starts at
        // x = 200.
        val scale = b.width / image.width()
        val x = ((crop.left - image.left) * scale).toInt().coerceIn(0, b.width - 1)
        val y = ((crop.top - image.top) * scale).toInt().coerceIn(0, b.height - 1)
        // These clamps stop rounding from running past the bitmap edge and keep each side at least
        // one pixel.
        val w = (crop.width() * scale).toInt().coerceIn(1, b.width - x)
        val h = (crop.height() * scale).toInt().coerceIn(1, b.height - y)
        return Bitmap.createBitmap(b, x, y, w, h)
    }
}
