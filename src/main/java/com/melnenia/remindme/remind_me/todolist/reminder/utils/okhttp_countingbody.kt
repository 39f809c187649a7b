package com.melnenia.remindme.remind_me.todolist.reminder.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

/**
 * Wraps a request body and reports to the listener how many bytes have been written so far out of
 * the total, every time a chunk is written.
 */
class okhttp_countingbody(delegate: RequestBody, listener: Listener) : RequestBody() {

    private val delegate = delegate
    private val listener = listener

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // The delegate writes into a counting sink, which passes everything on to the real one
        val bufferedSink = Okio.buffer(CountingSink(sink))
        delegate.writeTo(bufferedSink)
        bufferedSink.flush()
    }

    private inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {

        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            listener.onRequestProgress(bytesWritten, contentLength())
        }
    }

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }
}
