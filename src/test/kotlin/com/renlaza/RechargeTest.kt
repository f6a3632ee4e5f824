/*
 * Robolectric tests of the recharge flows: mobile and DTH recharge, numbers picked from contacts,
 * balance checks, a manual operator pick, plan tabs, and leaving screens while requests are
 * pending. Most tests enter through openRecharge, which fakes a two-row contacts table, logs in,
 * taps a home grid tile and builds Recharge_pay_Activity from the intent that tap started.
 * page<F>() then reaches the fragment being tested. Each controller the tests build is added to
 * opened, and close tears it down after the test; a test that destroys one early removes it first
 * so it is not torn down twice. Outcomes are checked against toasts, views and the stub backend's
 * recorded recharges and balances.
 */
package com.renlaza

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renlaza.ui.activity.ActivityDTHRecharge
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.activity.PlanListActivity
import com.renlaza.ui.activity.RechargeActivity
import com.renlaza.ui.activity.Recharge_pay_Activity
import com.renlaza.utils.MySharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class RechargeTest : AppTest() {
    /**
     * Robolectric's application, used for permissions, the content resolver and shared
     * preferences.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Pauses, stops and destroys each tracked controller in that order, even when the test failed.
     */
    @After fun close() = opened.forEach { it.pause().stop().destroy() }

    /** Logs in, waits for the home wallet balance, taps recharge tile [tile] and opens the screen it starts. */
    private fun openRecharge(user: String, password: String, tile: Int): Recharge_pay_Activity {
        // The permission lets the screen read contacts, and the cursor answers Phone.CONTENT_URI
        // with two rows, one written with a +91 prefix and spaces.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(app.contentResolver).setCursor(Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(Phone.DISPLAY_NAME, Phone.NUMBER))
            setResults(arrayOf(arrayOf<Any>("Asha", "+91 91234 56780"), arrayOf<Any>("Vikram", "9988776655")))
        })
        val drawer = loginAs(user, password)
        // A stored wallet balance shows the dashboard has loaded before the grid is used.
        waitFor { MySharedPreferences.getInstance(app).getString(MySharedPreferences.Key.WALLET_BALANCE).isNotEmpty() }
        // A view holder exists only once the grid has bound that position.
        waitFor { drawer.findViewById<RecyclerView>(R.id.rechageGrid).findViewHolderForAdapterPosition(tile) != null }
        drawer.findViewById<RecyclerView>(R.id.rechageGrid).findViewHolderForAdapterPosition(tile)!!.itemView
            .findViewById<View>(R.id.rootLayout).click()
        val intent = shadowOf(drawer).nextStartedActivity
        assertEquals(Recharge_pay_Activity::class.java.name, intent.component!!.className)
        // The tile index travels as the "i" extra; the -1 default would show it was absent.
        assertEquals(tile, intent.getIntExtra("i", -1))
        // The built controller is tracked for teardown, and the wait lasts until some fragment has
        // created its view.
        return Robolectric.buildActivity(Recharge_pay_Activity::class.java, intent).setup().also { opened += it }.get()
            .also { act -> waitFor { act.supportFragmentManager.fragments.any { it.view != null } } }
    }

    /**
     * Finds the first fragment of type F and returns its root view; this throws if there is none
     * or its view is not created yet.
     */
    private inline fun <reified F> Recharge_pay_Activity.page(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the drawable resource id behind the operator logo.
     */
    private fun logo(v: View) = shadowOf(v.findViewById<ImageView>(R.id.opimage).drawable).createdFromResId
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Types an Airtel [phone] number, waits for its operator lookup and opens the proceed panel. */
    private fun proceedAsAirtel(v: View, phone: String) {
        v.type(R.id.phoneField, phone)
        // Typing the number starts the operator lookup, and the wait ends only when it names
        // Airtel.
        waitFor { v.text(R.id.operatorFiedl) == "Airtel" }
        v.findViewById<View>(R.id.proceedRechg).click()
    }

    /**
     * Picks an entry by its text from the most recent AlertDialog's list; first throws if no entry
     * matches. Idling the looper then runs what the click posted.
     */
    private fun pickFromList(item: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun mobileRechargeWithPlanFromHomeTile() {
        val act = openRecharge("demo", "Demo@123", 0)
        val v = act.page<RechargeActivity>()
        v.type(R.id.phoneField, "9845012345")
        waitFor { v.text(R.id.operatorFiedl) == "Airtel" }
        assertEquals("Karnataka", v.text(R.id.circleFiedl))
        v.findViewById<View>(R.id.proceedRechg).click()
        // Proceeding shows the plan panel and hides the number form.
        assertEquals(true to false, v.shown(R.id.rpalanid) to v.shown(R.id.rechgLayout))
        assertEquals("Airtel Karnataka", v.text(R.id.opname))
        assertEquals(R.drawable.ic_airtel, logo(v))

        v.findViewById<View>(R.id.viewPlans).click()
        val planIntent = shadowOf(act).nextStartedActivity
        assertEquals(PlanListActivity::class.java.name, planIntent.component!!.className)
        val plans = Robolectric.buildActivity(PlanListActivity::class.java, planIntent).setup().also { opened += it }.get()
        assertEquals("for Airtel Karnataka", plans.findViewById<View>(android.R.id.content).text(R.id.plopname))
        // Reads the first item view of the page inside ViewPager2's internal RecyclerView; it is
        // null until bound.
        val page = { plans.findViewById<ViewPager2>(R.id.pager).let { (it.getChildAt(0) as RecyclerView).getChildAt(0) } }
        waitFor { page() != null }
        assertEquals("₹265", page().text(R.id.amtBttn))
        page().findViewById<Button>(R.id.amtBttn).click()
        // Picking a plan finishes with result code 111, and receiveResult hands it back to the pay
        // activity as an activity result would.
        assertEquals(111, shadowOf(plans).resultCode)
        shadowOf(act).receiveResult(planIntent, 111, shadowOf(plans).resultIntent)
        assertEquals("₹265", v.text(R.id.amountField))
        assertEquals("1GB/day data, unlimited calls", v.text(R.id.planTextid))

        v.findViewById<View>(R.id.rproceed).click()
        waitFor { toast() == "Recharge Successful" }
        assertEquals(true to false, v.shown(R.id.checkBoxLayout) to v.shown(R.id.rechgLayout))
        val rc = backend.api.recharges.last()
        assertEquals(listOf("9845012345", "Airtel", "Karnataka", 265.0), listOf(rc.number, rc.operator, rc.circle, rc.amount))
        // 1235 after taking 265 means demo had 1500 before this recharge.
        assertEquals(1235.0, backend.api.balance("1"), 0.001)
        // Five seconds of looper time lets the success panel go back to an empty form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true to false, v.shown(R.id.rechgLayout) to v.shown(R.id.checkBoxLayout))
        assertEquals("", v.text(R.id.phoneField) + v.text(R.id.amountField))

        // Pausing and resuming the pay activity reloads the recent recharges list.
        opened[0].pause().resume()
        val row = { v.findViewById<RecyclerView>(R.id.recentRechgsList).findViewHolderForAdapterPosition(0)?.itemView }
        waitFor { row() != null }
        assertEquals(listOf("Airtel", "9845012345", "₹265.00", "SUCCESS"),
            listOf(R.id.titleContact, R.id.titleNumber, R.id.amountRechgd, R.id.RechgStatus).map { row()!!.text(it) })
    }

    @Test fun dthRechargeLooksUpOperatorAndChecksFields() {
        val act = openRecharge("ravi", "Ravi@123", 1)
        // Tile 1 moves the pager to the DTH page.
        waitFor { act.findViewById<ViewPager2>(R.id.recashrgeVPid).currentItem == 1 }
        val v = act.page<ActivityDTHRecharge>()
        v.findViewById<View>(R.id.proceeddthRechg).click()
        assertEquals("Please enter customer Id", toast())
        v.findViewById<View>(R.id.operatorList).click() // no customer id yet: nothing to look up
        v.type(R.id.dthField, "3012345678")
        v.findViewById<View>(R.id.operatorList).click()
        waitFor { v.text(R.id.operatorList) == "AIRTEL DTH" }
        v.findViewById<View>(R.id.proceeddthRechg).click()
        assertEquals("Please enter recharge amount", toast())
        // A raw ACTION_UP touch, not a click, is what brings up the operator list dialog that is
        // picked from next.
        v.findViewById<View>(R.id.operatorList).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        pickFromList("DISH TV")
        assertEquals("DISH TV", v.text(R.id.operatorList))
        v.type(R.id.amountField, "300")
        val prefs = MySharedPreferences.getInstance(app)
        // The real balance is kept and restored after the blank-balance check.
        val balance = prefs.getString(MySharedPreferences.Key.WALLET_BALANCE)
        prefs.put(MySharedPreferences.Key.WALLET_BALANCE, "") // not stored yet: counts as nothing
        v.findViewById<View>(R.id.proceeddthRechg).click()
        assertEquals(AddWalletActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        prefs.put(MySharedPreferences.Key.WALLET_BALANCE, balance)
        v.findViewById<View>(R.id.proceeddthRechg).click()
        waitFor { toast() == "Recharge Successful" }
        val rc = backend.api.recharges.last()
        assertEquals(listOf("dth", "3012345678", "DISH TV", 300.0), listOf(rc.kind, rc.number, rc.operator, rc.amount))
        // Ravi's balance after spending 300 is 200, so it was 500 before.
        assertEquals(200.0, backend.api.balance("2"), 0.001)
    }

    @Test fun contactsAreListedOnTheRechargeScreenAndATapLooksTheNumberUp() {
        val v = openRecharge("priya", "Priya@123", 0).page<RechargeActivity>()
        assertEquals(true, v.shown(R.id.contactsTitle))
        val list = v.findViewById<RecyclerView>(R.id.contactsList)
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Asha", "+91 91234 56780", "Vikram", "9988776655"),
            (0..1).flatMap { listOf(list.getChildAt(it).text(R.id.titleContact), list.getChildAt(it).text(R.id.titleNumber)) })
        list.getChildAt(0).findViewById<View>(R.id.parentLayout).click()
        // "+91 91234 56780" becomes "9123456780": the prefix and the spaces are removed before the
        // lookup.
        assertEquals("9123456780", v.text(R.id.phoneField))
        waitFor { v.text(R.id.operatorFiedl) == "JIO" }
        assertEquals("Mumbai", v.text(R.id.circleFiedl))
    }

    @Test fun balanceIsCheckedBeforeRechargeAndServerErrorsShow() {
        val act = openRecharge("anilk", "Anil@123", 0)
        val v = act.page<RechargeActivity>()
        // Anilk's balance is 100, so the 150 entered next cannot be covered.
        proceedAsAirtel(v, "9810012345")
        v.type(R.id.amountField, "150")
        v.findViewById<View>(R.id.rproceed).click()
        assertEquals(AddWalletActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        v.type(R.id.amountField, "")
        v.findViewById<View>(R.id.rproceed).click()
        waitFor { toast() == "Invalid amount" }
        // The AddWallet intent was taken above, so null here means the empty amount started
        // nothing.
        assertEquals(null, shadowOf(act).nextStartedActivity)
        assertEquals(0, backend.api.recharges.count { it.number == "9810012345" })
        // No recharge reached the stub, and user 5 still has 100.
        assertEquals(100.0, backend.api.balance("5"), 0.001)
    }

    @Test fun unknownOperatorIsPickedFromListWithCodeAndLogo() {
        val act = openRecharge("rahul", "Rahul@123", 0)
        val v = act.page<RechargeActivity>()
        v.type(R.id.phoneField, "9000000001")
        // No operator is known for this number, so the app says so and offers the operator list.
        waitFor { toast() == "can't find operator select the operator" }
        pickFromList("JIO")
        v.type(R.id.circleFiedl, "Mumbai")
        v.findViewById<View>(R.id.proceedRechg).click()
        assertEquals("JIO Mumbai" to R.drawable.ic_jio, v.text(R.id.opname) to logo(v))
        // Back from the plan panel returns to the form and shows a toast instead of leaving.
        act.onBackPressed()
        assertEquals(true to false, v.shown(R.id.rechgLayout) to v.shown(R.id.rpalanid))
        assertEquals("press again to go back", toast())
        // A later number with a known operator replaces the manual choice, both name and logo.
        proceedAsAirtel(v, "9810012345")
        assertEquals("Airtel Delhi NCR" to R.drawable.ic_airtel, v.text(R.id.opname) to logo(v))
    }

    @Test fun planTabsLoadTheirCategory() {
        // Built directly with the extras the plan screen reads, without going through login.
        val plans = Robolectric.buildActivity(PlanListActivity::class.java,
            Intent(app, PlanListActivity::class.java).putExtra("opname", "VODAFONE Punjab").putExtra("phoneno", "9876543210")
                .putExtra("operatorCode", "VF").putExtra("circleCode", "PB")).setup().also { opened += it }.get()
        val tabs = plans.findViewById<LinearLayout>(R.id.tabLinearLayout)
        // Reads a tab's background colour: the selected tab is white and the others colorPrimary.
        val color = { i: Int -> (tabs.getChildAt(i).background as ColorDrawable).color }
        val white = plans.getColor(R.color.white_renlaza)
        assertEquals(listOf("3G/4G", "SPL/RATE CUTTER", "Unlimited", "2G", "Topup"), (0..4).map { (tabs.getChildAt(it) as TextView).text })
        tabs.getChildAt(2).click()
        val pager = plans.findViewById<ViewPager2>(R.id.pager)
        // The amount text of the first plan on the shown page, or null while it is unbound.
        val first = { (pager.getChildAt(0) as RecyclerView).getChildAt(0)?.text(R.id.amtBttn) }
        waitFor { first() == "₹719" }
        assertEquals(listOf(white, plans.getColor(R.color.colorPrimary)), listOf(color(2), color(0)))
        tabs.getChildAt(4).click()
        waitFor { first() == "₹10" }
        assertEquals(listOf(plans.getColor(R.color.colorPrimary), white), listOf(color(2), color(4)))
        // With the plan route answering FAILED while tab 1 loads, the screen must not leave its
        // latest dialog showing.
        answering("joloOpreatorPlanFinder", { mapOf("status" to "FAILED", "error" to "No plans found for this operator") }) {
            tabs.getChildAt(1).click()
            callsAnswered()
        }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun leavingBeforeAnswersOrTheFormComesBackKeepsTheAppUp() {
        val act = openRecharge("priya", "Priya@123", 0)
        val v = act.page<RechargeActivity>()
        proceedAsAirtel(v, "9845012345")
        v.type(R.id.amountField, "10")
        v.findViewById<View>(R.id.rproceed).click()
        waitFor { toast() == "Recharge Successful" }
        // Removed from opened so that close does not destroy it a second time.
        opened.removeAt(0).pause().stop().destroy()
        // Runs the delayed form reset after the activity is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        for (page in 0..1) {
            // Page 0 is mobile and page 1 is DTH; these controllers are destroyed inside
            // leaveBeforeAnswers, so they are not tracked.
            val c = Robolectric.buildActivity(Recharge_pay_Activity::class.java, Intent(app, Recharge_pay_Activity::class.java).putExtra("i", page)).setup()
            // For DTH the wait is for that fragment's own view, not just any fragment.
            waitFor { c.get().supportFragmentManager.fragments.any { it.view != null && (page == 0 || it is ActivityDTHRecharge) } }
            leaveBeforeAnswers {
                if (page == 0) c.get().page<RechargeActivity>().type(R.id.phoneField, "9845012345")
                else c.get().page<ActivityDTHRecharge>().run { type(R.id.dthField, "3012345678"); type(R.id.amountField, "10"); findViewById<View>(R.id.proceeddthRechg).click() }
                c.pause().stop().destroy()
            }
        }
    }
}
