/*
 * Drives the signed-in home screen of the drawer activity under Robolectric against the stub
 * backend. home logs in and returns once the wallet grid has an adapter. tap scrolls a tile into
 * place, idles the main looper, clicks the tile and reports the next started activity or the
 * message of a newly shown dialog. opens then checks that result as an Intent for the expected
 * class.
 */
package com.renlaza

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.renlaza.ui.activity.BlankActivity
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.activity.Recharge_pay_Activity
import com.renlaza.ui.activity.WebActivity
import com.renlaza.ui.adapter.WalletAdapter
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key
import com.tmall.ultraviewpager.UltraViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.backend.Backend
import stub.backend.Entry
import java.time.Duration

class HomeTest : AppTest() {
    private val prefs get() = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication())

    private fun home(user: String, password: String) = loginAs(user, password).also { d ->
        waitFor { d.findViewById<RecyclerView>(R.id.walletGrid).adapter != null }
    }

    /** Taps tile [pos] of [grid]: the screen it starts, or the message of the dialog it shows. */
    private fun MainActivityDrawer.tap(grid: Int, pos: Int): Any? {
        val rv = findViewById<RecyclerView>(grid)
        // The tile may lie below the visible rows. Scrolling and the 20 ms idle let the
        // RecyclerView lay out a holder for pos; without one, findViewHolderForAdapterPosition
        // returns null and the !! below throws.
        rv.scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.click()
        // The dialog showing before the click is kept aside, so a dialog counts only if it is a
        // different object. A null result means the tap did neither.
        return shadowOf(this).nextStartedActivity
            ?: ShadowAlertDialog.getLatestAlertDialog().takeIf { it !== shown }?.let { shadowOf(it).message.toString() }
    }

    /**
     * The cast makes a dialog message or a null result fail the test here.
     */
    private fun Any?.opens(screen: Class<*>) = (this as Intent).also { assertEquals(screen.name, it.component!!.className) }

    @Test fun walletTilesFollowTheDashboardAndTheStoredListOnReturningHome() {
        val d = home("demo", "Demo@123")
        val grid = d.findViewById<RecyclerView>(R.id.walletGrid)
        assertEquals(listOf("RENLAZA\nWallet", "WINNING Wallet", "UTILITY Wallet", "SHOPPING Wallet", "ESSENTIALS Wallet", "GAME Wallet"),
            (grid.adapter as WalletAdapter).arrayList!!.map { it.walletBal })
        assertEquals(R.drawable.app_large_logo, shadowOf(grid.getChildAt(0).findViewById<ImageView>(R.id.walletIcon).drawable).createdFromResId)
        // The stored list has one string per wallet, in tile order: the name, the rupee amount
        // with two decimals, then wallet.
        assertEquals(listOf("RENLAZA\n₹1500.00\nwallet", "WINNING\n₹120.00\nwallet", "UTILITY\n₹250.00\nwallet",
            "SHOPPING\n₹300.00\nwallet", "ESSENTIALS\n₹180.00\nwallet", "GAME\n₹75.00\nwallet"), prefs.getArrayList())
        assertEquals("1500.00", prefs.getString(Key.WALLET_BALANCE))
        // Counts the dashboard requests made so far, so the wait below can tell a new request from
        // the one made at login.
        val asked = backend.requests.count { it == "dashboard_api" }
        d.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.wallet, 0)
        waitFor { (d.findViewById<RecyclerView>(R.id.walletRecycler)?.adapter?.itemCount ?: 0) > 0 }
        d.onBackPressed()
        // Returning home must send a new dashboard_api request and hide the progress view before
        // the grids are counted.
        waitFor { backend.requests.count { it == "dashboard_api" } > asked && d.findViewById<View>(R.id.dataProgress).visibility == View.GONE }
        assertEquals(6, prefs.getArrayList().size)
        assertEquals(listOf(5, 4), listOf(R.id.essentialGrid, R.id.rechageGrid).map { d.findViewById<RecyclerView>(it).adapter!!.itemCount })
        callsAnswered()
        // Back to Home, then away again before its dashboard and news answer.
        d.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.wallet, 0)
        callsAnswered()
        leaveBeforeAnswers {
            d.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            d.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.wallet, 0)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun smallBalanceKeepsTwoDigitsAndFailedDashboardHidesWallets() {
        backend.api.ledger += Entry(900, "4", "main", 5.5, 5.5, "Cashback", "2024-02-02 10:05:00", "Wallet", null)
        home("rahul", "Rahul@123")
        // A 5.5 entry added before login is stored as 05.50: two digits before the point and two
        // after.
        assertEquals("05.50", prefs.getString(Key.WALLET_BALANCE))
        assertEquals(listOf("RENLAZA\n₹5.50\nwallet", "GAME\n₹0.00\nwallet"), prefs.getArrayList().let { listOf(it.first(), it.last()) })
        // When walletBalance is missing from the dashboard answer, the first stored entry is
        // WINNING and the balance stored earlier stays 05.50.
        answering("dashboard_api", dataChanged("dashboard_api") { it.remove("walletBalance") }) {
            val d = synchronized(backend.api) { Robolectric.buildActivity(MainActivityDrawer::class.java).setup().get() }
            waitFor { d.findViewById<RecyclerView>(R.id.walletGrid).adapter != null }
            assertTrue(prefs.getArrayList().first().startsWith("WINNING"))
        }
        assertEquals("05.50", prefs.getString(Key.WALLET_BALANCE))
        backend.stop()
        try {
            val d = Robolectric.buildActivity(MainActivityDrawer::class.java).setup().get()
            waitFor { d.findViewById<View>(R.id.walletLayout).visibility == View.GONE }
        } finally {
            // Runs in finally, so a backend is listening on 8089 again even if the wait above
            // fails.
            backend = Backend(8089).start()
        }
    }

    /**
     * Each tap yields either an Intent, whose extras are then checked, or the Coming soon dialog
     * text. The recharge tiles pass their position as i.
     */
    @Test fun tilesOpenTheirScreensOrComingSoon() {
        val d = home("demo", "Demo@123")
        assertEquals("http://news.portal.example/", d.tap(R.id.essentialGrid, 0).opens(WebActivity::class.java).getStringExtra("flag"))
        assertEquals("Coming soon !!", d.tap(R.id.essentialGrid, 3))
        assertEquals(0, d.tap(R.id.rechageGrid, 0).opens(Recharge_pay_Activity::class.java).getIntExtra("i", -1))
        assertEquals(1, d.tap(R.id.rechageGrid, 1).opens(Recharge_pay_Activity::class.java).getIntExtra("i", -1))
        assertEquals("Coming soon !!", d.tap(R.id.rechageGrid, 2))
        assertEquals(0, d.tap(R.id.walletGrid, 0).opens(BlankActivity::class.java).getIntExtra("fragment", -1))
        assertEquals("Coming soon !!", d.tap(R.id.walletGrid, 1))
    }

    @Test fun newsPagerShowsArticlesScrollsAndOpensOne() {
        val d = home("demo", "Demo@123")
        val pager = d.findViewById<UltraViewPager>(R.id.ultra_viewpager)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        assertEquals(5, pager.adapter.count)
        val first = pager.currentItem
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        // The pager advances by itself. After 3.1 s of looper time it is one page on, wrapping
        // modulo 5, so page 4 would go to 0.
        assertEquals((first + 1) % 5, pager.currentItem)
        val vp = pager.viewPager
        // Searches the inner ViewPager's child views, so the article must be one of the pages
        // currently laid out.
        val page = (0 until vp.childCount).map { vp.getChildAt(it) }.first { it.findViewById<TextView>(R.id.newsTitle).text == "Prepaid plans get more data at the same price" }
        page.click()
        assertEquals("http://news.portal.example/tech/prepaid-plans-more-data", shadowOf(d).nextStartedActivity.opens(WebActivity::class.java).getStringExtra("flag"))
    }

    @Test fun shareSendsStoreLinkWithUsernameAsReferrer() {
        val d = home("demo", "Demo@123")
        d.findViewById<View>(R.id.shareLayout).click()
        val share = shadowOf(d).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain"), listOf(share.action, share.type))
        // The share text ends with referrer set to the logged-in username, here demo.
        assertEquals("Hey check out this amazing app at: https://play.google.com/store/apps/details?id=com.tokmeapp&referrer=demo",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
