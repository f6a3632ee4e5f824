package com.renlaza.model.news

import com.google.gson.annotations.SerializedName

/**
 * The top-headlines reply; only its articles are used.
 */
data class NewsObject(
    @SerializedName("articles")
    val articles: List<ArticlesItem>?
)
