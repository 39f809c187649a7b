/*
 * UI-thread callback that only hides the task's please-wait progress fragment and does nothing
 * else.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

internal class GetAllMyRemindersFailureHandler(val task: GetAllMyRemindersTask) : (Home)->Unit {


    override fun invoke(home: Home) {
        task.home.please_wait_fragment_handler!!.unLaunchProgressFragment()
    }

}
