package com.melnenia.remindme.remind_me.todolist.reminder

/**
 * Same cleanup as the error path: only the progress fragment is dismissed.
 */
internal class GetAllMyRemindersFailureHandler(val ctx: GetAllMyRemindersTask) : (Home)->Unit {


    override fun invoke(home: Home) {
        val fragmentHandler = ctx.ctx.please_wait_fragment_handler
        fragmentHandler!!.unLaunchProgressFragment()
    }

}
