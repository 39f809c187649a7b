/*
 * Collects gender and birth date after sign-in, then passes them on with the identity data to the
 * account-creation screen. onCreate reads identity extras into fields, saves a user document to
 * the Firestore "users" collection, fills the name and email views and the year spinner, and wires
 * the buttons. The gender buttons set GENDER. The Done button reads the spinners into DAY, MONTH
 * and YEAR, runs the checks in order, and starts creatingYourAccount only when every check passes.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.login

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.utils.network
import com.melnenia.remindme.remind_me.todolist.reminder.utils.snakBar
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class login_AdditionalData : AppCompatActivity() {
    /**
     * These identity fields are copied from the starting intent in getDataFromPreviousActivity and
     * stay null for any missing extra.
     */
    private var EMAIL: String? = null
    private var DISPLAYED_NAME: String? = null
    private var FIRST_NAME: String? = null
    private var FAMILY_NAME: String? = null
    private var G_ID: String? = null

    /**
     * Stays null until a gender button is clicked; male sets 0 and female sets 1.
     */
    private var GENDER: Int? = null
    /**
     * These are written only by getDataFromSpinnersAndSetItInGlobalVariables on a Done click, and
     * MONTH holds the spinner position, not its text.
     */
    private var DAY: String? = null
    private var MONTH: String? = null
    private var YEAR: String? = null

    private var TAG = "additionalData"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login__additional_data)

        // Must run before populateNameContentAndEmailContent, which reads the fields this call
        // fills.
        getDataFromPreviousActivity()
        populateNameContentAndEmailContent()
        populateYearSpinner()
        onClickGenderButtons()
        onClickDoneButton()
    }

    fun getDataFromPreviousActivity() {
        val intent = intent
        DISPLAYED_NAME = intent.getStringExtra("DISPLAYED_NAME")
        EMAIL = intent.getStringExtra("EMAIL")
        FIRST_NAME = intent.getStringExtra("FIRST_NAME")
        FAMILY_NAME = intent.getStringExtra("FAMILY_NAME")
        G_ID = intent.getStringExtra("G_ID")

        // Firestore Operations
        try {
            // add stores a new document with a generated ID on each call, so every run of onCreate
            // writes another user document.
            val db = FirebaseFirestore.getInstance()
            val user: MutableMap<String, Any> = HashMap()
            // The map takes non-null values, so each field is concatenated onto an empty string; a
            // null field is stored as the text "null".
            user.put("email", "" + EMAIL)
            user.put("displayed_name", "" + DISPLAYED_NAME)
            user.put("first_name", "" + FIRST_NAME)
            user.put("last_name", "" + FAMILY_NAME)
            db.collection("users")
                .add(user)
                .addOnSuccessListener { documentReference ->
                    Log.d(TAG, "DocumentSnapshot added with ID: " + documentReference.id)
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "Error adding document", e)
                }

        } catch (e: java.lang.Exception) {
            // Only exceptions thrown while setting up the write end up here; a failed write is
            // reported to the failure listener instead.
            Log.d(TAG, "Fire Store :- " + e.toString())
        }

    }

    fun populateNameContentAndEmailContent() {
        // A null first or family name is shown as the text "null".
        findViewById<TextView>(R.id.nameContent).text = "$FIRST_NAME" + " " + FAMILY_NAME
        findViewById<TextView>(R.id.emailContent).text = EMAIL
    }

    fun populateYearSpinner() {
        val yearList = ArrayList<String>()
        // Position 0 is the "Year" placeholder, which the Done checks reject. The loop adds 100
        // years from 2018 down to 1919, giving 101 entries.
        yearList.add("Year")
        for (i in 2018 downTo 1919) {
            yearList.add("" + i)
        }
        val yearAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList)
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val yearSpinner = findViewById<Spinner>(R.id.yearSpinner)
        yearSpinner.adapter = yearAdapter
    }

    fun onClickGenderButtons() {
        val maleButton = findViewById<Button>(R.id.maleButton)
        val femaleButton = findViewById<Button>(R.id.femaleButton)
        // Each listener styles its own button as active and the other as passive, so only one
        // looks selected.
        maleButton.setOnClickListener {
            activeTheButton(maleButton)
            passiveTheButton(femaleButton)
            GENDER = 0
        }
        femaleButton.setOnClickListener {
            activeTheButton(femaleButton)
            passiveTheButton(maleButton)
            GENDER = 1
        }
    }

    fun activeTheButton(button: Button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.white))
        button.background = ContextCompat.getDrawable(this, R.drawable.button_background_3)
    }

    fun passiveTheButton(button: Button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.black))
        button.background = ContextCompat.getDrawable(this, R.drawable.button_background_2)
    }

    fun onClickDoneButton() {
        findViewById<Button>(R.id.doneButton).setOnClickListener {
            // The && chain stops at the first false check, so the snackbar for the earliest
            // failing check is the one shown. The spinners are read only after a gender is chosen,
            // and ValidateKappaLaw receives the values that were just read.
            if (network().isNetworkConnected(this)) {
                if (validateGender() && getDataFromSpinnersAndSetItInGlobalVariables() && validateLoginData() && ValidateKappaLaw(
                        DAY,
                        MONTH,
                        YEAR
                    )) {
                    startAccountCreatingActivity()
                }
            } else {
                snakBar().create(findViewById<ConstraintLayout>(R.id.login_additional_data_layout), "No Internet Connection")
            }
        }
    }

    fun validateLoginData(): Boolean {
        // Runs the same date checks as the spinner step and also checks GENDER, without showing a
        // message.
        if (GENDER != null && DAY != null && DAY != "Day" && MONTH != null && MONTH != "0" && YEAR != null && YEAR != "Year") {
            return true
        }
        return false
    }

    fun validateGender(): Boolean {
        if (GENDER == null) {
            snakBar().create(findViewById<ConstraintLayout>(R.id.login_additional_data_layout), "Select Your Gender")
            return false
        } else {
            return true
        }
    }

    fun getDataFromSpinnersAndSetItInGlobalVariables(): Boolean {

        DAY = findViewById<Spinner>(R.id.daySpinner).selectedItem.toString()
        // A month position of 0 is treated as the placeholder. Position 3 becomes "3" and is
        // parsed as MM.
        MONTH = findViewById<Spinner>(R.id.monthSpinner).selectedItemPosition.toString()
        YEAR = findViewById<Spinner>(R.id.yearSpinner).selectedItem.toString()

        if (DAY == null || DAY == "Day" || MONTH == null || MONTH == "0" || YEAR == null || YEAR == "Year") {
            snakBar().create(findViewById<ConstraintLayout>(R.id.login_additional_data_layout), "Enter Your Birth Date")
            return false
        } else {
            return true
        }
    }

    fun startAccountCreatingActivity() {
        val intent = Intent(this, creatingYourAccount::class.java)
        intent.putExtra("DISPLAYED_NAME", DISPLAYED_NAME)
        intent.putExtra("FIRST_NAME", FIRST_NAME)
        intent.putExtra("FAMILY_NAME", FAMILY_NAME)
        intent.putExtra("EMAIL", EMAIL)
        intent.putExtra("G_ID", G_ID)

        // GENDER is sent as the string "0" or "1".
        intent.putExtra("GENDER", "" + GENDER)
        intent.putExtra("DAY", DAY)
        intent.putExtra("MONTH", MONTH)
        intent.putExtra("YEAR", YEAR)
        startActivity(intent)
    }

    fun ValidateKappaLaw(day: String?, month: String?, year: String?): Boolean { // format of the day Month and Year will be :-  DD-MM-YYYY

        if (day != null && month != null && year != null) {

            val current_date = Calendar.getInstance().time
            // Formatting the current time and parsing it back drops the time of day, so both dates
            // fall at local midnight and their difference is a whole number of days.
            val dateFormat = SimpleDateFormat("dd-MM-yyyy")
            val current_DATE = dateFormat.parse(dateFormat.format(current_date))
            // For example, day "7", month "3" and year "2000" form "7-3-2000", which the
            // dd-MM-yyyy pattern parses.
            val birth_date = dateFormat.parse(day + "-" + month + "-" + year)

            // Divides by an average year of 365.25 days, so leap days count: a 13th birthday is
            // 4748 or 4749 days, about 13.0, and the check below passes from about then on.
            val age = (current_DATE.time - birth_date.time) / (1000 * 60 * 60 * 24f * 365.25f)

            Log.d(TAG, "Calculated Age :- " + age + "  Current Date :- " + current_DATE + "  Birth Date :- " + birth_date)

            // The test is strictly greater than 13. An age of 12.9 shows the snackbar and returns
            // false.
            if (age > 13) {
                return true
            } else {
                snakBar().create(findViewById<ConstraintLayout>(R.id.login_additional_data_layout), "Your age must be more than 13 for completing the login")
            }

            return false
        }

        // Reached only if an argument is null. In the Done flow this cannot happen, because the
        // earlier checks have already rejected null values.
        Log.d(TAG, "Null Date Error")
        return false
    }
}
