/*
 * UI-thread handler posted after the reminder fetch throws; it only hides the progress fragment.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

internal class GetAllMyRemindersErrorHandler(val task: GetAllMyRemindersTask) : (Home)->Unit {


    override fun invoke(home: Home) {
        task.home.please_wait_fragment_handler!!.unLaunchProgressFragment()

    }

}
