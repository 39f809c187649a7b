/*
 * Sends blocking HTTP calls through one OkHttpClient with 600-second connect, write and read
 * timeouts. getResponseString POSTs the multipart form in requestBody, or countingBody when that
 * is set, and returns the text. getResponseAsFileBytes returns a URL's raw bytes.
 */
package com.melnenia.remindme.remind_me.todolist.reminder.utils

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class okhttpRequest {

    private var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(600, TimeUnit.SECONDS)
        .writeTimeout(600, TimeUnit.SECONDS)
        .readTimeout(600, TimeUnit.SECONDS)
        .build()
    private val TAG = "okhttpRequest"

    // Custom body offers
    var countingBody: RequestBody? = null

    // Common body types
    var requestBody: MultipartBody.Builder? = MultipartBody.Builder().setType(MultipartBody.FORM)

    fun getResponseString(API_url: String,
                          listOfKeys: ArrayList<String>?, listOfValues: ArrayList<String>?): String {
        if (countingBody == null) {
            // Adds a placeholder part first so build() never sees an empty multipart body, which
            // OkHttp rejects.
            requestBody!!.addFormDataPart("fake", "fake")
            if (listOfKeys != null && listOfKeys.isNotEmpty()) {
                for (i in listOfKeys.indices) {
                    // Values are matched to keys by index, so listOfValues must be non-null and at
                    // least as long as listOfKeys.
                    requestBody!!.addFormDataPart(listOfKeys[i], listOfValues!![i])
                }
            }
        }
        var request = Request.Builder().url(API_url).post(requestBody!!.build()).build()

        if (countingBody!=null) {
            request =
                Request.Builder()
                    .url(API_url)
                    .post(countingBody!!)
                    .build()
        }
        // execute() blocks until a response arrives or a timeout fires, so callers must run this
        // off the Android main thread.
        val response = client.newCall(request).execute()
        return response.body()!!.string()
    }

    @Throws(IOException::class)
    fun getResponseAsFileBytes(API_url: String): ByteArray? {
        val request: Request =
            Request.Builder()
                .url(API_url)
                .build()
        // Request.Builder defaults to GET, and the whole body is read into memory.
        val response = client.newCall(request).execute()
        return response.body()!!.bytes()
    }


}
