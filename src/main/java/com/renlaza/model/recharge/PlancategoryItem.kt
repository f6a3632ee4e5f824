/*
 * Pairs a category label with the categoryid string that plan details also carry.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

data class PlancategoryItem(

	@field:SerializedName("category")
	val category: String = "",

	@field:SerializedName("categoryid")
	val categoryid: String = ""
)
