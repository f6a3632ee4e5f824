/*
 * Robolectric tests for the wallet screens: the drawer's income report, the wallet passbook, the
 * plain passbook, adding money through the payment sheet, and the WalletActivity list. Each test
 * logs in through the helpers of AppTest, drives real activities by clicking views, and reads back
 * recycler rows, totals, the chart's y values and the text drawn by the benefit ring. Activities
 * built with start are kept in opened so that close can tear them down after every test and reset
 * PaymentGateway.paid, which the paid add-wallet test sets to true. Several tests also check the
 * backend stub's ledger and payments afterwards.
 */
package com.renlaza

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.activity.RechargeActivity
import com.renlaza.ui.activity.Recharge_pay_Activity
import com.renlaza.ui.activity.WalletActivity
import com.renlaza.ui.fragment.PassbookActivity
import com.renlaza.utils.MySharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import payment.gateway.PaymentGateway
import stub.backend.Entry

class WalletTest : AppTest() {
    /**
     * Every controller made by start, closed in close; the add-wallet test also takes the last one
     * to recreate its activity.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Resets the static gateway flag so a paid run cannot carry into the next test, then pauses,
     * stops and destroys each activity built by start.
     */
    @After fun close() {
        PaymentGateway.paid = false
        opened.forEach { it.pause().stop().destroy() }
    }

