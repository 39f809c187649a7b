package com.melnenia.remindme.remind_me.todolist.reminder

import android.arch.persistence.room.Room
import android.content.Context
import android.os.Looper
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsServer
import com.melnenia.remindme.remind_me.todolist.reminder.common_functions.c_add_reminder
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.okhttpRequest
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper
import com.melnenia.remindme.remind_me.todolist.reminder.utils.urls
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Calendar

/** Helpers shared by the job tests. */
val app: Context get() = RuntimeEnvironment.getApplication()

/** Runs the main looper, 100 ms of its clock at a time, while background threads work, until [done] holds. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not reached in time" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

const val G_ID = "g-100000000001"

/** Stores a complete profile in the login preferences, as the app does after signing in. */
fun logIn(gId: String = G_ID) = preferences_helper(app).loadAllLoginVariablesInLoginPreferences(
    "2", "Ann Lee", "ann@example.com", "Ann", "Lee", gId, "female", "1", "2", "1990")

/** The app's Room database, opened for the test's own reads and writes. */
fun database(): AppDatabase =
    Room.databaseBuilder(app, AppDatabase::class.java, "reminders").allowMainThreadQueries().build()

/** A reminder due [daysAhead] days from today, of the given type ("0" on the date, "1" every day, "2" custom). */
fun reminder(id: String, title: String, type: String = "0", daysAhead: Int = 3, attachments: String = "None") =
    reminders_schema().apply {
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysAhead) }
        generated_id = id; this.title = title; description = "About $title"
        day = date.get(Calendar.DAY_OF_MONTH).toString(); month = (date.get(Calendar.MONTH) + 1).toString()
        year = date.get(Calendar.YEAR).toString()
        hours_1 = "9"; minutes_1 = "30"; seconds_1 = "0"
        hours_2 = "-1"; minutes_2 = "-1"; seconds_2 = "-1"; hours_3 = "-1"; minutes_3 = "-1"; seconds_3 = "-1"
        hours_4 = "-1"; minutes_4 = "-1"; seconds_4 = "-1"; hours_5 = "-1"; minutes_5 = "-1"; seconds_5 = "-1"
        remind_me_type = type; reminder_prenotification_required = if (type == "0") "1" else "0"
        reminder_gap_in_days = when (type) { "0" -> "-1"; "1" -> "0"; else -> "3" }
        no_of_notifications = if (type == "0") "2" else "1"
        names_of_attachments = attachments
        no_of_attachments = if (attachments == "None") "0" else (attachments.split("___").size - 1).toString()
        expiry_status = "0"
    }

fun store(vararg reminders: reminders_schema) = database().run { reminders.forEach { userDao().insertAll(it) }; close() }

/** A reminder of the account [gId], posted to create_reminder as the add screen does. */
fun heldByBackend(r: reminders_schema, gId: String) = with(r) {
    c_add_reminder().saveDataToCloud(arrayListOf(generated_id, title, description, day, month, year,
        hours_1, minutes_1, seconds_1, hours_2, minutes_2, seconds_2, hours_3, minutes_3, seconds_3, hours_4, minutes_4, seconds_4,
        hours_5, minutes_5, seconds_5, remind_me_type, reminder_prenotification_required, reminder_gap_in_days,
        no_of_notifications, no_of_attachments, names_of_attachments, "0", gId), ArrayList(), null, 0)
}

/** A server in the backend's place (same address and certificate) answering every call with [reply]. */
fun replyingBackend(reply: String): HttpServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 8080), 0).apply {
    httpsConfigurator = BackendServer.tls()
    createContext("/") { ex -> ex.requestBody.readAllBytes(); val b = reply.toByteArray()
        ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
    start()
}

/** What the backend holds for the logged-in account. */
fun serverReminders(): String = okhttpRequest().getResponseString(
    urls().GET_ALL_MY_REMINDERS_FROM_SERVER, arrayListOf("G_ID"), arrayListOf(G_ID))
