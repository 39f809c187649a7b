/*
 * Robolectric tests of the sign-in flow across login, login_AdditionalData, creatingYourAccount
 * and privacy_policy_webview. A real BackendServer runs on port 8080 for each test, and one test
 * swaps it for a server that answers everything with "0". profile() reads the ten stored login
 * fields in order. started() drains the queue of started activities. online() flips the first
 * network's state. shows() asserts that a text is visible. signIn() answers the sign-in request
 * that login starts on creation. Together they let each test drive a screen, then check the
 * navigation, the stored profile and the visible messages.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import com.google.android.gms.auth.api.signin.GoogleSignInApi
import com.melnenia.remindme.remind_me.todolist.reminder.G_ID
import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.app
import com.melnenia.remindme.remind_me.todolist.reminder.logIn
import com.melnenia.remindme.remind_me.todolist.reminder.reminder
import com.melnenia.remindme.remind_me.todolist.reminder.replyingBackend
import com.melnenia.remindme.remind_me.todolist.reminder.store
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import com.melnenia.remindme.remind_me.todolist.reminder.waitUntil
import com.melnenia.remindme.remind_me.todolist.reminder.webviews.privacy_policy_webview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private var backend: BackendServer? = null
    private var fake: HttpServer? = null
    @Before fun startBackend() { backend = BackendServer.start(8080) }
    @After fun stopBackend() { backend?.stop(); fake?.stop(0) }

    private val account = linkedMapOf("DISPLAYED_NAME" to "Ann Lee", "EMAIL" to "ann@example.com", "FIRST_NAME" to "Ann",
        "FAMILY_NAME" to "Lee", "G_ID" to G_ID, "GENDER" to "1", "DAY" to "15", "MONTH" to "1", "YEAR" to "1990")

    /**
     * Missing preferences read as "", so an unset field shows up in the comparison.
     */
    private fun profile() = listOf("id", "displayed_name", "email", "first_name", "family_name", "g_id", "gender", "day", "month", "year")
        .map { preferences_helper(app).getFromLoginPreferences(it, "") }

    /**
     * generateSequence stops at the first null, so this empties the queue. A call just to discard
     * earlier starts clears the way for a later single().
     */
    private fun started() = generateSequence { shadowOf(app as android.app.Application).nextStartedActivity }.toList()

    private fun online(on: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the first NetworkInfo is changed. The screens are expected to judge connectivity
        // from it.
        shadowOf(cm.allNetworkInfo[0]).setConnectionStatus(if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
    }

    private fun shows(a: Activity, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        // isShown requires every ancestor to be visible, so text in hidden containers is left out.
        fun texts(v: View): List<String> = (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
        assertTrue("\"$text\" not in ${texts(a.window.decorView)}", text in texts(a.window.decorView))
    }

    /** Opens login, which starts the sign-in; answers it with an account made of [extras]. */
    private fun signIn(vararg extras: Pair<String, String>): login {
        val a = Robolectric.buildActivity(login::class.java).setup().get()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.action)
        // Drops the sign-in request and anything else started on creation. Later started() calls
        // then see only what the result causes.
        started()
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { extras.forEach { putExtra(it.first, it.second) } })
        return a
    }

    private fun createAccount() = Robolectric.buildActivity(creatingYourAccount::class.java,
        Intent(app, creatingYourAccount::class.java).apply { account.forEach { (k, v) -> putExtra(k, v) } }).setup().get()

    @Test
    fun signInWithKnownAccountStoresProfileAndOpensHomeWithItsList() {
        // Registers the account with the backend first and expects "2", the id profile() later
        // shows as stored.
        assertEquals("2", okhttpRequest().getResponseString(urls().LOGIN_URL, ArrayList(account.keys), ArrayList(account.values)))
        // One local reminder, so Home's list should show exactly one item.
        store(reminder("r1", "Dentist"))
        val a = signIn(GoogleSignInApi.EXTRA_ID to G_ID, GoogleSignInApi.EXTRA_EMAIL to "ann@example.com")
        // login finishes only after its background call to the backend returns.
        waitUntil { a.isFinishing }
        assertEquals(listOf("2") + account.values, profile())
        val home = started().single()
        assertEquals(Home::class.java.name, home.component!!.className)
        // Builds Home from the very intent login started, to check that the list loads.
        val list = Robolectric.buildActivity(Home::class.java, home).setup().get().findViewById<RecyclerView>(R.id.reminder_recyclerview)
        waitUntil { list.adapter?.itemCount == 1 }
    }

    @Test
    fun signInWithUnknownAccountOpensAdditionalDataOrAsksForAnotherAccount() {
        // An id the backend does not know, with all names present, leads to login_AdditionalData
        // with the names passed on as extras.
        val a = signIn(GoogleSignInApi.EXTRA_ID to "g-300000000003", GoogleSignInApi.EXTRA_EMAIL to "bo@example.com",
            GoogleSignInApi.EXTRA_DISPLAY_NAME to "Bo Ray", GoogleSignInApi.EXTRA_GIVEN_NAME to "Bo", GoogleSignInApi.EXTRA_FAMILY_NAME to "Ray")
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val next = started().single()
        assertEquals(login_AdditionalData::class.java.name, next.component!!.className)
        assertEquals(listOf("Bo Ray", "bo@example.com", "Bo", "Ray", "g-300000000003"),
            listOf("DISPLAYED_NAME", "EMAIL", "FIRST_NAME", "FAMILY_NAME", "G_ID").map { next.getStringExtra(it) })
        assertFalse(a.isFinishing)

        // Without display, given and family names, the test expects a snackbar and no navigation.
        val noNames = signIn(GoogleSignInApi.EXTRA_ID to "g-400000000004", GoogleSignInApi.EXTRA_EMAIL to "cy@example.com")
        waitUntil { noNames.window.decorView.findViewById<View>(R.id.snackbar_text) != null }
        shows(noNames, "Unable to fetch data.Try Another Account.")
        assertTrue(started().isEmpty())

        val backedOut = Robolectric.buildActivity(login::class.java).setup().get()
        // A cancelled sign-in leaves login open.
        shadowOf(backedOut).receiveResult(shadowOf(backedOut).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(backedOut.isFinishing)
    }

    @Test
    fun signInOfflineSaysSoAndTheButtonStartsItOnceOnline() {
        // Offline before creation, login shows a message and starts no sign-in. The button starts
        // it once the network is back.
        online(false)
        val a = Robolectric.buildActivity(login::class.java).setup().get()
        shows(a, "No Internet Connection")
        assertNull(shadowOf(a).nextStartedActivityForResult)
        online(true)
        a.findViewById<View>(R.id.sign_in_button).performClick()
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, shadowOf(a).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun autoLoginGoesHomeWithCompletePreferencesAndClearsIncompleteOnes() {
        // With a complete profile stored, login finishes and starts Home without asking for
        // sign-in.
        logIn()
        val a = Robolectric.buildActivity(login::class.java).setup().get()
        assertTrue(a.isFinishing)
        assertTrue(started().any { it.component?.className == Home::class.java.name })

        // With g_id "g-short" the test expects the profile to be rejected. login stays open and
        // g_id is reset to "NE".
        logIn("g-short")
        val b = Robolectric.buildActivity(login::class.java).setup().get()
        assertFalse(b.isFinishing)
        assertTrue(started().none { it.component?.className == Home::class.java.name })
        assertEquals("NE", preferences_helper(app).getFromLoginPreferences("g_id", ""))
    }

    @Test
    fun additionalDataChecksGenderDateAndAgeThenOpensAccountCreation() {
        // Only the identity extras are passed. Gender and birth date must be entered on this
        // screen.
        val a = Robolectric.buildActivity(login_AdditionalData::class.java, Intent(app, login_AdditionalData::class.java).apply {
            account.filterKeys { it in listOf("DISPLAYED_NAME", "EMAIL", "FIRST_NAME", "FAMILY_NAME", "G_ID") }.forEach { (k, v) -> putExtra(k, v) }
        }).setup().get()
        assertEquals("Ann Lee", a.findViewById<TextView>(R.id.nameContent).text.toString())
        assertEquals("ann@example.com", a.findViewById<TextView>(R.id.emailContent).text.toString())
        val (male, female, done) = listOf(R.id.maleButton, R.id.femaleButton, R.id.doneButton).map { a.findViewById<Button>(it) }
        fun pick(id: Int, item: String) = a.findViewById<Spinner>(id).run { setSelection((0 until count).first { getItemAtPosition(it).toString() == item }) }

        // Each click on Done checks one thing, in this order: gender, birth date, minimum age,
        // network.
        done.performClick(); shows(a, "Select Your Gender")
        male.performClick()
        // The selected button gets button_background_3. Picking the other one swaps the two
        // backgrounds.
        assertEquals(R.drawable.button_background_3, shadowOf(male.background).createdFromResId)
        female.performClick()
        assertEquals(listOf(R.drawable.button_background_2, R.drawable.button_background_3),
            listOf(male, female).map { shadowOf(it.background).createdFromResId })
        done.performClick(); shows(a, "Enter Your Birth Date")
        pick(R.id.daySpinner, "15"); pick(R.id.monthSpinner, "January"); pick(R.id.yearSpinner, "2018")
        // A birth year of 2018 fails the age check.
        done.performClick(); shows(a, "Your age must be more than 13 for completing the login")
        pick(R.id.yearSpinner, "1990")
        online(false); done.performClick(); shows(a, "No Internet Connection"); online(true)
        // None of the failed attempts started an activity.
        assertTrue(started().isEmpty())

        done.performClick()
        val next = started().single()
        assertEquals(creatingYourAccount::class.java.name, next.component!!.className)
        // The forwarded extras equal the account map. So female becomes GENDER "1" and January
        // becomes MONTH "1".
        assertEquals(account, account.mapValues { next.getStringExtra(it.key) })
    }

    @Test
    fun creatingAccountStoresProfileAndOpensHome() {
        // creatingYourAccount registers by itself on creation, with no click, and then opens Home.
        val a = createAccount()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(Home::class.java.name, started().single().component!!.className)
        assertEquals(listOf("2") + account.values, profile())
    }

    @Test
    fun creatingAccountOfflineRetriesAndAnExistingAccountIsReported() {
        online(false)
        val a = createAccount()
        // Offline, the screen offers a retry button instead of registering.
        val retry = a.findViewById<Button>(R.id.retryButton)
        assertEquals(View.VISIBLE, retry.visibility)
        shows(a, "No Internet Connection")
        online(true)
        retry.performClick()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(Home::class.java.name, started().single().component!!.className)

        // The same account again is refused: an error text appears, the sign-in button is shown,
        // and nothing is started.
        val again = createAccount()
        val error = again.findViewById<TextView>(R.id.errorTextView)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Account already exist", error.text.toString())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.singInButton).visibility)
        assertNull(shadowOf(again).peekNextStartedActivity())

        // The real backend must stop first to free port 8080 for the fake.
        backend!!.stop(); backend = null
        // A reply of "0" is shown as the maintenance message, with retry available.
        fake = replyingBackend("0")
        val refused = createAccount()
        waitUntil { refused.findViewById<View>(R.id.retryButton).visibility == View.VISIBLE }
        shows(refused, "The server is under maintenance, \ntry after some time.")
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val a = Robolectric.buildActivity(login::class.java).setup().get()
        // Discards the sign-in request started on creation, so single() below sees only the policy
        // page.
        started()
        a.findViewById<TextView>(R.id.termsAndConditionsLink).performClick()
        val next = started().single()
        assertEquals(privacy_policy_webview::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(privacy_policy_webview::class.java, next).setup().get()
        assertEquals(a.getString(R.string.privacy_policy_url), shadowOf(page.findViewById<WebView>(R.id.webview_1)).lastLoadedUrl)
    }
}
