/*
 * Builds and posts the app's notifications on one channel: reminder alerts with Details, optional
 * Stop Ringing and Mark as Expired actions, a confirmation after early expiry, server-driven push
 * messages, and a foreground notification that is returned rather than posted. The constructor
 * does its setup in a fixed order. It subscribes the instance to the default EventBus, creates the
 * channel, prepares the tap PendingIntents and loads the alarm ringtone, falling back to the
 * notification tone. Random notification ids are drawn once per instance, so repeated posts from
 * one instance replace each other. create starts the ringtone and a stop event arriving through
 * EventBus ends it.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.util.Log

import com.melnenia.remindme.remind_me.todolist.reminder.Home
import com.melnenia.remindme.remind_me.todolist.reminder.R
import com.melnenia.remindme.remind_me.todolist.reminder.reminder_details
import com.melnenia.remindme.remind_me.todolist.reminder.services.mark_as_expired
import com.melnenia.remindme.remind_me.todolist.reminder.services.stopNotificationAlarmSound

import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class notification{

    val TAG   = "notifications"
    var context: Context
    var ringtone: Ringtone? = null

    /**
     * On API 26 and above, notifications built with this id only appear once
     * createNotificationChannel has registered it.
     */
    var CHANNEL_ID = "remind_me_notification_channel_1"
    /**
     * Drawn once per instance in 0..9999 and reused by every reminder and push posted from this
     * instance, so a newer one replaces the older on screen.
     */
    var NOTIFICATION_ID = Random().nextInt(10000)
    /**
     * Drawn separately and used only for the expiry confirmation.
     */
    var NOTIFICATION_ID_2 = Random().nextInt(100000)

    var notificationManager: NotificationManagerCompat? = null
    var onClickNotificationPendingIntent: PendingIntent? = null
    var actionDeatilsPendingIntent: PendingIntent? = null
    var actionStopRingingPendingIntent: PendingIntent? = null
    var actionMarkAsReminderPendingIntent: PendingIntent? = null
    var onClickFirebasePushNotificationPendingIntent: PendingIntent? = null


    constructor(given_context: Context){
        context = given_context
        // Subscribes this instance so onMessageEvent receives stopNotificationAlarmSound events
        // posted to the default bus.
        EventBus.getDefault().register(this)
        notificationManager = NotificationManagerCompat.from(context!!)

        // The channel and the tap PendingIntents must exist before create or the other builders
        // run, since they use CHANNEL_ID and dereference onClickNotificationPendingIntent with !!.
        createNotificationChannel()
        init_all_pendingIntent()
        var notification: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (notification == null) {
            // no default alarm tone, fall back to the notification tone
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // Resolved once here and reused by every play and stop on this instance.
        ringtone = RingtoneManager.getRingtone(context, notification)
    }

    /**
     * Running this for every new instance is harmless, because recreating a channel with an
     * existing id only updates its name and description, not its importance.
     */
    fun createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "REMINDER NOTIFICATION CHANNEL 1"
            val descriptionText = "This channel is providing all reminder notifications."
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                context!!.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Both intents target Home with request code 0 and no extras, so the system returns the same
     * PendingIntent for each field; variants that carry extras are made later with other request
     * codes.
     */
    fun init_all_pendingIntent(){
        val onClickNotificationIntent = Intent(context, Home::class.java).apply {

        }
        onClickNotificationPendingIntent = PendingIntent.getActivity(context,0,onClickNotificationIntent,0)

        val onClickFirebaseNotificationIntent = Intent(context, Home::class.java).apply {

        }
        onClickFirebasePushNotificationPendingIntent = PendingIntent.getActivity(context,0,onClickFirebaseNotificationIntent,0)

    }

    /**
     * Posts the reminder under NOTIFICATION_ID and always returns 1. Tapping opens Home and
     * dismissing it fires the stop-ringing service. The buttons appear in the order Details, Stop
     * Ringing (only with the alarm tone setting on), then Mark as Expired.
     */
    fun create(generated_id:String,title:String,body:String): Int {
        Log.d(TAG,"create(generated_id:String,title:String,body:String)")

        val actionDeatilsIntent = Intent(context!!, reminder_details::class.java).apply {
            putExtra("generated_reminder_id", generated_id)
        }
        // The Details and Mark as Expired request codes are this notification's id, so each
        // reminder's notification keeps its own extras. With FLAG_UPDATE_CURRENT, a call with the
        // same code replaces the extras of the matching PendingIntent.
        actionDeatilsPendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            actionDeatilsIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val actionStopRingingIntent = Intent(context!!, stopNotificationAlarmSound::class.java).apply {

        }
        // A fixed request code of 1 is enough because the intent carries no extras, so all
        // reminders share one stop-ringing PendingIntent.
        actionStopRingingPendingIntent = PendingIntent.getService(
            context,
            1,
            actionStopRingingIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        // Carries the notification id along with the reminder's id, title and body to the
        // mark_as_expired service. It does not clash with the Details PendingIntent, which uses
        // the same request code, because one targets an activity and the other a service.
        val actionMarkAsReminder = Intent(context!!, mark_as_expired::class.java).apply {
            putExtra("generated_reminder_id", generated_id)
            putExtra("notification_id" , NOTIFICATION_ID)
            putExtra("title" , title)
            putExtra("body" , body)
        }
        actionMarkAsReminderPendingIntent = PendingIntent.getService(
            context,
            NOTIFICATION_ID,
            actionMarkAsReminder,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context!!, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_small_icon)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
           builder.setColor(ContextCompat.getColor(context!!, R.color.white))
        }else{
            builder.setColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        }

        // With the stop-ringing service as delete intent, swiping the notification away has the
        // same effect as pressing Stop Ringing.
        builder.setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(onClickNotificationPendingIntent!!)
            .setDeleteIntent(actionStopRingingPendingIntent)
            .addAction(R.drawable.notification_details_icon, "Details",actionDeatilsPendingIntent!!)
            // Only a stored value of exactly "1" plays the tone and adds the Stop Ringing button;
            // any other value leaves both off.
            if (preferences_helper(context!!).getFromSettingsPreferences("alarm_tone","NE")=="1"){
                builder.addAction(R.drawable.ringing_icon,"Stop Ringing",actionStopRingingPendingIntent)
                playAlarmRingTone()
            }
            builder.addAction(R.drawable.expired_small_icon,"Mark as Expired",actionMarkAsReminderPendingIntent)

        notificationManager!!.notify(NOTIFICATION_ID, builder.build())
        return 1
    }

    /**
     * Posts a fixed confirmation under NOTIFICATION_ID_2 that opens Home when tapped and has no
     * action buttons.
     */
    fun create_notification_for_successfully_expired(){
        val builder = NotificationCompat.Builder(context!!, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_small_icon)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context!!, R.color.white))
        }else{
            builder.setColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        }

            builder.setContentTitle("Reminder Expired Successfully")
            .setContentText("Your request to pre expire the reminder is successfully completed")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(onClickNotificationPendingIntent!!)


        with(NotificationManagerCompat.from(context!!)) {
            notify(NOTIFICATION_ID_2, builder.build())
        }
    }

    /**
     * Shows a push message under NOTIFICATION_ID and always returns 1. For the tap target, later
     * flags win: share overrides review, which overrides redirect. For example, redirectFlag 1
     * with a link and button text, plus reviewFlag 1, gives a body tap that opens Home with review
     * set. The redirect button still keeps the redirect PendingIntent it was added with.
     */
    fun createFirebasePushNotification(title:String?,body:String?,redirectFlag: Int , RedirectingLink:String,RedirectButtonText:String,reviewFlag:Int,shareFlag:Int): Int {

        val builder = NotificationCompat.Builder(context!!, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_small_icon)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context!!, R.color.white))
        }else{
            builder.setColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        }

        builder.setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)

        // A link or button text of "0" counts as absent, so the redirect button is only added when
        // the flag is 1 and both strings hold other values.
        if (redirectFlag==1 && RedirectingLink!="0" && RedirectButtonText!="0") {
            val onClickFirebaseNotificationIntent = Intent(context, Home::class.java).apply {
                putExtra("redirect", RedirectingLink)
            }
                // Request codes 1, 2 and 3 keep the redirect, review and share PendingIntents
                // distinct, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one that has
                // the same code.
                onClickFirebasePushNotificationPendingIntent = PendingIntent.getActivity(
                    context,
                    1,
                    onClickFirebaseNotificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.setContentIntent(onClickFirebasePushNotificationPendingIntent!!)
                    .addAction(
                        R.drawable.redirect_icon,
                        RedirectButtonText,
                        onClickFirebasePushNotificationPendingIntent
                    )

                Log.d(TAG,"Created redirecting intent")
        }else{
            // Uses whatever the field holds at this point: the plain Home intent from setup, or
            // the last variant assigned by an earlier push on this instance.
            builder.setContentIntent(onClickFirebasePushNotificationPendingIntent!!)

        }

        if (reviewFlag==1){
            Log.d(TAG,"Review flag is 1")

            val onClickFirebaseNotificationIntent = Intent(context, Home::class.java).apply {
                putExtra("review", "1")
            }
            onClickFirebasePushNotificationPendingIntent = PendingIntent.getActivity(
                context,
                2,
                onClickFirebaseNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)

            builder.setContentIntent(onClickFirebasePushNotificationPendingIntent!!)

        }

        if (shareFlag==1){
            Log.d(TAG,"Share flag is 1")

            val onClickFirebaseNotificationIntent = Intent(context, Home::class.java).apply {
                putExtra("share", "1")
            }
            onClickFirebasePushNotificationPendingIntent = PendingIntent.getActivity(
                context,
                3,
                onClickFirebaseNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)

            builder.setContentIntent(onClickFirebasePushNotificationPendingIntent!!)
        }

        notificationManager = NotificationManagerCompat.from(context!!)
        notificationManager!!.notify(NOTIFICATION_ID, builder.build())
        return 1
    }

    fun playAlarmRingTone(){
        try {
            // A null ringtone makes !! throw inside the try, so a missing tone or a playback error
            // is only logged.
            ringtone!!.play()
        }
        catch (e:java.lang.Exception){
            Log.d(TAG,"Notification ringtone error "+e.toString())
        }
    }

    fun stopAlarmRingTone(){
        try {
            ringtone!!.stop()
        }
        catch (e:Exception){
            Log.d(TAG,"Notification ringtone error "+e.toString())

        }
    }

    /**
     * Delivered on the main thread, so the ringtone is stopped there whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: stopNotificationAlarmSound.MessageEvent) {
        Log.d(TAG,"Event received")
        stopAlarmRingTone()
    }

    /**
     * Builds but does not post a notification that stays after a tap, always using the primary
     * colour; the caller decides how it is shown.
     */
    fun getNotificationForForeground(): Notification {

        val notBuilder = NotificationCompat.Builder(context!!, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setColor(
                ContextCompat.getColor(context!!,
                R.color.colorPrimary))
            .setContentTitle("Remind me")
            .setContentText("Processing your reminders")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(false)

        var notification =notBuilder.build()
        return notification
    }

    /**
     * Cancels the fixed id 1337 rather than either random id; any failure is logged instead of
     * thrown.
     */
    fun removeForegroundNotification(){
        try {
            with(NotificationManagerCompat.from(context!!)) {
                cancel(1337)
            }
        }catch (e:Exception){
            Log.d(TAG,e.toString())
        }
    }

    /**
     * Reposts over NOTIFICATION_ID with fixed text. actionDeatilsPendingIntent is only set by
     * create, so calling this before create makes the !! throw.
     */
    fun update(){
        val builder = NotificationCompat.Builder(context!!, CHANNEL_ID)
            .setSmallIcon(R.drawable.clock_icon)
            .setContentTitle("Updated Test notification")
            .setContentText("notification Content")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(onClickNotificationPendingIntent!!)
            .addAction(R.drawable.clock_icon, "Details",actionDeatilsPendingIntent!!)

        with(NotificationManagerCompat.from(context!!)) {
            notify(NOTIFICATION_ID, builder.build())
        }
    }



}
