package com.melnenia.remindme.remind_me.todolist.reminder.services

import android.app.job.JobParameters
import android.app.job.JobService
import android.arch.persistence.room.Room
import android.os.Build
import android.util.Log
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.AppDatabase
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.reminders_schema
import com.melnenia.remindme.remind_me.todolist.reminder.room_database.setted_reminders_timing_schema
import com.melnenia.remindme.remind_me.todolist.reminder.utils.alarms
import com.melnenia.remindme.remind_me.todolist.reminder.utils.notification
import org.jetbrains.anko.doAsync
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

class daily_reminder_processing : JobService() {
    var noti: notification? = null
    val datePattern = "dd-MM-yyyy"
    val TAG = "LOGReminderProcessing"


    override fun onCreate() {
        noti = notification(this)
        Log.d(TAG, "daily reminder processing service started")
        super.onCreate()
    }


    override fun onStopJob(params: JobParameters?): Boolean {
        stopForeground()
        // true asks the scheduler to run the job again after it was stopped early.
        return true

    }

    fun stopForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // noti is set in onCreate and again in onStartJob, so it is non-null whenever this
            // runs.
            noti!!.removeForegroundNotification()
            stopForeground(true)
        }
        this.stopSelf()
    }

    override fun onDestroy() {
        stopForeground()
        super.onDestroy()
    }

    override fun onStartJob(params: JobParameters?): Boolean {

        noti = notification(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above, the service must be promoted to the foreground while it works.
            // stopForeground removes the notification again only on those versions.
            startForeground(1337, noti!!.getNotificationForForeground())
        }

        startProcess(params)

        // true tells the scheduler that work continues on another thread after this method
        // returns.
        return true
    }

    fun startProcess(params: JobParameters?) {
        // Room rejects queries on the main thread by default, so all database work in this pass
        // runs on this background block, and the service is stopped only after the loop ends.
        doAsync {
            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java, "reminders"
            ).build()

            val db_obj = db.userDao()
            var all_users = db_obj.getAll_unexpired_reminders()
            var des_date_string: String
            var generated_id: String
            var h1: String?
            var h2: String?
            var h3: String?
            var h4: String?
            var h5: String?
            var m1: String?
            var m2: String?
            var m3: String?
            var m4: String?
            var m5: String?

            var i = 0
            while (i < all_users.size) {
                var obj = all_users[i]

                generated_id = obj.generated_id


                // The parts are not zero-padded. Parsing with "dd-MM-yyyy" still accepts
                // single-digit day and month because "-" separates the fields.
                des_date_string =
                    obj.day.toString() + "-" + obj.month.toString() + "-" + obj.year.toString()

                h1 = obj.hours_1
                h2 = obj.hours_2
                h3 = obj.hours_3
                h4 = obj.hours_4
                h5 = obj.hours_5

                m1 = obj.minutes_1
                m2 = obj.minutes_2
                m3 = obj.minutes_3
                m4 = obj.minutes_4
                m5 = obj.minutes_5


                // A reminder whose date is already past is marked expired without a time check. A
                // reminder dated today is also marked expired once its latest hour has passed.
                if (isReminderExpired_compare_dates(des_date_string, todaysDate) == 0) {

                    if (isReminderExpired_compare_time(
                            des_date_string,
                            todaysDate,
                            h1,
                            h2,
                            h3,
                            h4,
                            h5,
                            m1,
                            m2,
                            m3,
                            m4,
                            m5
                        ) == 0
                    ) {
                        Log.d(TAG, "reminder is not expired")

                        // Only types "0", "1" and "2" are handled. Any other value leaves the
                        // reminder untouched and unexpired.
                        when (obj.remind_me_type) {

                            "0" -> {
                                handleOnlyOnGivenDateNotifications(
                                    obj,
                                    des_date_string

                                )


                            }

                            "1" -> {
                                handleEveryDayNotifications(obj, des_date_string)

                            }

                            "2" -> {
                                handleCustomNotification(obj, des_date_string)
                            }
                        }


                    } else {
                        Log.d(TAG, "reminder is expired --- reason - after time")
                        db_obj.set_reminder_as_expired(generated_id)

                    }


                } else {
                    Log.d(TAG, "reminder is expired --- reason - after date")
                    db_obj.set_reminder_as_expired(generated_id)


                }

                i++
            }







            // This runs on the background thread once every reminder has been handled. It tells
            // the scheduler the job is done and stops the service.
            db.close()
            jobFinished(params, false)
            stopForeground()
        }
    }


    /**
     * This is recomputed on every read in the default time zone. Two reads across midnight can
     * return different dates.
     */
    val todaysDate: String
        get() {
            val myCalendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat(datePattern, Locale.getDefault())
            val tempDate = dateFormat.format(myCalendar.time)
            return tempDate
        }


    fun isReminderExpired_compare_dates(
        des_date_string: String,
        todays_date_string: String
    ): Int {


        /*
         *
         * 0 means reminder is not expired
         * 1 means reminder is expired
         *
         * */

        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val des = sdf.parse(des_date_string)
        var today = sdf.parse(todays_date_string)

        return if (des == today) {
            //same date therefore reminder is not expired

            0

        } else if (today.after(des)) {
            //todays date is after expired date therefore reminder is expired
            1

        } else {
            //desdate is after today's date therefore, reminder is not expired
            0

        }
    }

    fun isReminderExpired_compare_time(
        des_date_string: String,
        todays_date_string: String,
        h1: String?,
        h2: String?,
        h3: String?,
        h4: String?,
        h5: String?,
        m1: String?,
        m2: String?,
        m3: String?,
        m4: String?,
        m5: String?
    ): Int {


        /*
         *
         * 0 means reminder is not expired
         * 1 means reminder is expired
         *
         * */


        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val des = sdf.parse(des_date_string)
        var today = sdf.parse(todays_date_string)

        // The time check only applies when the destination date is today. Any other date returns 0
        // here, because a past date was already handled by the date check.
        return if (des == today) {
            // If any of the five hour slots is null, the reminder is treated as not expired.
            if (h1 != null && h2 != null && h3 != null && h4 != null && h5 != null) {
                var times = ArrayList<Int>()

                // "-1" marks an unused slot. If all five are "-1", the list stays empty and the
                // reminder is kept.
                if (h1 != "-1") {
                    times.add(Integer.parseInt(h1))
                }
                if (h2 != "-1") {
                    times.add(Integer.parseInt(h2))
                }
                if (h3 != "-1") {
                    times.add(Integer.parseInt(h3))
                }
                if (h4 != "-1") {
                    times.add(Integer.parseInt(h4))
                }
                if (h5 != "-1") {
                    times.add(Integer.parseInt(h5))
                }
                if (times.size > 0) {
                    //latest notification hour has already passed today therefore reminder is expired
                    if (times.max()!! < SimpleDateFormat("HH").format(Date()).toString().toInt()) {
                        1
                    } else {
                        0
                    }
                } else {
                    0
                }
            } else {
                0
            }

        } else {
            0

        }
    }


    fun handleOnlyOnGivenDateNotifications(obj: reminders_schema, des_date: String) {

        var timeOfNotification = ArrayList<Int>()

        var _hours: Int
        var _minutes = 0
        var _seconds: Int
        _hours = 10 //assuming default reminder time as 10 am
        _seconds = 0
        _minutes = 0


        // If the first slot is "-1", the alarm uses the 10:00:00 default. Otherwise its hour,
        // minute and second must all parse as integers.
        if (obj!!.hours_1 != "-1") {
            _hours = obj!!.hours_1.toInt() // default value is 10
            _minutes = obj!!.minutes_1.toInt() // default value is 0
            _seconds = obj!!.seconds_1.toInt() // default value is 0
        }


        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)
        //on given date therefore use today's date


        //considering pre-notification ...two types ---- 3 days prior, 1 day prior
        if (obj.reminder_prenotification_required == "1") {

            //checking pre-notification required??


            val date_formatter = SimpleDateFormat(datePattern, Locale.getDefault())
            val des_date_obj = date_formatter.parse(des_date)


            val milis = des_date_obj.time
            // 86400000 ms is one day, so these are the dates one day and three days before the
            // destination. The else-if chain creates at most one alarm per run, and the
            // pre-notifications take precedence over the destination day.
            val _1days_prior_milis = milis - 86400000
            val _1days_prior_date_obj = getDateUsingMilis(_1days_prior_milis)

            val _3days_prior_milis = milis - (86400000 * 3)
            val _3days_prior_date_obj = getDateUsingMilis(_3days_prior_milis)


            //todays date is one day prior to destination date
            if (isDatesAreEquale(_1days_prior_date_obj, todaysDate)) {

                //create alarm
                //only one notification will be created as preference given to pre-notification
                Log.d(TAG, "Exact Notification alarm creation --- case 1")

                // The alarm still carries the destination date; only the title marks it as a
                // pre-notification.
                createAlarm(
                    timeOfNotification,
                    0,
                    1,
                    0,
                    obj.generated_id.toString(),
                    des_date,
                    "Prenotification - " + obj.title,
                    obj.description
                )


                //todays date is three days prior to destination date
            } else if (isDatesAreEquale(_3days_prior_date_obj, todaysDate)) {
                //create alarm
                //only one notification will be created as preference given to pre-notification
                Log.d(TAG, "Exact Notification alarm creation --- case 2")


                createAlarm(
                    timeOfNotification,
                    0,
                    1,
                    0,
                    obj.generated_id.toString(),
                    des_date,
                    "Prenotification - " + obj.title,
                    obj.description
                )


                //todays date is destination date
            } else if (isDatesAreEquale(todaysDate, des_date)) {
                //actual notification will be created
                Log.d(TAG, "Exact Notification alarm creation --- case 3")

                createAlarm(
                    timeOfNotification,
                    0,
                    1,
                    0,
                    obj.generated_id.toString(),
                    des_date,
                    obj.title,
                    obj.description
                )


            }

        } else {

            //no need to process as prenotification is not required...only one notification of today's date will be created


            if (isDatesAreEquale(todaysDate, des_date)) {

                //actual notification will be created
                Log.d(TAG, "Exact Notification alarm creation --- case 4")

                createAlarm(
                    timeOfNotification,
                    0,
                    1,
                    0,
                    obj.generated_id.toString(),
                    des_date,
                    obj.title,
                    obj.description
                )

            } else {
                Log.d(TAG, "OnGivenDate : Don't do anything as todays date is not destination date")

                //don't do anything as todays date is not given date


            }


        }


    }


    fun isDatesAreEquale(first_date: String, second_date: String): Boolean {
        val date_formatter = SimpleDateFormat(datePattern, Locale.getDefault())


        val first_date_obj = date_formatter.parse(first_date)
        val second_date_obj = date_formatter.parse(second_date)

        // Parsed dates are compared rather than strings, so "5-3" and "05-03" forms of the same
        // day match.
        if (first_date_obj == second_date_obj) {
            return true
        } else {
            return false
        }
    }

    fun getDateUsingMilis(milliSeconds: Long): String {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(datePattern, Locale.getDefault())

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar = Calendar.getInstance()
        // The result is formatted in the default time zone, so subtracting whole days from a
        // local-midnight value gives a local date.
        calendar.setTimeInMillis(milliSeconds)
        return formatter.format(calendar.time)
    }


    fun handleEveryDayNotifications(obj: reminders_schema, des_date_string: String) {

        var timeOfNotification = ArrayList<Int>()

        var notification_noTimes = obj.no_of_notifications

        var _hours: Int
        var _minutes: Int
        var _seconds: Int


        //all five timings are collected, createAlarm uses only as many as needed


        _hours = 6 //assuming default reminder time as 6 am
        _seconds = 0
        _minutes = 0


        // Each slot falls back to its own default: 6, 10, 14, 18 and 22 o'clock. This means all
        // five triples are always present, whatever the count.
        if (obj!!.hours_1 != "-1") {
            _hours = obj!!.hours_1.toInt() // default value is 6
            _minutes = obj!!.minutes_1.toInt() // default value is 0
            _seconds = obj!!.seconds_1.toInt() // default value is 0
        }


        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 10 //assuming default reminder time as 10 am
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_2 != "-1") {
            _hours = obj!!.hours_2.toInt() // default value is 10
            _minutes = obj!!.minutes_2.toInt() // default value is 0
            _seconds = obj!!.seconds_2.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 14 //assuming default reminder time as 2 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_3 != "-1") {
            _hours = obj!!.hours_3.toInt() // default value is 2 pm which is 14
            _minutes = obj!!.minutes_3.toInt() // default value is 0
            _seconds = obj!!.seconds_3.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 18 //assuming default reminder time as 6 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_4 != "-1") {
            _hours = obj!!.hours_4.toInt() // default value is 6 pm which is 18
            _minutes = obj!!.minutes_4.toInt() // default value is 0
            _seconds = obj!!.seconds_4.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 22 //assuming default reminder time as 10 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_5 != "-1") {
            _hours = obj!!.hours_5.toInt() // default value is 10 pm which is 22
            _minutes = obj!!.minutes_5.toInt() // default value is 0
            _seconds = obj!!.seconds_5.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        //every day therefore use un expired todays date


        if (isReminderExpired_compare_dates(des_date_string, todaysDate) == 0) {
            createAlarm(
                timeOfNotification,
                1,
                obj.no_of_notifications.toInt(),
                0,
                obj.generated_id.toString(),
                des_date_string,
                obj.title,
                obj.description
            )
        } else {
            Log.d(TAG, "EveryDay : Don't do anything as reminder is expired")

        }


    }


    fun handleCustomNotification(obj: reminders_schema, des_date_string: String) {

        var timeOfNotification = ArrayList<Int>()


        var no_of_days =
            obj.reminder_gap_in_days //how many days after reminder to be created again

        var notification_noTimes = obj.no_of_notifications

        var _hours: Int
        var _minutes: Int
        var _seconds: Int


        //all five timings are collected, createAlarm uses only as many as needed

        _hours = 6 //assuming default reminder time as 6 am
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_1 != "-1") {
            _hours = obj!!.hours_1.toInt() // default value is 6
            _minutes = obj!!.minutes_1.toInt() // default value is 0
            _seconds = obj!!.seconds_1.toInt() // default value is 0
        }


        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 10 //assuming default reminder time as 10 am
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_2 != "-1") {
            _hours = obj!!.hours_2.toInt() // default value is 10
            _minutes = obj!!.minutes_2.toInt() // default value is 0
            _seconds = obj!!.seconds_2.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 14 //assuming default reminder time as 2 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_3 != "-1") {
            _hours = obj!!.hours_3.toInt() // default value is 2 pm which is 14
            _minutes = obj!!.minutes_3.toInt() // default value is 0
            _seconds = obj!!.seconds_3.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 18 //assuming default reminder time as 6 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_4 != "-1") {
            _hours = obj!!.hours_4.toInt() // default value is 6 pm which is 18
            _minutes = obj!!.minutes_4.toInt() // default value is 0
            _seconds = obj!!.seconds_4.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)


        _hours = 22 //assuming default reminder time as 10 pm
        _seconds = 0
        _minutes = 0


        if (obj!!.hours_5 != "-1") {
            _hours = obj!!.hours_5.toInt() // default value is 10 pm which is 22
            _minutes = obj!!.minutes_5.toInt() // default value is 0
            _seconds = obj!!.seconds_5.toInt() // default value is 0
        }

        timeOfNotification.add(_hours)
        timeOfNotification.add(_minutes)
        timeOfNotification.add(_seconds)



        // Dates are compared as parsed values, so a destination later than today still counts as
        // not expired.
        if (isReminderExpired_compare_dates(des_date_string, todaysDate) == 0) {

            //fetching last created notification date and updating it according to frequency


            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java, "reminders"
            ).build()

            val db_obj = db.userDao()
            var all_setted_reminders: List<setted_reminders_timing_schema>

            all_setted_reminders = db_obj.getLastReminderDateForGivenGeneratedId(obj.generated_id)
            db.close()


            // If no alarm was ever recorded for this reminder, alarms are created right away.
            // Otherwise alarms are created only on the day when the last recorded date plus the
            // gap equals today.
            if (all_setted_reminders.size != 0) {


                var dateString =
                    all_setted_reminders[0].todays_date
                //case is already executed

                var frequency = obj.reminder_gap_in_days.toInt()

                // This is Long arithmetic, so gaps of 30, 60 and 365 days stay positive.
                var milis = frequency * 24L * 60 * 60 * 1000

                var date_formatter = SimpleDateFormat(datePattern, Locale.getDefault())
                val des_date = date_formatter.parse(dateString)



                val des_milis = des_date.time
                val next_date_milis = des_milis + milis
                val next_date_obj = getDateUsingMilis(next_date_milis)


                // Alarms fire only when the next date is exactly today. If a run is missed on that
                // day, this branch does not catch up later.
                if (isDatesAreEquale(next_date_obj, todaysDate)) {

                    createAlarm(
                        timeOfNotification,
                        2,
                        notification_noTimes.toInt(),
                        no_of_days.toInt(),
                        obj.generated_id.toString(),
                        des_date_string,
                        obj.title,
                        obj.description
                    )

                } else {
                    //reminder creation date is not set to todays date

                    //do nothing


                }


            } else {


                createAlarm(
                    timeOfNotification,
                    2,
                    notification_noTimes.toInt(),
                    no_of_days.toInt(),
                    obj.generated_id.toString(),
                    des_date_string,
                    obj.title,
                    obj.description
                )


            }


        } else {
            Log.d(TAG, "Custom Notification : Don't do anything as reminder is expired")

        }


    }


    fun createAlarm(
        timeOfNotification: ArrayList<Int>?,
        typeOfNotification: Int,//can be 0 ->only on given date, 1-> everyday, 2-> custom
        no_of_notifications: Int, //number of notifications to be created in a day
        gap_in_days: Int, // number of days between two reminders
        generated_id: String, //rmid
        des_date: String, //destination date of reminder
        titleOfNotification: String, //title
        bodyOfNotification: String


    ) {


        if (timeOfNotification != null) {

            val db = Room.databaseBuilder(
                applicationContext,
                AppDatabase::class.java, "reminders"
            ).build()

            val db_obj = db.userDao()


            var i = 0

            //timeOfNotification holds hours, minutes, seconds triples
            var h = 0
            var m = 1
            var s = 2

            // timeOfNotification is a flat list of hour, minute, second triples.
            // no_of_notifications must not exceed the number of triples: 1 for the given-date case
            // and 5 for the other cases. A larger count reads past the end of the list and throws.
            while (i < no_of_notifications) {
                val hours_temp = timeOfNotification!![h].toString()
                val minutes_temp = timeOfNotification!![m].toString()
                val seconds_temp = timeOfNotification!![s].toString()


                // The duplicate check is keyed on today's date as well as the id and time. Running
                // the job again on the same day creates no second alarm, but the same time on the
                // next day counts as new.
                var check_present = db_obj.isReminderCreatedAlready(
                    generated_id,
                    hours_temp,
                    minutes_temp,
                    seconds_temp,
                    todaysDate
                )


                if (check_present > 0) {
                    // already created
                    Log.d(TAG, "Alarm is already setted")


                } else {

                    // create alarm

                    Log.d(TAG, "Creating alarm")


                    // Each draw is in 0..999999, so the sum is in 0..2999997. For example, 12 +
                    // 500000 + 999999 gives 1500011. Ids are not checked against earlier ones.
                    var r1 = Random().nextInt(1000000)
                    var r2 = Random().nextInt(1000000)
                    var r3 = Random().nextInt(1000000)

                    var id = r1 + r2 + r3

                    alarms(this).set_reminder_alarm(
                        id,
                        generated_id,
                        timeOfNotification[h].toString(),
                        timeOfNotification[m].toString(),
                        timeOfNotification[s].toString(),
                        des_date,
                        titleOfNotification,
                        bodyOfNotification

                    )
                }

                h = h + 3
                m = m + 3
                s = s + 3
                i = i + 1
            }
            db.close()

        }//end-if



    }//end-create alarm


}
