/*
 * Builds the picture the user saves or shares. A name arriving by intent becomes a text sticker
 * rendered into a bitmap. The photo picker, the symbol screen and FontActivity hand their results
 * back through ShareDialogs fields, which onResume reads once and then resets. Each sticker owns
 * one entry in opacityValues, shadowValues, stickers, ShareDialogs.textItems and
 * ShareDialogs.stickerItems; addName empties all of these and addSticker appends to each. The seek
 * bars write the selected sticker's entries, and text stickers are redrawn from them. save renders
 * the view to a JPEG and passes the file and bitmap on through ShareDialogs.
 */
package com.syvitix.nameart

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.syvitix.nameart.StickerView.DrawableSticker
import com.syvitix.nameart.StickerView.StickerView
import com.syvitix.nameart.api.ApiCallEnqueue
import com.syvitix.nameart.api.ApiCallback
import com.syvitix.nameart.model.FontConfig
import com.syvitix.nameart.model.FontOption
import com.syvitix.nameart.model.pattern.ImageItemList
import com.syvitix.nameart.model.sticker.StickerResponse
import com.syvitix.nameart.newmodule.adapter.BackgroundColorAdapter
import com.syvitix.nameart.newmodule.adapter.ImageListAdapter
import com.syvitix.nameart.newmodule.adapter.StickerAdapter
import com.syvitix.nameart.share.ShareDialogs
import com.syvitix.nameart.util.StoragePermissionKt.requestStoragePermission

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

/**
 * The editor: the name and the stickers on a StickerView canvas over a colour, pattern or photo
 * background. StickerView opens and closes the panels through the static views below, and keeps
 * its lists in step by index with the lists here and in ShareDialogs.
 */
