package com.renlaza.model.essential

/**
 * One home tile: icon, name and web address. "null" as text means no page yet; a tile built
 * without a url gets "".
 */
data class Essential(
    val image: Int,
    val nameApp: String,
    val url: String? = ""
)
