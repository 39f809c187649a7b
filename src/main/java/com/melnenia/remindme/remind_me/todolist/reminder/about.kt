/*
 * About screen activity that shows its layout, makes the back arrow close the screen, and displays
 * the installed app's version name.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class about : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val backArrow = findViewById<ImageView>(R.id.back_arrow_icon_imageview)
        backArrow.setOnClickListener { finish() }

        /*Show the app version to the user*/
        updateVersionName()
    }

    fun updateVersionName() {
        try {
            // Looks up this app's own package; a NameNotFoundException only prints a stack trace
            // and leaves the version view unchanged.
            val pInfo = applicationContext.packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName


            val version_code_content = findViewById<TextView>(R.id.version_code_content)
            version_code_content.setVisibility(View.VISIBLE)
            // Concatenating with an empty string turns a null versionName into the text null.
            version_code_content.setText("" + version)

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }
}
