/*
 * Robolectric tests that log a user in, drive the quiz and time-spent screens from the drawer, and
 * compare what the views show with what the stub backend stores or returns. Small helpers read a
 * view's text, its visibility or the drawable resource it was built from, advance the main
 * looper's clock, and call a backend route directly to get expected values. The quiz test takes
 * its answer key from the same route the app uses, so highlighting is checked against server data
 * rather than fixed strings. The time tests fake elapsed time by moving the drawer's startTime
 * back or by stepping the process lifecycle by hand. One test sets a static location and clears it
 * again in finally.
 */
package com.renlaza

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.gelitenight.waveview.library.WaveView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.activity.TimeSpentActivity
import com.renlaza.ui.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Locale

class QuizTimeTest : AppTest() {
    /**
     * Defaults to the demo account and returns the drawer only after homeLoaded accepts it, so
     * callers start from a loaded home screen.
     */
    private fun home(user: String = "demo", pw: String = "Demo@123") = loginAs(user, pw).also { homeLoaded(it) }
    /**
     * Fires the navigation item as if it were tapped and returns the same drawer, so an open call
     * can be chained with a view lookup.
     */
    private fun MainActivityDrawer.open(item: Int) =
        apply { findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0); waitFor { true } }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * An ImageView is checked by its drawable and any other view by its background, and
     * createdFromResId gives the R.drawable id that the asserts compare against.
     */
    private fun Activity.res(id: Int) =
        findViewById<View>(id).let { shadowOf(if (it is ImageView) it.drawable else it.background).createdFromResId }
    /**
     * Moves the paused main looper forward by ms of virtual time and runs whatever was posted with
     * a delay inside that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Calls a stub route's handler in-process with a JSON body that holds only user_id, then casts
     * the reply to a map; getValue throws if the route name is not registered.
     */
    private fun server(route: String, user: String) =
        backend.api.routes.getValue(route)(JsonObject().apply { addProperty("user_id", user) }) as Map<*, *>
    /**
     * Formats the date ago days before today as the daily list writes it; for example, ago = 1
     * gives yesterday as "dd MMM, yyyy" in the default locale.
     */
    private fun day(ago: Long) = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(java.sql.Date.valueOf(LocalDate.now().minusDays(ago)))
    /**
     * Returns each visible row of the daily list as "<date> <time>", in adapter order.
     */
    private fun daily(d: MainActivityDrawer): List<String> {
        val rv = d.findViewById<RecyclerView>(R.id.dailyTimeList)
        waitFor { rv.adapter != null }
        // A RecyclerView creates no child views until it is measured and laid out, so the 1000 x
        // 5000 box is what makes childCount count the rows.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { i ->
            rv.getChildAt(i).let { "${it.findViewById<TextView>(R.id.datetimespend).text} ${it.findViewById<TextView>(R.id.timespendtime).text}" } }
    }

    /**
     * The first question is answered wrong and the other four right, and each pick is followed by
     * its highlight, reaction and stored answer.
     */
    @Test fun quizOnceADayReportsAnswersHighlightsReactsAndScores() {
        // Maps each question's text to the text of its correct answer, fetched for user id 3, the
        // same user the quiz is played as below.
        val key = (server("renlaza_quiz", "3")["data"] as List<*>).map { it as Map<*, *> }.associate { it["quiz_question"] to it["answer_value"] }
        val options = listOf(R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4)
        val d = home("priya", "Priya@123").open(R.id.quiz_nav)
        // Holding the stub's lock stops it from answering while the click lands, so the answer
        // area can be checked before any question arrives.
        synchronized(backend.api) {
            d.findViewById<View>(R.id.startQuiz).performClick()
            assertEquals(View.GONE, d.shown(R.id.answerLayout)) // no answers to tap before the questions come
        }
        waitFor { d.text(R.id.quizTxt) in key }
        // Tapping next with no option chosen only shows a toast; the question stays.
        d.findViewById<View>(R.id.nextQuiz).performClick()
        assertEquals("Please select an answer", ShadowToast.getTextOfLatestToast())
        for (q in 1..5) {
            // On the last question next is tried once more before a pick, to check the prompt
            // while the answers stay visible.
            if (q == 5) {
                d.findViewById<View>(R.id.nextQuiz).performClick()
                assertEquals("Please select an answer" to View.VISIBLE, ShadowToast.getTextOfLatestToast() to d.shown(R.id.answerLayout))
            }
            val right = options.first { d.text(it) == key[d.text(R.id.quizTxt)] }
            // Question 1 takes the first visible wrong option and later questions take the right
            // one, so the stored answers read false, then true four times.
            val pick = if (q > 1) right else options.first { it != right && d.shown(it) == View.VISIBLE }
            d.findViewById<View>(pick).performClick()
            // One answer is stored per pick, so after the q-th pick the stub holds exactly q.
            waitFor { backend.api.answers.size == q }
            // The right option turns green, the pick green or red, the reaction happy or sad, and
            // next stays invisible while the reaction shows.
            assertEquals(listOf(R.drawable.rounded_green_bg, if (q > 1) R.drawable.rounded_green_bg else R.drawable.rounded_red_bg,
                if (q > 1) R.drawable.happy else R.drawable.sad, View.INVISIBLE), listOf(d.res(right), d.res(pick), d.res(R.id.rxn), d.shown(R.id.nextQuiz)))
            // Two seconds of looper time lets the delayed hide of the reaction run before next is
            // tapped.
            idle(2000)
            assertEquals(View.INVISIBLE, d.shown(R.id.rxn))
            d.findViewById<View>(R.id.nextQuiz).performClick()
        }
        // 4/5 matches the one deliberate wrong answer.
        assertEquals("Thank you for taking quiz contest 4/5", d.text(R.id.quizTxt))
        assertEquals(View.GONE, d.shown(R.id.answerLayout))
        assertEquals(listOf("3 false", "3 true", "3 true", "3 true", "3 true"), backend.api.answers.map { "${it.userId} ${it.correct}" })
        // Starting the quiz again on the same day is refused with a toast and leaves the welcome
        // layout up.
        d.open(R.id.quiz_nav).findViewById<View>(R.id.startQuiz).performClick()
        assertEquals("You have taken quiz contest for today", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, d.shown(R.id.welcomeLayout))
    }

    @Test fun leavingTheQuizBeforeItsAnswersOrReactionEnd() {
        val d = home("ravi", "Ravi@123").open(R.id.quiz_nav)
        // Starts the quiz and backs out before the questions come; idle(0) runs what is already
        // posted.
        leaveBeforeAnswers { d.findViewById<View>(R.id.startQuiz).performClick(); d.onBackPressed(); idle(0) }
        homeLoaded(d)
        d.open(R.id.quiz_nav).findViewById<View>(R.id.startQuiz).performClick()
        waitFor { d.shown(R.id.answerLayout) == View.VISIBLE && d.text(R.id.answer1).isNotEmpty() }
        leaveBeforeAnswers { d.findViewById<View>(R.id.answer1).performClick(); d.onBackPressed(); idle(0) }
        idle(2000)
        // Only the answer tapped before leaving is stored for user "2"; the reaction delay that
        // runs after leaving adds none.
        assertEquals(1, backend.api.answers.count { it.userId == "2" })
    }

    @Test fun yourActivityShowsSessionTimeAndDailyTimes() {
        val d = home()
        // One real second makes the session timer non-zero.
        Thread.sleep(1000)
        d.open(R.id.timespent)
        assertEquals("Your Activity", d.text(R.id.name))
        // Expects HH:MM:SS under ten minutes and above zero.
        assertTrue(d.text(R.id.sessionTimeVal).matches(Regex("00:0\\d:\\d\\d")) && d.text(R.id.sessionTimeVal) != "00:00:00")
        // Today's row is left out because its time depends on the run; the three earlier days are
        // the fixed values the backend returns.
        assertEquals(listOf("${day(1)} 00:42:00", "${day(2)} 00:18:00", "${day(3)} 00:35:00"), daily(d).filter { !it.startsWith(day(0)) })
    }

    @Test fun sessionTimeIsFormattedAndSurvivesBackButIsZeroAfterPause() {
        val d = home()
        // 3723000 ms is 1 h 2 min 3 s, so the session time must begin with "01:02:".
        d.startTime = System.currentTimeMillis() - 3723000
        // Opening the wallet and backing out checks that the fragment swap keeps startTime.
        d.open(R.id.wallet).also { waitFor { (d.findViewById<RecyclerView>(R.id.walletRecycler).adapter?.itemCount ?: 0) > 0 } }.onBackPressed()
        homeLoaded(d)
        d.open(R.id.timespent)
        assertTrue(d.text(R.id.sessionTimeVal).startsWith("01:02:"))
        waitFor { d.findViewById<RecyclerView>(R.id.dailyTimeList).adapter != null }
        d.onBackPressed()
        homeLoaded(d)
        // A pause followed by a resume resets the session, so the next reading is 00:00:00.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(d); callActivityOnResume(d) }
        assertEquals("00:00:00", d.open(R.id.timespent).text(R.id.sessionTimeVal))
    }

    @Test fun timeSpentActivityShowsTotalsPointsWaveReloadsAndEarnMore() {
        home()
        val c = Robolectric.buildActivity(TimeSpentActivity::class.java, Intent()).setup()
        val t = c.get()
        // The four totals for user 1, in the same order as the view ids compared below.
        val sums = (server("spend_time_new", "1")["data"] as Map<*, *>).let { listOf(it["total_spend_time"], it["today_spend_time"], it["total_points"], it["total_lost_points"]) }
        waitFor { t.text(R.id.timespntval).isNotEmpty() }
        assertEquals("Your Activity " + sums.joinToString(" "),
            listOf(R.id.headerText, R.id.timespntval, R.id.today_val, R.id.points_pntval, R.id.pointslostval).joinToString(" ") { t.text(it) })
        // Counts AdView instances anywhere under v by walking each ViewGroup's children
        // recursively.
        fun ads(v: View): Int = if (v is AdView) 1 else (v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { ads(g.getChildAt(it)) } } ?: 0
        assertEquals(2, ads(t.window.decorView))
        val wave = t.findViewById<WaveView>(R.id.wave)
        assertEquals("true 1.0", "${wave.isShowWave} ${wave.waveShiftRatio}")
        val asked = backend.requests.count { it == "spend_time_new" }
        // Three minutes of looper time is expected to cause exactly one more spend_time_new
        // request.
        idle(180000)
        waitFor { backend.requests.count { it == "spend_time_new" } == asked + 1 }
        val web = t.findViewById<View>(R.id.earnmore).performClick().let { shadowOf(t).nextStartedActivity }
        assertEquals(WebActivity::class.java.name + " http://www.studio.example/games/", web.component!!.className + " " + web.getStringExtra("url"))
        // Torn down here because this controller is built by the test itself.
        c.pause().stop().destroy()
    }

    @Test fun backgroundingSendsAppActivityWithLocationAndDailyTimeGrows() {
        // userLocation is static on MainActivityDrawer, so it is set before login and cleared in
        // finally so later tests do not see it.
        MainActivityDrawer.userLocation = "Ludhiana, India"
        try {
            val d = home()
            // The process lifecycle, as ProcessLifecycleOwner moves it when the app comes to the front and leaves it.
            val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
            process.currentState = Lifecycle.State.RESUMED
            // Just over a second between RESUMED and CREATED, so every sent activity must span at
            // least 1000 ms.
            Thread.sleep(1100)
            process.currentState = Lifecycle.State.CREATED
            // Read under the stub's lock: the server adds activities from its own thread.
            val sent = { synchronized(backend.api) { backend.api.activities.filter { it.location == "Ludhiana, India" } } }
            waitFor { sent().isNotEmpty() }
            assertTrue(sent().all { it.userId == "1" && it.end - it.start >= 1000 })
            process.currentState = Lifecycle.State.RESUMED
            val rows = daily(d.open(R.id.timespent))
            // Four rows: today plus the three earlier days, and today's time is non-zero after the
            // foreground second.
            assertEquals(4, rows.size)
            assertTrue(rows[0].startsWith(day(0)) && !rows[0].endsWith(" 00:00:00"))
        } finally {
            MainActivityDrawer.userLocation = ""
        }
    }
}
