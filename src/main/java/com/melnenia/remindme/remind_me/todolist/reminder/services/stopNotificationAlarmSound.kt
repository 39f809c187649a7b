/*
 * Posts a MessageEvent on the default EventBus as soon as the service is created, then stops
 * itself, so starting it only signals subscribers.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.greenrobot.eventbus.EventBus

class stopNotificationAlarmSound : Service() {

    class MessageEvent

    override fun onCreate() {
        EventBus.getDefault().post(MessageEvent())
        stopSelf()
        super.onCreate()
    }
    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }
}
