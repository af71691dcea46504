/*
 * Thin wrappers that read a string or a drawable resource by id through the given Context.
 */
package app.ui.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceUtils {
    fun getString(context: Context, id: Int): String = context.getString(id)
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
