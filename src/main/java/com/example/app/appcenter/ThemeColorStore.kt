package com.example.app.appcenter

/** The colours the app center screen was opened with, read by its pages. */
object ThemeColorStore {
    private var themeColor: Int? = null
    private var textColor: Int? = null

    fun setThemeColor(color: Int) { themeColor = color }
    fun getThemeColor(): Int? = themeColor
    fun setTextColor(color: Int) { textColor = color }
    fun getTextColor(): Int? = textColor
}
