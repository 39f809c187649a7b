/*
 * Signs the user in with Google and then asks the app's server whether that Google id is already
 * registered. A known id comes back as a JSON profile, which is stored in login preferences before
 * Home opens; a reply of "0" sends the Google account fields to login_AdditionalData instead.
 * onCreate wires the button and the link and then starts sign-in at once. The sign-in path runs
 * init_signin, which checks the network, then configureSignIn and signIn, then onActivityResult
 * and HandleGoogleSignInResult. onResume checks for a saved auto-login and jumps straight to Home
 * when it passes.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.JsonParser
import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.checkForAutoLogin
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import com.melnenia.remindme.remind_me.todolist.reminder.webviews.privacy_policy_webview
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class login : AppCompatActivity() {
    private var signInButton: SignInButton? = null
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * onActivityResult matches on this value to pick out the Google sign-in result from other
     * activity results.
     */
    private var G_ACTIVITY_REQUEST_CODE = 1
    private var TAG = "LOGlogin"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        customizeSignInButton()
        onClickSignInButton()
        onClickPrivacyPolicyLink()
        // Sign-in starts as soon as the screen is created, without waiting for a click.
        init_signin()
    }

    fun onClickPrivacyPolicyLink() {
        val termsAndConditionsLink = findViewById<TextView>(R.id.termsAndConditionsLink)
        termsAndConditionsLink.setPaintFlags(termsAndConditionsLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);
        termsAndConditionsLink.setOnClickListener(View.OnClickListener { startActivity(Intent(this, privacy_policy_webview::class.java)) })
    }

    fun customizeSignInButton() {
        signInButton = findViewById(R.id.sign_in_button)
        // signInButton must be assigned here before onClickSignInButton dereferences it with !!,
        // so onCreate has to call this method first.
        signInButton!!.setSize(SignInButton.SIZE_WIDE)
    }


    fun onClickSignInButton() {
        signInButton!!.setOnClickListener { init_signin() }
    }

    fun init_signin() {
        // Hides any earlier "Server Error" text so a retry starts with a clean screen.
        findViewById<TextView>(R.id.errorTextView).visibility = View.GONE
        if (network().isNetworkConnected(this)) {
            configureSignIn()
        } else {
            createSnackBar("No Internet Connection")
        }
    }


    fun configureSignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build()

        // mGoogleApiClient builds the sign-in intent, while mGoogleSignInClient below is only used
        // by signOut. Both are rebuilt with the same options on every attempt.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        signIn()

    }

    private fun signIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)

        startActivityForResult(signInIntent, G_ACTIVITY_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == G_ACTIVITY_REQUEST_CODE) {
            HandleGoogleSignInResult(data)
        }

    }

    fun HandleGoogleSignInResult(data: Intent?) {
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
        // No result at all (the user backed out) counts as a failed sign-in.
        if (result != null && result.isSuccess) {

            // The !! relies on a successful result always carrying an account.
            val acccount = result.signInAccount
            val displayed_name = acccount!!.displayName
            val email = acccount.email
            val first_name = acccount.givenName
            val family_name = acccount.familyName
            // toString turns a null id into the text "null", so G_ID is never null when it reaches
            // goTONextActivity.
            val G_ID = acccount.id.toString()

            doAsync {
                // The request runs off the main thread and sends one parameter named G_ID. The
                // uiThread block is needed because the reply handling touches views and starts
                // activities.
                val responseFromServer = okhttpRequest().getResponseString(urls().AUTO_LOGIN_URL, arrayListOf("G_ID"), arrayListOf(G_ID))
                uiThread {

                    Log.d("responseFromServer", responseFromServer.toString())

                    // A reply of "0" means the server has no user for this id, so the user goes on
                    // to enter the additional data.
                    if (responseFromServer == "0") {
                        goTONextActivity(
                                displayed_name,
                                email,
                                first_name,
                                family_name,
                                G_ID
                        )
                        signOut()
                    } else if (responseFromServer.toString().length > 0) {

                        try {

                            // Any other non-empty reply must be a JSON object holding every key
                            // read below. A non-object or a missing key throws, which lands in the
                            // catch.
                            val jsnobject = JsonParser().parse(responseFromServer).asJsonObject

                            preferences_helper(this@login).loadAllLoginVariablesInLoginPreferences(
                                    jsnobject.get("id").asString.toString(),
                                    jsnobject.get("displayed_name").asString.toString(),
                                    jsnobject.get("email").asString.toString(),
                                    jsnobject.get("first_name").asString.toString(),
                                    jsnobject.get("family_name").asString.toString(),
                                    jsnobject.get("g_id").asString.toString(),
                                    jsnobject.get("gender").asString.toString(),
                                    jsnobject.get("day").asString.toString(),
                                    jsnobject.get("month").asString.toString(),
                                    jsnobject.get("year").asString.toString()
                            )
                            signOut()
                            // signOut only starts an asynchronous sign-out and does not wait for
                            // it before Home opens.
                            openHome()

                        } catch (e: Exception) {
                            // This branch shows the error in place and leaves the Google session
                            // signed in, unlike the other branches.
                            findViewById<TextView>(R.id.errorTextView).setText("Server Error")
                            findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
                        }
                    } else {
                        // Reached when the reply is an empty string.
                        createSnackBar("Something goes wrong")
                        signOut()
                    }
                }
            }
        }
    }


    fun goTONextActivity(displayed_name: String?, email: String?, first_name: String?, family_name: String?, G_ID: String?) {
        // All five fields are required. For example, an account with no family name gets the
        // snackbar and stays on this screen.
        if (displayed_name != null && email != null && family_name != null && first_name != null && G_ID != null) {
            val i = Intent(this, login_AdditionalData::class.java)
            i.putExtra("DISPLAYED_NAME", displayed_name)
            i.putExtra("EMAIL", email)
            i.putExtra("FIRST_NAME", first_name)
            i.putExtra("FAMILY_NAME", family_name)
            i.putExtra("G_ID", G_ID)

            // This activity is not finished here, so back returns to the login screen.
            startActivity(i)
        } else {
            snakBar().create(findViewById(R.id.loginLayout), "Unable to fetch data.Try Another Account.")
        }
    }

    private fun signOut() {
        // The completion listener is empty, so a failed sign-out goes unnoticed. The !! needs
        // configureSignIn to have run first, which holds because a result only arrives after
        // signIn.
        mGoogleSignInClient!!.signOut()
                .addOnCompleteListener(this) {}
    }

    override fun onResume() {
        // This runs on every return to the foreground, before super.onResume.
        checkForAutoLogin()
        super.onResume()
    }

    fun checkForAutoLogin() {
        val autoLogin = checkForAutoLogin(this)
        // Only a check value of 1 counts as a valid saved login. Any other value wipes the stored
        // login preferences.
        if (autoLogin.check() == 1) {
            openHome()
        } else {
            preferences_helper(this).deleteLoginPrefernece()
        }
    }

    fun openHome() {
        startActivity(Intent(this, Home::class.java))
        // finish removes the login screen, so back from Home does not return to it.
        finish()
    }

    fun createSnackBar(msg: String) {
        val snackBar = snakBar()
        val mainlayout = findViewById<ConstraintLayout>(R.id.loginLayout)
        snackBar.create(mainlayout, msg)
    }

}
