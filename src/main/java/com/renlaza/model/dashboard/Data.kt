/*
 * Holds a dashboard payload as a single Gson-mapped data class. Each property carries a
 * @SerializedName with the exact JSON key, so Kotlin names can differ from the wire keys, which
 * mix snake_case and camelCase. Flat values are Strings or Ints, and grouped values use nested
 * model types and two item lists from the same package.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * The JSON key in each annotation, not the property name, decides what gets bound, so a property
 * can be renamed freely but changing an annotation string breaks its mapping. Amounts and chart
 * data are kept as Strings, and counts such as referralCount, teamCount and kycStats are Ints.
 * When built from Kotlin, missing Strings default to "" and Ints to 0. The nested objects have no
 * defaults, so callers must pass them. The two lists, listing and listingOnly, are nullable and
 * also need an explicit value, even if it is null. As a data class, equals, hashCode, copy and
 * toString cover all these properties.
 */
data class Data(
    @SerializedName("utility_wallet")
    val utilityWallet: String = "",
    @SerializedName("total_premiumclub_bonus")
    val totalPremiumclubBonus: String = "",
    @SerializedName("total_club_bonus")
    val totalClubBonus: String = "",
    @SerializedName("direct_income")
    val directIncome: DirectIncome,
    @SerializedName("income_limit")
    val incomeLimit: IncomeLimit,
    @SerializedName("total_earning")
    val totalEarning: TotalEarning,
    @SerializedName("winning_wallet")
    val winningWallet: String = "",
    @SerializedName("bank")
    val bank: Bank,
    @SerializedName("total_platinumclub_bonus")
    val totalPlatinumclubBonus: String = "",
    @SerializedName("walletBalance")
    val walletBalance: String = "",
    @SerializedName("cashbackEarningLevel")
    val cashbackEarningLevel: String = "",
    @SerializedName("mether_wallet")
    val metherWallet: MetherWallet,
    @SerializedName("total_business_amount")
    val totalBusinessAmount: TotalBusinessAmount,
    @SerializedName("monthly_income")
    val monthlyIncome: String = "",
    @SerializedName("referralEarning")
    val referralEarning: String = "",
    @SerializedName("binary_chart_data")
    val binaryChartData: String = "",
    @SerializedName("wallet_earnings")
    val walletEarnings: WalletEarnings,
    @SerializedName("kyc_stats")
    val kycStats: Int = 0,
    @SerializedName("cashbackBinary")
    val cashbackBinary: String = "",
    @SerializedName("upi")
    val upi: Upi,
    @SerializedName("referral_chart_data")
    val referralChartData: String = "",
    @SerializedName("kyc")
    val kyc: String = "",
    @SerializedName("earnedBalance")
    val earnedBalance: String = "",
    @SerializedName("money_order")
    val moneyOrder: MoneyOrder,
    @SerializedName("game_wallet")
    val gameWallet: String = "",
    @SerializedName("totalInvestment")
    val totalInvestment: String = "",
    @SerializedName("listing_only")
    val listingOnly: List<ListingOnlyItem>?,
    @SerializedName("referralCount")
    val referralCount: Int = 0,
    @SerializedName("totalTeamInvestment")
    val totalTeamInvestment: String = "",
    @SerializedName("teaminvest_chart_data")
    val teaminvestChartData: String = "",
    @SerializedName("portfolioearning")
    val portfolioearning: String = "",
    @SerializedName("total_donation")
    val totalDonation: TotalDonation,
    @SerializedName("cashbackBinaryLevel")
    val cashbackBinaryLevel: String = "",
    @SerializedName("myinvest_chart_data")
    val myinvestChartData: String = "",
    @SerializedName("listing")
    val listing: List<ListingItem>?,
    @SerializedName("fdata")
    val fdata: String = "",
    @SerializedName("finalwallet")
    val finalwallet: String = "",
    @SerializedName("shooping_wallet")
    val shoopingWallet: String = "",
    @SerializedName("total_silverclub_bonus")
    val totalSilverclubBonus: String = "",
    @SerializedName("total_goldclub_bonus")
    val totalGoldclubBonus: String = "",
    @SerializedName("shoppyBalance")
    val shoppyBalance: String = "",
    @SerializedName("team_royalty")
    val teamRoyalty: String = "",
    @SerializedName("earnedBalanceTotal")
    val earnedBalanceTotal: String = "",
    @SerializedName("cashback_subscriber")
    val cashbackSubscriber: String = "",
    @SerializedName("levelEarning")
    val levelEarning: String = "",
    @SerializedName("totalInvestmentwithbit")
    val totalInvestmentwithbit: String = "",
    @SerializedName("essential_wallet")
    val essentialWallet: String = "",
    @SerializedName("paytm")
    val paytm: Paytm,
    @SerializedName("cashbackEarning")
    val cashbackEarning: String = "",
    @SerializedName("TeamCount")
    val teamCount: Int = 0
)
