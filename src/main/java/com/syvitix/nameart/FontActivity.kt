/*
 * Holds the current pick in font, color, startColor and endColor, seeded in onCreate and changed
 * by each adapter callback. Every change reaches the preview through applyStyle. done checks the
 * text and then branches on position. A sticker edit rewrites that sticker's entries in place, and
 * the editor picks them up on resume. A new text stores the style in ShareDialogs for
 * DrawActivity.addName and sends the text along by intent.
 */
package com.syvitix.nameart

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.syvitix.nameart.model.FontConfig
import com.syvitix.nameart.model.FontOption
import com.syvitix.nameart.newmodule.adapter.ColorAdapter
import com.syvitix.nameart.newmodule.adapter.FontAdapter
import com.syvitix.nameart.newmodule.adapter.GradientAdapter
import com.syvitix.nameart.share.ShareDialogs

/**
 * Text styling: the text shown in its font (assets/fonts), colour or gradient as they are picked.
 * Opened with POSITION it edits that text sticker's textItems and stickerItems entries and returns
 * to the editor; opened from the menu, Done opens the editor with the text in the style picked
 * (font, colour and gradient pass through ShareDialogs).
 */
class FontActivity : AppCompatActivity() {
    private lateinit var textInput: EditText
    private var position = -1
    private var font = ""
    private var color = Color.BLACK
    private var startColor: Int? = null
    private var endColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font)
        textInput = findViewById(R.id.et_text)
        // -1 when the extra is absent. getOrNull(-1) then gives null, so the defaults below apply.
        position = intent.getIntExtra("POSITION", -1)
        val config = ShareDialogs.textItems.getOrNull(position)
        val option = ShareDialogs.stickerItems.getOrNull(position)
        val fonts = DrawActivity.fontNames(this)
        // The sticker's font, else the first asset font.
        font = option?.fontName ?: fonts[0]
        // The sticker's colour, else the colour last chosen for a new text.
        color = config?.textColor ?: ShareDialogs.textColor
        startColor = option?.startColor
        endColor = option?.endColor
        textInput.setText(config?.name ?: "")
        findViewById<RecyclerView>(R.id.rcv_fonts).adapter = FontAdapter(this, fonts) {
            font = it
            applyStyle()
        }
        findViewById<RecyclerView>(R.id.rcv_colors).adapter = ColorAdapter(this, COLORS) {
            color = it
            // A plain colour removes any gradient, so the preview and the saved style show the
            // colour alone.
            startColor = null
            endColor = null
            applyStyle()
        }
        findViewById<RecyclerView>(R.id.rcv_gradients).adapter = GradientAdapter(this, "", GRADIENT_STARTS, GRADIENT_ENDS,
                GRADIENT_ENDS) { start, end, _ ->
            startColor = Color.parseColor(start)
            endColor = Color.parseColor(end)
            applyStyle()
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_done).setOnClickListener { done() }
        applyStyle()
    }

    /** Shows the text as the editor will draw it; a gradient runs down the text like GradientAdapter's rows. */
    private fun applyStyle() {
        textInput.typeface = DrawActivity.typeface(this, font)
        textInput.setTextColor(color)
        textInput.paint.shader = startColor?.let {
            // The gradient runs from the top of the EditText's paint area down one text-size
            // height. At a 48 px text size it spans 0 to 48 and is clamped below that.
            LinearGradient(0f, 0f, 0f, textInput.textSize, it, endColor!!, Shader.TileMode.CLAMP)
        }
        textInput.invalidate()
    }

    private fun done() {
        val text = textInput.text.toString()
        // Blank text keeps the screen open with an error on the field.
        if (text.isBlank()) {
            textInput.error = "Please Add Text"
            return
        }
        val option = FontOption(font, startColor, endColor)
        if (position >= 0) {
            // The edited sticker keeps its letter spacing, stroke and shadow colours; only the
            // text, font and colour change.
            val old = ShareDialogs.textItems[position]
            ShareDialogs.textItems[position] = FontConfig(text, DrawActivity.typeface(this, font), color, old.letterSpacing,
                    old.strokeColor, old.shadowColor)
            ShareDialogs.stickerItems[position] = option
        } else {
            ShareDialogs.selectedFontName = font
            ShareDialogs.textColor = color
            // The alpha byte is dropped, so 0xFFFF9800 becomes "#FF9800".
            ShareDialogs.textColorHex = String.format("#%06X", color and 0xFFFFFF)
            ShareDialogs.colorIds.clear()
            // DrawActivity.addName reads index 0 as the start colour and index 1 as the end
            // colour.
            if (startColor != null) ShareDialogs.colorIds.addAll(listOf(startColor, endColor))
            // CLEAR_TOP with SINGLE_TOP brings an existing editor forward and delivers the text
            // through its onNewIntent instead of creating a second editor.
            startActivity(Intent(this, DrawActivity::class.java).putExtra("NameShadow", text)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        // Finishes in both branches; after a sticker edit the editor underneath resumes and
        // redraws the sticker.
        finish()
    }

    companion object {
        private val COLORS = intArrayOf(Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.parseColor("#9C27B0"), Color.MAGENTA)
        private val GRADIENT_STARTS = arrayListOf("#FF512F", "#02AAB0", "#DA22FF", "#F7971E", "#1D2B64")
        private val GRADIENT_ENDS = arrayListOf("#DD2476", "#00CDAC", "#9733EE", "#FFD200", "#F8CDDA")
    }
}
