/*
 * Carries a token reply; Gson fills cftoken, message and status from matching JSON keys.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class TokenResponse(

	@SerializedName("cftoken")
	val cftoken: String = "",

	@SerializedName("message")
	val message: String = "",

	@SerializedName("status")
	val status: String = ""
)
