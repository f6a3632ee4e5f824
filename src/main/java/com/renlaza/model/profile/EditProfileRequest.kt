/*
 * Describes the profile-edit payload that Gson serializes, with each SerializedName annotation
 * mapping a Kotlin property to its snake_case JSON key.
 */
package com.renlaza.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Every field is a mutable String that defaults to empty, so a field left unset is sent as an
 * empty string rather than being dropped.
 */
data class EditProfileRequest (
	@SerializedName("u_fname") var uFname:String="",
	@SerializedName("u_pincode") var uPincode:String="",
	@SerializedName("u_phone")var uPhone:String="",
	@SerializedName("user_id")var userId:String="",
	@SerializedName("u_city")var uCity:String="",
	@SerializedName("u_email")var uEmail:String="",
	@SerializedName("u_address")var uAddress:String="",
	@SerializedName("u_state")var uState:String="",
	@SerializedName("u_district")var uDistrict:String="",
	@SerializedName("u_pancard_no")var uPancardNo:String="",
	@SerializedName("u_aadhar_no")var uAadharNo:String=""
)
