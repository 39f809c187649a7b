package com.melnenia.remindme.remind_me.todolist.reminder

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import android.widget.Switch

import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper

/**
 * Settings screen. Holds only the alarm tone switch, stored as "1" or "0" under "alarm_tone".
 */
class settings : AppCompatActivity() {

    val TAG: String = "TAGSettings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Init All The Listeners For This Activity
        // OnClickListeners
        onBackButtonClicked()

        // Load Previous Settings If Available
        loadPreviousSettings()

        // Check For Any Changes in Sound Switch
        onSoundSwitchChanged()
    }

    fun onBackButtonClicked(){
        val backBtn: ImageView = findViewById<ImageView>(R.id.back_button_imageview)
        backBtn.setOnClickListener {
            finish()
        }
    }

    fun onSoundSwitchChanged(){
        val soundSwitch: Switch = findViewById(R.id.alarmToneSwitch)

        // Each toggle is written at once; there is no separate save step.
        soundSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.d(TAG,"Changed")
            if (isChecked)
                // If Pressed (User Wants To Enable Sound)
                preferences_helper(this).putIntoSettingsPreferences("alarm_tone", "1")
            else
                // If Pressed (User Wants To DISABLE Sound)
                preferences_helper(this).putIntoSettingsPreferences("alarm_tone", "0")
        }
    }

    /**
     * Must run before onSoundSwitchChanged. Otherwise setting isChecked here would fire the
     * listener and rewrite the stored value.
     */
    fun loadPreviousSettings(){
        val soundSwitch: Switch = findViewById(R.id.alarmToneSwitch)

        // Get From Preferences
        val alarmToneSettings: String = preferences_helper(this).getFromSettingsPreferences("alarm_tone", "NE")
        Log.d(TAG,alarmToneSettings)

        // "NE" means nothing has been stored yet. In that case, and for "0", the switch keeps its
        // layout default. Only "1" changes it.
        if(alarmToneSettings != "NE"){
            if(alarmToneSettings == "1"){
                soundSwitch.isChecked = true
            }

        }
    }
}