    /**
     * Logs in and waits for the home screen; the defaults are the demo account that most
     * assertions below are written against.
     */
    private fun home(user: String = "demo", pw: String = "Demo@123") = loginAs(user, pw).also { homeLoaded(it) }
    /**
     * Fires a drawer menu item by id as if it were tapped, then calls waitFor with a condition
     * that is already true; it returns the same drawer activity so calls can chain.
     */
    private fun MainActivityDrawer.open(item: Int) =
        apply { findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0); waitFor { true } }
    /**
     * Runs the activity through Robolectric's setup with the given intent, which may be null, and
     * records its controller for close.
     */
    private fun <A : Activity> start(c: Class<A>, i: Intent?) = Robolectric.buildActivity(c, i).setup().also { opened += it }.get()
    /**
     * Joins the text of the given TextViews with single spaces, e.g. fields showing ₹1500.00 and
     * Demo User give "₹1500.00 Demo User".
     */
    private fun Activity.text(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text }
    /**
     * Clicks a view and returns the next intent the activity started, or null if the click started
     * none.
     */
    private fun Activity.started(id: Int) = findViewById<View>(id).performClick().let { shadowOf(this).nextStartedActivity }
    /**
     * Reads the list's rows as strings, each row's chosen TextViews joined with |, e.g. "App
     * watch|₹85.50 wallet".
     */
    private fun rows(a: Activity, list: Int, vararg ids: Int): List<String> {
        val rv = a.findViewById<RecyclerView>(list)
        // Waits until the adapter has items so that rows are not read from an empty list.
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        // Measures and lays the list out in a 1000 by 5000 box so its children exist; only rows
        // that are bound as children within that height are returned.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { r -> ids.joinToString("|") { rv.getChildAt(r).findViewById<TextView>(it).text } }
    }
    /**
     * The y values of the chart's only data set; single throws if there is more or less than one
     * set, and !! fails when the chart has no data.
     */
    private fun chart(a: Activity) = a.findViewById<LineChart>(R.id.Linechart).data!!.dataSets.single().entries.map { it.y }
    /** The text the benefit ring draws. */
    private fun ring(a: Activity) = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        .also { a.findViewById<View>(R.id.number_progress_bar).draw(it) }.let { shadowOf(it).getDrawnTextEvent(0).text }
    /**
     * Opens the drawer's wallet report and waits until all seven income rows are in the list.
     */
    private fun report(user: String = "demo", pw: String = "Demo@123") = home(user, pw).open(R.id.wallet)
        .also { d -> waitFor { d.findViewById<RecyclerView>(R.id.walletRecycler).adapter?.itemCount == 7 } }

    /**
     * Checks the seven income rows in fixed order, the totals and the ring, and that each row
     * opens PassbookActivity with its own wallet id in row order, e.g. row 2 (App watch) carries
     * 3.
     */
    @Test fun drawerWalletShowsClubIncomesTotalsRingAndEachRowOpensItsWallet() {
        val d = report()
        assertEquals(listOf("Referral Club|₹450.00 wallet", "App watch|₹85.50 wallet", "Watch Growth|₹60.00 wallet",
            "Silver Club|₹150.00 wallet", "Gold Club|₹320.00 wallet", "Platinum Club|₹0.00 wallet", "Premiun Club|₹0.00 wallet"),
            rows(d, R.id.walletRecycler, R.id.incomeName, R.id.incomeAmount))
        // ₹1065.50 is the sum of the row amounts: 450 + 85.50 + 60 + 150 + 320 + 0 + 0.
        assertEquals("Wallet ₹1065.50 ₹0.00 42%", d.text(R.id.name, R.id.total_income_val, R.id.total_earn_val) + " " + ring(d))
        val rv = d.findViewById<RecyclerView>(R.id.walletRecycler)
        // Clicks the seven rows in turn and collects the intent each click started.
        val opens = (0 until 7).map { rv.getChildAt(it).performClick(); shadowOf(d).nextStartedActivity }
        assertEquals(PassbookActivity::class.java.name, opens[0].component!!.className)
        assertEquals(listOf("2", "3", "29", "19", "33", "34", "32"), opens.map { it.getStringExtra("walletID") })
    }

    @Test fun totalsAddUpRoundedClubAmountsAndRingShowsParsedPercentage() {
        // Dated now, and 33.333 is expected to show rounded to ₹33.33 in its row.
        backend.api.ledger += Entry(0, "2", "34", 33.333, 33.333, "Platinum club income", backend.api.now(), "Wallet", null)
        // A fixed past date, so this entry is not in the current month.
        backend.api.ledger += Entry(0, "2", "3", 0.5, 0.5, "App watch income", "2024-01-20 08:00:00", "Wallet", null)
        // The report is answered without benefitpercentage, so the ring has to fall back to 0%.
        val d = answering("incomes_report", dataChanged("incomes_report") { it.remove("benefitpercentage") }) { report("ravi", "Ravi@123") }
        assertEquals(listOf("App watch|₹0.50 wallet", "Platinum Club|₹33.33 wallet"),
            rows(d, R.id.walletRecycler, R.id.incomeName, R.id.incomeAmount).filter { !it.contains("₹0.00") })
        // ₹33.83 is 0.50 + 33.33, the two non-zero rows added up.
        assertEquals("₹33.83 ₹33.33 0%", d.text(R.id.total_income_val, R.id.total_earn_val) + " " + ring(d))
        // Leaves the report and lets outstanding calls finish before the next answer is swapped
        // in.
        d.onBackPressed()
        callsAnswered()
        // A failed report hides its spinner; leaving before the report answers keeps the app up.
        answering("incomes_report", { throw IllegalStateException("report down") }) { d.open(R.id.wallet); callsAnswered() }
        assertEquals(View.GONE, d.findViewById<View>(R.id.reportProgress).visibility)
        d.onBackPressed()
        // Backs out in the same step as opening, so the report call is still outstanding when the
        // screen goes away.
        leaveBeforeAnswers { d.open(R.id.wallet).onBackPressed(); waitFor { true } }
    }

    /**
     * A short screen, so the scroll below has room to move the content.
     */
    @Config(qualifiers = "h200dp")
    @Test fun walletPassbookShowsEntriesChartBalanceBarAndAddsToWallet() {
        val d = report()
        // The first row is Referral Club, so the passbook started from its intent shows wallet 2.
        d.findViewById<RecyclerView>(R.id.walletRecycler).getChildAt(0).performClick()
        val p = start(PassbookActivity::class.java, shadowOf(d).nextStartedActivity)
        assertEquals(listOf("Referral club income from ravi|₹250.00", "Referral club income from priya|₹200.00"),
            rows(p, R.id.passbookRecycler, R.id.walletParticulars, R.id.walletAmount))
        // The chart plots the two entry amounts in list order, 250 then 200.
        assertEquals("₹1500.00 [250.0, 200.0]", p.text(R.id.totalBalanceVal) + " " + chart(p))
        val scroll = p.findViewById<NestedScrollView>(R.id.nestedscroll_id)
        // At the bottom the header is hidden and the balance and user name show in the toolbar
        // instead.
        scroll.scrollTo(0, 10000)
        assertEquals(View.GONE, p.findViewById<View>(R.id.headerText).visibility)
        assertEquals("₹1500.00 Demo User", p.text(R.id.un_amount, R.id.un_tool))
        // Back at the top, price_show is hidden again.
        scroll.scrollTo(0, 0)
        assertEquals(View.GONE, p.findViewById<View>(R.id.price_show).visibility)
        assertEquals(AddWalletActivity::class.java.name, p.started(R.id.addToWallet).component!!.className)
    }

    /**
     * With no walletID the main passbook is shown; wallet 34 has no entries for demo (its report
     * row is ₹0.00), and wallet 99 is not a wallet the backend knows.
     */
    @Test fun passbookWithoutWalletShowsPassbookAndEmptyOrUnknownWalletsShowNoList() {
        home()
        // passBalance is the running balance, newest first: adding 1000 gave 1000, and the 500
        // referral bonus after it brought the balance to 1500.
        assertEquals(listOf("Referral bonus credited|₹1500.00", "Added to wallet|₹1000.00"),
            rows(start(PassbookActivity::class.java, Intent()), R.id.passbookRecycler, R.id.passRemarks, R.id.passBalance))
        val empty = start(PassbookActivity::class.java, Intent().putExtra("walletID", "34"))
        start(PassbookActivity::class.java, Intent().putExtra("walletID", "99"))
        // Waits for the toast; the empty wallet is checked only by its hidden layout.
        waitFor { ShadowToast.getTextOfLatestToast() == "No data available" }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.passbookLayout).visibility)
    }

    @Test fun drawerPassbookShowsPassbookNewestFirstAndBalance() {
        val d = home().open(R.id.passbook)
        // The drawer hides its own toolbar while the passbook is shown.
        assertEquals(View.GONE, d.findViewById<View>(R.id.main_toolbar).visibility)
        assertEquals(listOf("Referral bonus credited|credit ₹500.00", "Added to wallet|credit ₹1000.00"),
            rows(d, R.id.passbookRecycler, R.id.passRemarks, R.id.passAmount))
        // The chart values are the credit amounts in list order, 500 then 1000.
        assertEquals("₹1500.00 [500.0, 1000.0]", d.text(R.id.totalBalanceVal) + " " + chart(d))
        assertEquals(AddWalletActivity::class.java.name, d.started(R.id.addToWallet).component!!.className)
        // A refused passbook hides the loading dialog; a success with no list shows none; leaving early keeps the app up.
        for (answer in listOf<(JsonObject) -> Any>({ throw IllegalStateException("passbook down") }, { mapOf("status" to "success") })) {
            // Each round first leaves the passbook and lets the previous round's calls finish.
            d.onBackPressed()
            callsAnswered()
            answering("user_passbook", answer) { d.open(R.id.passbook); callsAnswered() }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        // After the success with no list, the passbook layout stays hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.passbookLayout).visibility)
        d.onBackPressed()
        leaveBeforeAnswers { d.open(R.id.passbook).onBackPressed(); waitFor { true } }
    }

    /**
     * Enters an amount, taps add money, lets the bottom sheet tagged AddmoneyBottom appear, then
     * taps its cashfreeliner option; !! fails if the sheet is not shown.
     */
    private fun pay(a: AddWalletActivity, amount: String) {
        a.findViewById<EditText>(R.id.walletAmountField).setText(amount)
        a.findViewById<View>(R.id.addMoneyBttn).performClick()
        waitFor { true }
        a.supportFragmentManager.findFragmentByTag("AddmoneyBottom")!!.requireView().findViewById<View>(R.id.cashfreeliner).performClick()
    }

    /**
     * An empty amount gives a toast, a rotation closes the payment sheet, and an unpaid gateway
     * leaves user 1's main balance at 1500 with no payment recorded.
     */
    @Test fun addWalletRefusesEmptyAmountAndUnpaidMovesNoMoney() {
        val first = start(AddWalletActivity::class.java, home().open(R.id.passbook).started(R.id.addToWallet))
        first.findViewById<View>(R.id.addMoneyBttn).performClick()
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast())
        // Turned while the payment sheet is up: the sheet closes and the screen carries on.
        first.findViewById<EditText>(R.id.walletAmountField).setText("250")
        first.findViewById<View>(R.id.addMoneyBttn).performClick()
        // recreate rebuilds the activity as on a configuration change; from here on the new
        // instance is used in place of first.
        val a = opened.last().recreate().get() as AddWalletActivity
        waitFor { true }
        assertNull(a.supportFragmentManager.findFragmentByTag("AddmoneyBottom"))
        pay(a, "250")
        // With PaymentGateway.paid left false, the screen reports that the payment did not go
        // through and stays open.
        waitFor { a.text(R.id.paymentStatusText) == "Payment did not go through: No payment was made" }
        assertEquals("Payment did not go through false", ShadowToast.getTextOfLatestToast() + " " + a.isFinishing)
        // balance sums user 1's main-wallet ledger entries in the backend stub.
        assertEquals(1500.0, backend.api.balance("1"), 0.001)
        assertEquals(0, backend.api.payments.count { it.userId == "1" })
    }

    /**
     * anilk (user 5) starts a 150 recharge, which leads the app to AddWalletActivity; a paid 250
     * top-up returns its result, and the recharge screen then stores the new balance.
     */
    @Test fun paidAddWalletCreditsWalletRecordsPaymentAndRechargeRaisesStoredBalance() {
        home("anilk", "Anil@123")
        val r = start(Recharge_pay_Activity::class.java, Intent().putExtra("i", 0))
        val v = r.supportFragmentManager.fragments.first { it is RechargeActivity }.requireView()
        v.findViewById<EditText>(R.id.phoneField).setText("9810012345")
        // Typing the number sets off the operator lookup, and the test waits until the answer
        // fills the operator field.
        waitFor { v.findViewById<TextView>(R.id.operatorFiedl).text.toString() == "Airtel" }
        v.findViewById<View>(R.id.proceedRechg).performClick()
        v.findViewById<EditText>(R.id.amountField).setText("150")
        v.findViewById<View>(R.id.rproceed).performClick()
        // The intent the recharge screen started; it feeds AddWalletActivity below and is later
        // passed back as the request.
        val asked = shadowOf(r).nextStartedActivity
        // Makes the gateway report success; close resets it.
        PaymentGateway.paid = true
        val a = start(AddWalletActivity::class.java, asked)
        pay(a, "250")
        // The activity finishes once the top-up succeeds.
        waitFor { a.isFinishing }
        val result = shadowOf(a).resultIntent
        assertEquals("${Activity.RESULT_OK} Success 250.0",
            "${shadowOf(a).resultCode} ${result.getStringExtra("txStatus")} ${result.getFloatExtra("orderAmount", 0f)}")
        // 350 is the earlier main balance plus 250, so anilk started with 100 and the recharge
        // itself moved nothing.
        assertEquals(350.0, backend.api.balance("5"), 0.001)
        // single fails unless exactly one payment was recorded.
        assertEquals("5 250 SUCCESS", backend.api.payments.single().let { "${it.userId} ${it.amount} ${it.status}" })
        // Hands the AddWalletActivity result back to the recharge screen as if that activity had
        // returned.
        shadowOf(r as FragmentActivity).receiveResult(asked, Activity.RESULT_OK, result)
        assertEquals("350.0", MySharedPreferences.getInstance(r).getString(MySharedPreferences.Key.WALLET_BALANCE))
    }

    /**
     * The benefit percentage is replaced with 42.5%, and the ring is expected to show 42%.
     */
    @Test fun walletActivityShowsStoredWalletsAndReportTotals() {
        home()
        val w = answering("incomes_report", dataChanged("incomes_report") { it["benefitpercentage"] = mapOf("benefit_percentage" to "42.5%") }) {
            // Waits for the total field to fill, so the changed report is applied before answering
            // goes back to normal.
            start(WalletActivity::class.java, Intent()).also { w -> waitFor { w.text(R.id.total_income_val).isNotEmpty() } }
        }
        assertEquals(listOf("RENLAZA|₹1500.00 wallet", "WINNING|₹120.00 wallet", "UTILITY|₹250.00 wallet",
            "SHOPPING|₹300.00 wallet", "ESSENTIALS|₹180.00 wallet", "GAME|₹75.00 wallet"),
            rows(w, R.id.walletRecycler, R.id.incomeName, R.id.incomeAmount))
        // ₹2565.50 is 1500 + 1065.50, the main wallet plus the seven income rows of the drawer
        // report.
        assertEquals("Income & Other Wallets ₹2565.50 ₹0.00 42%", w.text(R.id.headerText, R.id.total_income_val, R.id.total_earn_val) + " " + ring(w))
    }
}
