/*
 * One news article as Gson reads it: title, link and image address.
 */
package com.renlaza.model.news

import com.google.gson.annotations.SerializedName

data class ArticlesItem(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("urlToImage")
    val urlToImage: String? = null
)
