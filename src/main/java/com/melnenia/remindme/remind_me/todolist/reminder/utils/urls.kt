/*
 * Builds the server endpoint addresses by appending each path to BASE_URL.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

// holds the URLs of the server endpoints
class urls {

    var BASE_URL = "https://reminders-backend.example:8080/"

    /**
     * Each endpoint is concatenated once at construction, so assigning a new BASE_URL afterwards
     * leaves these values unchanged.
     */
    val CREATE_REMINDER_URL = BASE_URL + "create_reminder"
    val UPDATE_REMINDER_URL = BASE_URL + "update_reminder"
    var LOGIN_URL = BASE_URL + "createAccount"
    var GET_ALL_MY_REMINDERS_FROM_SERVER = BASE_URL + "getAllMyReminders"
    var DELETE_REMINDER_URL = BASE_URL + "deleteReminder"
    var AUTO_LOGIN_URL = BASE_URL + "autoLogin"
    var GET_DOWNLOAD_URLS_FOR_ATTACHMENTS = BASE_URL + "getDownloadUrlsOfAttachments"
    var GET_REMINDER_DETAILS_USING_GENERATED_ID = BASE_URL + "getReminderDetailsUsingReminderGeneratedId"
}
