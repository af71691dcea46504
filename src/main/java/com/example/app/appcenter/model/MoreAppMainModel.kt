/*
 * Gson fills these classes from the server's JSON by their SerializedName keys. Every property has
 * a default, so a missing key keeps its empty value. AppModel is Serializable so that lists of
 * apps can travel in fragment arguments.
 */
package com.example.app.appcenter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The app-center server's answer: every app once (data), the home page's apps and the categories. */
data class MoreAppMainModel(
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: List<AppModel> = emptyList(),
    @SerializedName("home") val home: List<AppModel> = emptyList(),
    @SerializedName("app_center") val appCenter: List<CategoryModel> = emptyList()
) {
    /**
     * True when the home list holds at least one app.
     */
    fun isHomeEnable() = home.isNotEmpty()
}

data class CategoryModel(
    @SerializedName("name") val name: String = "",
    @SerializedName("sub_category") val subCategory: List<AppModel> = emptyList()
)

data class AppModel(
    @SerializedName("name") val name: String = "",
    @SerializedName("package") val packageName: String = "",
    @SerializedName("icon") val icon: String? = null
) : Serializable
