/*
 * Confirmation screen shown after a reminder is saved or updated. On creation it changes the
 * heading if the intent carries "from_edit_reminder", starts loading an interstitial ad and starts
 * a four-second countdown. The final step hides the countdown, enables the home button and shows
 * the ad if it has loaded. Back presses are ignored, so the home button is the way out.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class add_reminder_successful : AppCompatActivity() {

    private val TAG = "LOGARS"
    // This is the Interstitial Ad.
    private var mInterstitialAd: InterstitialAd? = null
    private var listOfKeys: ArrayList<String> = ArrayList<String>()
    private var listOfValues: ArrayList<String> = ArrayList<String>()

    //On Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_reminder_successful)

        // Only the presence of the extra is checked; its value is never read.
        if(intent.hasExtra("from_edit_reminder"))
            findViewById<TextView>(R.id.reminder_created_successfully_heading).text = "Reminder Updated Successfully"

        // Init the SDK.
        MobileAds.initialize(this,getString(R.string.admob_app_id))
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd!!.adUnitId = getString(R.string.add_reminder_successful_interstitial)
        mInterstitialAd!!.loadAd(AdRequest.Builder().build())
        // Start the timer
        timer().start()

    }


    // Custom Timer-CountDown Clas
    inner class timer{

        /**
         * These lookups run when a timer is constructed, so the layout must already be set, which
         * onCreate does first.
         */
        var timerHeading: TextView? =  findViewById(R.id.please_wait_heading)
        var timerContent: TextView? = findViewById(R.id.please_wait_timing)
        var goToHomeButton: Button? = findViewById(R.id.goToHomeButton)
        fun start(){
            val handler = Handler()
            // All four delays count from the same start call rather than from each other, so the
            // text reads 3, 2, 1 and 0 at one-second steps.
            handler.postDelayed({

                runOnUiThread {
                    timerContent!!.text = "3"
                }
            },1000)
            handler.postDelayed({

                runOnUiThread {
                    timerContent!!.text = "2"
                }
            },2000)
            handler.postDelayed({
                runOnUiThread {
                    timerContent!!.text = "1"
                }
            },3000)
            handler.postDelayed({
                runOnUiThread {
                    timerContent!!.text = "0"
                    timerHeading!!.visibility = View.GONE
                    timerContent!!.visibility = View.GONE
                    makeGoToHomeButtonActive()
                    showInterstialAd()
                }
            },4000)


        }
    }

    // Make The Go To Home Button Active
    fun makeGoToHomeButtonActive(){
        // Get The Button
        val homeButton: Button = findViewById(R.id.goToHomeButton)
        homeButton.isClickable = true
        homeButton.background = getDrawable(R.drawable.button_background_1)
        // Calling finish before starting Home removes this screen from the back stack.
        homeButton.setOnClickListener {
            finish()
            val goToHome = Intent(this, Home::class.java)
            goToHome.putExtra("from_add_reminder","1")
            startActivity(goToHome)
        }
    }


    // Interstitial
    fun showInterstialAd(){
        // If the ad has not loaded when the countdown ends, it is only logged and not shown later.
        if (mInterstitialAd!!.isLoaded)
            mInterstitialAd!!.show()
        else {
            Log.d(TAG, "The interstitial wasn't loaded yet.")
        }
    }

    //disable back button
    override fun onBackPressed() {
        //DO NOT CALL SUPER TO DISABLE BACK
    }


}
