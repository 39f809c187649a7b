// Stand-in for Anko's doAsync / uiThread (the library isn't served here): runs a task
// on a background thread, logs (and does not rethrow) anything it throws, and lets the task hand
// work back to the main thread together with the receiver it was started on.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** What a doAsync task sees as `this`: the object doAsync was called on. */
class AnkoAsyncContext<T>(val receiver: T)

private const val TAG = "doAsync"

private val threadCount = AtomicInteger()

private val backgroundPool: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "doAsync-" + threadCount.incrementAndGet()).apply { isDaemon = true }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [task] on a background thread; a throwable from it is logged, not rethrown. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(this)
    return backgroundPool.submit(Callable<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            Log.e(TAG, "Background task failed", t)
        }
    })
}

/**
 * Runs [f] with the receiver on the main thread: at once when already there, otherwise posted.
 * Skipped (returns false) when the receiver is an Activity that is finishing.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val target = receiver
    if (target is Activity && target.isFinishing) return false
    runOnMain {
        if (!(target is Activity && target.isFinishing)) f(target)
    }
    return true
}

private fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
}
