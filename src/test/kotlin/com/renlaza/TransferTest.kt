/*
 * Robolectric tests of wallet-to-wallet transfer: finding a user from the Transfer screen, sending
 * money, repeating past transfers, picking phone contacts, payment tiles and input checks.
 * openTransfer logs in and opens the Transfer fragment through the drawer. answered wraps each
 * action that reaches the backend: it counts calls to one route, runs the action, waits for the
 * count to grow and then waits 400 ms more so the reply can reach the views. Send screens are
 * built straight from intents carrying receiver and sender extras. Results are checked through
 * started intents, toasts, dialogs and the stub's balances and transfers.
 */
package com.renlaza

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.renlaza.service.ContactService
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.fragment.SendAmountTokmeuser
import com.renlaza.ui.fragment.TransferAmountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TransferTest : AppTest() {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by openTransfer with login on; calls with login = false reuse the drawer from an earlier
     * call in the same test.
     */
    private lateinit var drawer: MainActivityDrawer

    /** The phone's contacts, as the system contacts provider would answer them. */
    class Contacts : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { addRow(arrayOf("Priya S", "91234 56780")); addRow(arrayOf("Sam", "99999 11111")) }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    private fun calls(name: String) = backend.requests.count { it == name }

    /** Runs [action], waits until the app has called [name] on the backend, then lets its answer land. */
    private fun <T> answered(name: String, action: () -> T): T {
        // The count is taken before the action, so calls made earlier do not end the wait; if
        // app_get_user had run twice, the wait ends at three.
        val n = calls(name)
        val result = action()
        waitFor { calls(name) > n }
        // A further 400 ms of wall-clock time lets the reply's callback update the screen before
        // the caller checks it.
        val end = System.currentTimeMillis() + 400
        waitFor { System.currentTimeMillis() > end }
        return result
    }

    private fun transferScreen() = drawer.supportFragmentManager.fragments.first { it is TransferAmountFragment } as TransferAmountFragment

    /** Logs in and opens drawer → Transfer. */
    private fun openTransfer(login: Boolean = true): View {
        // The dashboard_api call is the sign that login has finished.
        if (login) drawer = answered("dashboard_api") { loginAs("demo", "Demo@123") }
        // Opening Transfer loads past transfers through user_t_user_list.
        answered("user_t_user_list") { drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.transferAmount, 0) }
        return transferScreen().requireView()
    }

    private fun lookUp(screen: View, text: String) {
        // Typed text alone shows the process button and hides the payment tiles; only the click
        // sends app_get_user.
        screen.findViewById<SearchView>(R.id.payed_search).setQuery(text, false)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.pay_process_button).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.payment_method_rec).visibility)
        answered("app_get_user") { screen.findViewById<View>(R.id.pay_process_button).click() }
    }

    /**
     * Takes the next activity started from the application, or null if there is none.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The extra keys keep the spellings the send screen reads, such as "reciver_id".
     */
    private fun sendScreen(to: String, name: String, from: String) = Robolectric.buildActivity(SendAmountTokmeuser::class.java,
        Intent(app, SendAmountTokmeuser::class.java).putExtra("reciver_id", to).putExtra("receiver_name", name).putExtra("sender_id", from)).setup().get()

    @Test fun lookUpOneMatchOpensSendScreen() {
        lookUp(openTransfer(), "priya")
        val send = started()
        assertEquals(SendAmountTokmeuser::class.java.name, send.component!!.className)
        // Priya is user 3 and demo is user 1.
        assertEquals(listOf("3", "priya", "1"), listOf("reciver_id", "receiver_name", "sender_id").map { send.getStringExtra(it) })
        // Leaving before the history and a lookup answer.
        drawer.onBackPressed()
        callsAnswered()
        leaveBeforeAnswers {
            val screen = openTransfer(login = false)
            screen.findViewById<SearchView>(R.id.payed_search).setQuery("ravi", false)
            screen.findViewById<View>(R.id.pay_process_button).click()
            drawer.onBackPressed()
            waitFor { true }
        }
        // Null means the lookup that was left did not open a send screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test fun sendAmountMovesMoney() {
        val (demo, ravi) = listOf(backend.api.balance("1"), backend.api.balance("2"))
        val screen = sendScreen("2", "ravi", "1")
        assertEquals("ravi", screen.findViewById<TextView>(R.id.senduserid).text.toString())
        screen.findViewById<EditText>(R.id.amount_for_pay).setText("250")
        screen.findViewById<EditText>(R.id.message_formoney).setText("lunch")
        screen.findViewById<View>(R.id.pay_button).click()
        waitFor { screen.isFinishing }
        assertEquals("Transaction successful", ShadowToast.getTextOfLatestToast())
        // Exactly 250 moved from user 1 to user 2.
        assertEquals(listOf(demo - 250, ravi + 250), listOf(backend.api.balance("1"), backend.api.balance("2")))
        assertEquals("lunch", backend.api.transfers.last().remarks)
    }

    @Test fun historyListsTransfersAndRepeatPrefillsAmount() {
        // A direct 120 transfer between users 1 and 3 makes sure the history has a row to repeat.
        backend.api.routes.getValue("app_TransferMetherCredit")(JsonObject().apply {
            addProperty("front_user_id", "1"); addProperty("user_id", "3"); addProperty("amount", "120") })
        val screen = openTransfer()
        val list = screen.findViewById<RecyclerView>(R.id.transefer_id)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tranferlistText).visibility)
        // The list shows one row for each transfer the stub holds from user 1.
        assertEquals(backend.api.transfers.count { it.from == "1" }, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("priya", row.findViewById<TextView>(R.id.payed_username).text.toString())
        row.findViewById<View>(R.id.repeat_pay_Button).click()
        // The repeat tap starts the send screen with the receiver and the old amount filled in.
        val again = Robolectric.buildActivity(SendAmountTokmeuser::class.java, started()).setup().get()
        assertEquals("priya", again.findViewById<TextView>(R.id.senduserid).text.toString())
        assertEquals("120", again.findViewById<EditText>(R.id.amount_for_pay).text.toString())
    }

    @Test fun phoneContactsListedAndTapLooksUpNumber() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        openTransfer()
        // Libraries start services of their own too; the screen started the contact reader.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ContactService::class.java.name }
        // Runs the service once so the contacts are stored.
        Robolectric.buildService(ContactService::class.java, service).create().startCommand(0, 1)
        // The next time the screen comes up it lists what the service stored.
        val screen = openTransfer(login = false)
        // Clearing the search query is what brings the contacts list into view.
        screen.findViewById<View>(androidx.appcompat.R.id.search_close_btn).click()
        val contacts = screen.findViewById<RecyclerView>(R.id.show_systemContact)
        waitFor { contacts.childCount == 2 }
        assertEquals("Priya S", contacts.getChildAt(0).findViewById<TextView>(R.id.contact_name_id).text.toString())
        answered("app_get_user") { contacts.getChildAt(0).findViewById<View>(R.id.contactCard_select).click() }
        val send = started()
        // The receiver name is the number with its space removed, which matched user 3.
        assertEquals(listOf("3", "9123456780"), listOf("reciver_id", "receiver_name").map { send.getStringExtra(it) })
    }

    @Test fun paymentMethodTiles() {
        val tiles = openTransfer().findViewById<RecyclerView>(R.id.payment_method_rec)
        // Tile 0 is not ready yet and tile 3 opens the add-wallet screen.
        assertEquals(4, tiles.adapter!!.itemCount)
        tiles.getChildAt(0).click()
        assertEquals("Soon Be Available !!", ShadowToast.getTextOfLatestToast())
        tiles.getChildAt(3).click()
        assertEquals(AddWalletActivity::class.java.name, started().component!!.className)
    }

    @Test fun severalMatchesOfferOneToPick() {
        lookUp(openTransfer(), "ra")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<ListView>(R.id.listcontact)!!
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
        // "ra" matches both users; their order is not fixed, so the names are compared as a set.
        assertEquals(setOf("ravi", "rahul"), names.toSet())
        // A null view is passed because the pick depends only on the position.
        list.performItemClick(null, names.indexOf("rahul"), 0)
        val send = started()
        assertEquals(listOf("4", "rahul"), listOf("reciver_id", "receiver_name").map { send.getStringExtra(it) })
        assertFalse(dialog.isShowing)
    }

    @Test fun noMatchInvitesPhoneLikeTextElseSaysSo() {
        val screen = openTransfer()
        val fragment = transferScreen()
        // "+91 (987) 650-0000" passes while "98765 00000" fails, so the check depends on the
        // layout of the digits and not only on how many there are.
        listOf("9876500000", "+91 (987) 650-0000", "987.650.0000 x12").forEach { assertTrue(it, fragment.isValidMobile(it)) }
        listOf("98765 00000", "98765", "nobody", "98765000001234", "9876a50000").forEach { assertFalse(it, fragment.isValidMobile(it)) }
        // A phone-like text with no user brings an invite dialog; cancel only toasts, and accept
        // shares text ending with the sender's referrer.
        lookUp(screen, "9876500000")
        val invite = ShadowDialog.getLatestDialog() as AlertDialog
        invite.getButton(DialogInterface.BUTTON_NEGATIVE).click()
        assertEquals("cancel button click", ShadowToast.getTextOfLatestToast())
        lookUp(screen, "9876500000")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()
        val share = started()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("referrer=demo"))
        // Text that is not phone-like gets a toast instead of an invite.
        lookUp(screen, "nobody")
        assertEquals("unable to find user name", ShadowToast.getTextOfLatestToast())
    }

    @Test fun amountMustBeDigitsAndCoveredByBalance() {
        val sent = calls("app_TransferMetherCredit")
        // A decimal, a negative and an empty amount each close the screen with the toast and send
        // no request.
        for (bad in listOf("150.5", "-5", "")) {
            val screen = sendScreen("1", "demo", "3")
            screen.findViewById<EditText>(R.id.amount_for_pay).setText(bad)
            screen.findViewById<View>(R.id.pay_button).click()
            assertTrue(screen.isFinishing)
            assertEquals("money send", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(sent, calls("app_TransferMetherCredit"))
        val priya = backend.api.balance("3")
        val screen = sendScreen("1", "demo", "3")
        screen.findViewById<EditText>(R.id.amount_for_pay).setText("5000")
        // 5000 is more than priya's balance: the request is sent, the stub refuses it, the screen
        // stays open and her balance does not change.
        answered("app_TransferMetherCredit") { screen.findViewById<View>(R.id.pay_button).click() }
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(priya, backend.api.balance("3"), 0.0)
    }
}
