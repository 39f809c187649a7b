/*
 * Click handler that removes the item at its bound position from the shared preview list and
 * refreshes the preview adapter.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.view.View

class PreviewRemoveListener(private val holder: add_reminder.preview_adapter.NumberViewHolder, private val pos: Int): View.OnClickListener{
    override fun onClick(view: View?) {
        holder.adapter.reminder.result_list_for_preview.removeAt(pos)
            holder.adapter.reminder.preview_holder!!.notifyDataSetChanged()}

}
