/*
 * Pads a non-negative single-digit number string with a leading zero and returns anything else,
 * including non-numeric text, unchanged.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

class numbers{

    val TAG:String = "LOGNumbers"
    
    fun getZeroPrefixedIfNumberIsSingleDigitPositiveNumber(number: String):String?{

        var returnNumber:String? = null

        try{
            var intNum = number.toInt()

            if (intNum<10 && intNum>=0){
                // The result is rebuilt from the parsed value, so both "7" and "007" give "07".
                returnNumber = "0"+intNum.toString()
            }else{
                returnNumber = number
            }

        }catch (e:Exception){
            returnNumber = number
        }

        return returnNumber
    }
}
