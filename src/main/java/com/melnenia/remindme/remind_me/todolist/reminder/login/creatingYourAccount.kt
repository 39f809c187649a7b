/*
 * Creates the user's account on the server from profile details passed in by the launching
 * activity, then opens Home or shows an error, depending on the reply. onCreate wires the retry
 * button, copies the intent extras into fields, builds parallel key and value lists and sends
 * them. The request runs off the main thread, and its reply is handled on the UI thread. A numeric
 * id above 1 is saved to preferences with the profile before Home is started.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import com.github.ybq.android.spinkit.style.Wave
import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class creatingYourAccount : AppCompatActivity() {

    /**
     * Profile values from the intent extras. They are filled once in getDataFromPreviousActivity
     * and read again when the login is saved, where each must be non-null.
     */
    private var DISPLAYED_NAME: String? = null
    private var EMAIL: String? = null
    private var FIRST_NAME: String? = null
    private var FAMILY_NAME: String? = null
    private var G_ID: String? = null
    private var GENDER: String? = null
    private var DAY: String? = null
    private var MONTH: String? = null
    private var YEAR: String? = null

    /**
     * Parallel lists sent as the request's keys and values. The key at index i names the value at
     * index i, so both lists must be appended in the same order.
     */
    private var listOfKeys = ArrayList<String>()
    private var listOfValues = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creating_your_account)

        onClickRetryButton()
        getDataFromPreviousActivity()
        makeRequestToServer()
    }

    /**
     * Makes the spinner visible with a Wave animation as its indeterminate drawable; stopLoadingUi
     * hides it again with GONE.
     */
    fun runLoadingUI(){
        val spin_kit = findViewById<ProgressBar>(R.id.spin_kit)
        spin_kit.visibility = View.VISIBLE
        val wave = Wave()
        spin_kit.indeterminateDrawable = wave
    }

    fun stopLoadingUi(){
        val spin_kit = findViewById<ProgressBar>(R.id.spin_kit)
        spin_kit.visibility = View.GONE
    }

    fun showRetryButton(){
        findViewById<Button>(R.id.retryButton).visibility = View.VISIBLE
    }

    fun hideRetryButton(){
        findViewById<Button>(R.id.retryButton).visibility = View.GONE
    }

    fun onClickRetryButton(){

        // Retry reuses the lists already built, so it resends the same data without rereading the
        // intent.
        findViewById<Button>(R.id.retryButton).setOnClickListener(View.OnClickListener{
            makeRequestToServer()
        })
    }

    /**
     * Must run before makeRequestToServer, because the request sends whatever the lists hold at
     * that moment.
     */
    fun getDataFromPreviousActivity(){
        var intent = getIntent()
        DISPLAYED_NAME = intent.getStringExtra("DISPLAYED_NAME")
        EMAIL = intent.getStringExtra("EMAIL")
        FIRST_NAME = intent.getStringExtra("FIRST_NAME")
        FAMILY_NAME = intent.getStringExtra("FAMILY_NAME")
        G_ID = intent.getStringExtra("G_ID")
        GENDER = intent.getStringExtra("GENDER")
        DAY = intent.getStringExtra("DAY")
        MONTH = intent.getStringExtra("MONTH")
        YEAR = intent.getStringExtra("YEAR")

        createListOfKeysAndValues()
    }

    /**
     * Appends one pair per profile field. Calling this a second time would append a second copy of
     * every pair.
     */
    fun createListOfKeysAndValues(){
        listOfKeys.add("DISPLAYED_NAME")
        listOfKeys.add("FIRST_NAME")
        listOfKeys.add("FAMILY_NAME")
        listOfKeys.add("EMAIL")
        listOfKeys.add("G_ID")
        listOfKeys.add("GENDER")
        listOfKeys.add("DAY")
        listOfKeys.add("MONTH")
        listOfKeys.add("YEAR")


        // Each !! throws NullPointerException if the matching extra was absent, so the launching
        // activity must supply all nine extras.
        listOfValues.add(DISPLAYED_NAME!!)
        listOfValues.add(FIRST_NAME!!)
        listOfValues.add(FAMILY_NAME!!)
        listOfValues.add(EMAIL!!)
        listOfValues.add(G_ID!!)
        listOfValues.add(GENDER!!)
        listOfValues.add(DAY!!)
        listOfValues.add(MONTH!!)
        listOfValues.add(YEAR!!)


    }

    fun makeRequestToServer(){
        // Retry stays hidden while this attempt runs, and only a failure path makes it visible
        // again.
        runLoadingUI()
        hideRetryButton()
        if(network().isNetworkConnected(this)){
            // The blocking HTTP call runs on a background thread. Only the uiThread block touches
            // views, because Android views may be changed only on the main thread.
            doAsync {
                var responseString = okhttpRequest().getResponseString(
                    urls().LOGIN_URL, listOfKeys, listOfValues
                )

                uiThread {
                    Log.d("responseFromServer", responseString)
                    handleResponseFromServer(responseString)
                }
            }
        }else{
            // No request is sent in this branch. The snackbar, the hidden spinner and the visible
            // retry button leave the next attempt to the user.
            var snackBar = snakBar()
            snackBar.create(findViewById<ConstraintLayout>(R.id.creatingYourAccountLayout), "No Internet Connection")
            stopLoadingUi()
            showRetryButton()
        }
    }

    // A numeric id above 1 means the account was created; "AAE" means it already exists
    fun handleResponseFromServer(response_string : String){
        try{

            // A non-numeric reply such as "AAE" throws NumberFormatException and is handled in the
            // catch block. For example, "42" opens Home with id "42", while "1", "0" or a negative
            // number is no account id: the loading stops with the maintenance message and retry.
            if(Integer.parseInt(response_string) > 1){
                // An exception thrown while saving or opening Home is caught by the same catch
                // below. The reply is numeric, so it is neither "1" nor "AAE", and the user sees
                // the maintenance message.
                startProcessToGoToHomepageActivity(response_string.toString())
            }else{
                stopLoadingUi()
                findViewById<TextView>(R.id.errorTextView).setText("The server is under maintenance, \ntry after some time.")
                findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
                showRetryButton()
            }

        }catch (e:Exception){
            // The "AAE" reply hides the spinner, shows the error and offers the sign-in button.
            if(response_string == "AAE"){
                stopLoadingUi()
                findViewById<TextView>(R.id.errorTextView).setText("Account already exist")
                findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
                findViewById<Button>(R.id.singInButton).visibility = View.VISIBLE
            }


            // Any other non-numeric reply hides the spinner and shows the maintenance message.
            if(response_string != "1" && response_string != "AAE") {
                stopLoadingUi()
                findViewById<TextView>(R.id.errorTextView).setText("The server is under maintenance, \ntry after some time.")
                findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Stores the server id with all nine profile values, each forced non-null by !!, and starts
     * Home only after that save.
     */
    fun startProcessToGoToHomepageActivity(idFromServer: String){
        var preferences_helper = preferences_helper(this)
        preferences_helper.loadAllLoginVariablesInLoginPreferences(
            idFromServer,
            DISPLAYED_NAME!!,
            EMAIL!!,
            FIRST_NAME!!,
            FAMILY_NAME!!,
            G_ID!!,
            GENDER!!,
            DAY!!,
            MONTH!!,
            YEAR!!
        )
        openHome()
    }

    fun openHome(){
        startActivity(Intent(this,Home::class.java))
    }

}