class DrawActivity : AppCompatActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    ImageListAdapter.ImageListListener {
    private lateinit var stickerView: StickerView
    /**
     * -1 until a pattern is picked; ImageListAdapter's listener reads it through getSelectedIndex.
     */
    private var patternIndex = -1
    /**
     * Content loads run in this scope, which onDestroy cancels.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draw)
        stickerView = findViewById(R.id.sticker_view)
        // Assigning the companion views here lets code outside this activity reach the panels of
        // the newest instance.
        menuLayout = findViewById(R.id.menu_layout)
        backgroundLayout = findViewById(R.id.background_layout)
        seekBarLayout = findViewById(R.id.seekbar_layout)
        shadowSeekBarLayout = findViewById(R.id.shadow_seekbar_layout)
        cancelLayout = findViewById(R.id.cancel_layout)
        opacitySeekBar = findViewById(R.id.opacity_seekbar)
        shadowSeekBar = findViewById(R.id.shadow_seekbar)
        opacityCounter = findViewById(R.id.opacity_counter)
        shadowCounter = findViewById(R.id.shadow_counter)
        opacitySeekBar.setOnSeekBarChangeListener(this)
        shadowSeekBar.setOnSeekBarChangeListener(this)
        for (id in intArrayOf(R.id.iv_back, R.id.tv_save, R.id.tv_share, R.id.tv_background, R.id.tv_pattern,
                R.id.tv_sticker, R.id.tv_symbol, R.id.cancel_layout)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // Restores the background kept in ShareDialogs, for example after recreation. addName
        // clears it again when a new name starts a picture.
        setCanvasBackground(ShareDialogs.backgroundDrawable)
        // On recreation the intent still carries the name. Calling addName again would wipe the
        // restored lists and stickers.
        if (savedInstanceState == null) addName(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // FontActivity reopens this activity with SINGLE_TOP and CLEAR_TOP, so an existing editor
        // receives the new name here and starts a fresh picture.
        addName(intent)
    }

    /**
     * Back from PhotoPickupActivity (isBackgroundPhoto), SymbolActivity (selectedFilter "Symbol") or
     * from editing a text sticker in FontActivity (StickerView sets selectedFontName "text_sticker").
     */
    override fun onResume() {
        super.onResume()
        // Set just before PhotoPickupActivity opens; it is cleared first so the photo is applied
        // only once.
        if (ShareDialogs.isBackgroundPhoto) {
            ShareDialogs.isBackgroundPhoto = false
            ShareDialogs.previewBitmap?.let { setCanvasBackground(BitmapDrawable(resources, it)) }
            ShareDialogs.previewBitmap = null
        }
        if (ShareDialogs.selectedFilter == "Symbol") {
            ShareDialogs.selectedFilter = ""
            // selectedSymbolId is a drawable resource id; it is decoded into a bitmap and added as
            // a picture sticker.
            ShareDialogs.selectedSymbolId?.let { addStickerView(BitmapFactory.decodeResource(resources, it), "sticker") }
            ShareDialogs.selectedSymbolId = null
        }
        if (ShareDialogs.selectedFontName == "text_sticker") {
            ShareDialogs.selectedFontName = null
            // Redraws the sticker at selectedIndex from the entries FontActivity rewrote, keeping
            // its stored shadow and opacity. Nothing is redrawn when no sticker is selected.
            if (StickerView.currentSticker != null) stickerView.replaceSticker(textSticker(ShareDialogs.selectedIndex))
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** A name (extra NameShadow) starts a new picture with it as a text sticker in the last style picked. */
    private fun addName(intent: Intent) {
        val name = intent.getStringExtra("NameShadow") ?: return
        // Every parallel list is emptied along with StickerView's stickers, so index 0 of each
        // belongs to the new name.
        opacityValues.clear()
        shadowValues.clear()
        stickers.clear()
        ShareDialogs.textItems.clear()
        ShareDialogs.stickerItems.clear()
        ShareDialogs.selectedIndex = 0
        StickerView.stickers.clear()
        StickerView.currentSticker = null
        setCanvasBackground(null)
        val fonts = fontNames(this)
        // The font picked in FontActivity is used only while it is one of the asset fonts.
        // Otherwise, including when it is null or the flag value "text_sticker", the first font in
        // sorted order is used.
        val font = ShareDialogs.selectedFontName.takeIf { it in fonts } ?: fonts[0]
        val config = FontConfig(name, typeface(this, font), ShareDialogs.textColor, 0f, null, Color.DKGRAY)
        // colorIds holds [start, end] when a gradient was picked and is empty otherwise. An empty
        // list gives null for both ends, which means plain colour.
        val option = FontOption(font, ShareDialogs.colorIds.getOrNull(0), ShareDialogs.colorIds.getOrNull(1))
        // Shadow 0 and opacity 100 match the defaults that addSticker records for the new entry.
        addSticker(textDrawable(config, option, 0, 100), "text_sticker", config, option)
    }

    /** Adds a picture as a sticker with the given tag; StickerAdapter and the symbols pass "sticker". */
    fun addStickerView(bitmap: Bitmap, tag: String) = addSticker(BitmapDrawable(resources, bitmap), tag, null, null)

    /** Appends one entry to every list kept in step with StickerView.stickers, then the sticker. */
    private fun addSticker(drawable: Drawable, tag: String, config: FontConfig?, option: FontOption?) {
        // The entries are appended before StickerView gets the sticker, so its new index already
        // has an entry in each list.
        ShareDialogs.textItems.add(config)
        ShareDialogs.stickerItems.add(option)
        opacityValues.add(100)
        shadowValues.add(0)
        stickers.add(tag)
        // The tag lets onResume and onProgressChanged tell text stickers from picture stickers.
        stickerView.addSticker(DrawableSticker(drawable).apply { setTag(tag) })
    }

    /** The text sticker at [i] drawn again from its entries in the lists. */
    private fun textSticker(i: Int) = DrawableSticker(textDrawable(ShareDialogs.textItems[i], ShareDialogs.stickerItems[i],
            shadowValues[i], opacityValues[i])).apply { setTag("text_sticker") }

    /** Draws text from its FontConfig and gradient with a shadow (0..100) at an opacity (0..100). */
    private fun textDrawable(config: FontConfig, option: FontOption?, shadow: Int, opacity: Int): Drawable {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 120f
        paint.typeface = config.typeface
        paint.letterSpacing = config.letterSpacing
        paint.color = config.textColor ?: Color.BLACK
        // The blur radius is a quarter of the shadow value and the offset an eighth. For example,
        // shadow 40 gives a radius of 10 and an offset of 5 px right and down.
        if (shadow > 0) paint.setShadowLayer(shadow / 4f, shadow / 8f, shadow / 8f, config.shadowColor)
        val metrics = paint.fontMetrics
        // The bitmap is the text's box plus PAD on every side. Text 300 px wide with a 140 px line
        // height gives a 380 × 220 bitmap.
        val bitmap = Bitmap.createBitmap(paint.measureText(config.name).toInt() + 2 * PAD,
                (metrics.descent - metrics.ascent).toInt() + 2 * PAD, Bitmap.Config.ARGB_8888)
        // ascent is negative, so with an ascent of -111 the baseline lands at 151 and the glyph
        // tops sit at y = PAD.
        val baseline = PAD - metrics.ascent
        if (option?.startColor != null) {
            // The gradient runs vertically from the text's top (PAD) to its bottom (baseline plus
            // descent) and is clamped beyond those ends.
            paint.shader = LinearGradient(0f, PAD.toFloat(), 0f, baseline + metrics.descent, option.startColor, option.endColor,
                    Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(bitmap)
        canvas.drawText(config.name, PAD.toFloat(), baseline, paint)
        // The outline is drawn over the fill as a 3 px stroke, with no gradient and no shadow.
        config.strokeColor?.let {
            paint.shader = null
            paint.clearShadowLayer()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 3f
            paint.color = it
            canvas.drawText(config.name, PAD.toFloat(), baseline, paint)
        }
        // Integer maths: opacity 50 gives alpha 12750 / 100 = 127.
        return BitmapDrawable(resources, bitmap).apply { alpha = opacity * 255 / 100 }
    }

    private fun setCanvasBackground(drawable: Drawable?) {
        ShareDialogs.backgroundDrawable = drawable
        // null shows white, so the saved JPEG, which has no alpha, always has an opaque
        // background.
        stickerView.background = drawable ?: ColorDrawable(Color.WHITE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> onBackPressed()
            // Saves first, so the file and bitmap in ShareDialogs are ready before the next screen
            // opens.
            R.id.tv_save -> requestStoragePermission(this) {
                save()
                startActivity(Intent(this, FullScreenImageActivity::class.java).putExtra("avairy", true))
            }
            R.id.tv_share -> requestStoragePermission(this) {
                save()
                startActivity(Intent(this, ShareActivity::class.java))
            }
            R.id.cancel_layout -> {
                // Hides every panel and its cancel bar and brings back the main menu.
                for (panel in arrayOf(backgroundLayout, seekBarLayout, shadowSeekBarLayout, cancelLayout)) panel.visibility = View.GONE
                menuLayout.visibility = View.VISIBLE
            }
            // Position 0 is the add-image tile; its value 0 in BACKGROUNDS is never used as a
            // colour.
            R.id.tv_background -> showPanel(BackgroundColorAdapter(this, BACKGROUNDS) { color, position ->
                if (position == 0) {
                    requestStoragePermission(this) {
                        // Set before the picker starts, so onResume on return knows to apply
                        // ShareDialogs.previewBitmap.
                        ShareDialogs.isBackgroundPhoto = true
                        startActivity(Intent(this, PhotoPickupActivity::class.java))
                    }
                } else {
                    setCanvasBackground(ColorDrawable(color))
                }
            })
            R.id.tv_pattern -> load(ApiCallEnqueue::getPattern) { ImageListAdapter(this, it as ImageItemList, this) }
            R.id.tv_sticker -> load(ApiCallEnqueue::getSticker) {
                // Every category's stickers are joined into one flat list for the panel.
                StickerAdapter(this, (it as StickerResponse).data.flatMapTo(ArrayList()) { category -> category.stickers })
            }
            R.id.tv_symbol -> AlertDialog.Builder(this).setItems(SYMBOLS) { _, i ->
                requestStoragePermission(this) {
                    // SymbolActivity gets the chosen index as a string together with the category
                    // name.
                    startActivity(Intent(this, SymbolActivity::class.java).putExtra("position", "$i").putExtra("symbol", SYMBOLS[i]))
                }
            }.show()
        }
    }

    private fun showPanel(adapter: RecyclerView.Adapter<*>?) {
        (backgroundLayout as RecyclerView).adapter = adapter
        menuLayout.visibility = View.GONE
        backgroundLayout.visibility = View.VISIBLE
        cancelLayout.visibility = View.VISIBLE
    }

    /** Opens the panel and fills it once the content API answers; a failure leaves it empty. */
    private fun load(call: suspend (Context, ApiCallback) -> Unit, adapter: (Any) -> RecyclerView.Adapter<*>) {
        // The panel opens empty at once and is filled when the call succeeds. On failure it stays
        // empty and a toast is shown.
        showPanel(null)
        scope.launch {
            call(this@DrawActivity, object : ApiCallback {
                override fun onSuccess(result: Any) = showPanel(adapter(result))

                override fun onFailure(e: Exception) {
                    Toast.makeText(this@DrawActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun onImageSelected(bitmap: Bitmap, position: Int) {
        patternIndex = position
        // REPEAT tiles the pattern across the canvas rather than stretching a single copy.
        setCanvasBackground(BitmapDrawable(resources, bitmap).apply { setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) })
    }

    override fun getSelectedIndex() = patternIndex

    /** The seek bars act on the selected sticker; the shadow one only on text stickers. */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val sticker = StickerView.currentSticker
        // Progress set by code, or any change with nothing selected, leaves the stored values
        // alone.
        if (!fromUser || sticker == null) return
        // selectedIndex is the selected sticker's position in every parallel list.
        val i = ShareDialogs.selectedIndex
        if (seekBar === opacitySeekBar) {
            opacityValues[i] = progress
            opacityCounter.text = "$progress"
            // Opacity only changes the drawable's alpha, so no redraw is needed; 60 gives 60 × 255
            // / 100 = 153.
            sticker.drawable.alpha = progress * 255 / 100
        } else if (sticker.tag == "text_sticker") {
            shadowValues[i] = progress
            shadowCounter.text = "$progress"
            // The shadow is baked into the bitmap, so the sticker is redrawn. textSticker reads
            // opacityValues[i], so the opacity carries over.
            stickerView.replaceSticker(textSticker(i))
        }
        stickerView.invalidate()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Draws the canvas without the selection frame into the folder My Photos reads, named by the
     * time so that the newest sorts first, and keeps it for ShareActivity.
     */
    private fun save() {
        // Locked only while drawing, then unlocked so that editing can go on.
        stickerView.setLocked(true)
        val bitmap = Bitmap.createBitmap(stickerView.width, stickerView.height, Bitmap.Config.ARGB_8888)
        stickerView.draw(Canvas(bitmap))
        stickerView.setLocked(false)
        // On API 30 and later the folder is under Pictures; before that it is under the storage
        // root in an Images subfolder.
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker")
        } else {
            File(Environment.getExternalStorageDirectory(), "Name Art Maker" + File.separator + "Images")
        }
        dir.mkdirs()
        val file = File(dir, "NameArt_${System.currentTimeMillis()}.jpg")
        // JPEG at quality 100; use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The scan makes the new file visible to other apps reading the media store.
        MediaScannerConnection.scanFile(this, arrayOf(file.path), null, MediaScanListener())
        // The file and bitmap are kept for the screens that open after saving.
        ShareDialogs.outputFile = file
        ShareDialogs.savedBitmap = bitmap
    }

    companion object {
        /**
         * The margin around drawn text. At shadow 100 the shadow reaches 25 blur plus 12.5 offset,
         * 37.5 px, inside this 40.
         */
        private const val PAD = 40

        /** 0 is the add-image tile. */
        private val BACKGROUNDS = intArrayOf(0, Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.GRAY)

        /** SymbolActivity's categories, by the position it reads. */
        private val SYMBOLS = arrayOf("Animals", "Fire", "Panda", "Skull", "Flower", "Cartoon", "Birthday", "Friend",
                "Teddy", "Chocolate", "Text", "Food", "Birds", "Football", "IPL", "Tattoo", "Colorful", "Cool", "Heart",
                "Couple", "Christmas", "New", "Extra", "Dots", "Stroke", "Feather")

        /**
         * Reassigned in every onCreate, so they hold the newest DrawActivity's views. Reading one
         * before any onCreate throws.
         */
        lateinit var menuLayout: View
        lateinit var backgroundLayout: View
        lateinit var seekBarLayout: View
        lateinit var shadowSeekBarLayout: View
        lateinit var cancelLayout: View
        lateinit var opacitySeekBar: SeekBar
        lateinit var shadowSeekBar: SeekBar
        lateinit var opacityCounter: TextView
        lateinit var shadowCounter: TextView

        /** Opacity (0..100) of each sticker, by StickerView's index. */
        @JvmField
        val opacityValues = ArrayList<Int>()

        /** Shadow (0..100) of each sticker, by StickerView's index. */
        @JvmField
        val shadowValues = ArrayList<Int>()

        /** Tag of each sticker ("text_sticker" or "sticker"), by StickerView's index. */
        @JvmField
        val stickers = ArrayList<String>()

        /** The font files in assets/fonts, listed once into ShareDialogs.fontNames. */
        fun fontNames(context: Context): ArrayList<String> {
            // Listed once and sorted, so fonts[0] is the alphabetically first file. Callers take
            // fonts[0], so assets/fonts needs at least one font.
            if (ShareDialogs.fontNames.isEmpty()) ShareDialogs.fontNames.addAll(context.assets.list("fonts")!!.sorted())
            return ShareDialogs.fontNames
        }

        /**
         * Loads a new Typeface from the asset on each call.
         */
        fun typeface(context: Context, font: String): Typeface = Typeface.createFromAsset(context.assets, "fonts/$font")
    }
}
