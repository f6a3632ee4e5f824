/*
 * Holds one wallet record that Gson builds from JSON, with one String property for each JSON key,
 * so amounts, ids, dates and flags all arrive as text and callers must parse them.
 */
package com.renlaza.model.wallet

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("ref_id")
	val refId: String = "",

	@field:SerializedName("recipt_image")
	val reciptImage: String = "",

	@field:SerializedName("lvl_pkg_id")
	val lvlPkgId: String = "",

	@field:SerializedName("isactive")
	val isactive: String = "",

	@field:SerializedName("description")
	val description: String = "",

	@field:SerializedName("profit_percent")
	val profitPercent: String = "",

	@field:SerializedName("from_level")
	val fromLevel: String = "",

	@field:SerializedName("type")
	val type: String = "",

	@field:SerializedName("typeofinvest")
	val typeofinvest: String = "",

	@field:SerializedName("mode")
	val mode: String = "",

	@field:SerializedName("amount_of")
	val amountOf: String = "",

	@field:SerializedName("recipt_image_path")
	val reciptImagePath: String = "",

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("particulars")
	val particulars: String = "",

	@field:SerializedName("distribution_id")
	val distributionId: String = "",

	@field:SerializedName("invoice_number")
	val invoiceNumber: String = "",

	@field:SerializedName("week_of_year")
	val weekOfYear: String = "",

	@field:SerializedName("ditribution")
	val ditribution: String = "",

	@field:SerializedName("payment_via")
	val paymentVia: String = "",

	@field:SerializedName("amount")
	val amount: String = "",

	@field:SerializedName("tax")
	val tax: String = "",

	@field:SerializedName("front_user_id")
	val frontUserId: String = "",

	@field:SerializedName("modified_date")
	val modifiedDate: String = "",

	@field:SerializedName("profit_type")
	val profitType: String = "",

	@field:SerializedName("created_by")
	val createdBy: String = "",

	@field:SerializedName("withdrawl_id")
	val withdrawlId: String = "",

	@field:SerializedName("user_id")
	val userId: String = "",

	@field:SerializedName("txn_type")
	val txnType: String = "",

	@field:SerializedName("transaction_number")
	val transactionNumber: String = "",

	@field:SerializedName("confirm_date")
	val confirmDate: String = "",

	@field:SerializedName("modified_by")
	val modifiedBy: String = "",

	@field:SerializedName("designation")
	val designation: String = "",

	@field:SerializedName("created_date")
	val createdDate: String = "",

	@field:SerializedName("remarks")
	val remarks: String = "",

	@field:SerializedName("status")
	val status: String = ""
)
