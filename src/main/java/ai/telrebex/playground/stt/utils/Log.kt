/*
 * Wraps android.util.Log at four levels and puts the calling thread's name in brackets before each
 * message with no space, so debug with "ready" on the main thread logs "[main]ready".
 */
package ai.telrebex.playground.stt.utils

object Log {
    fun debug(tag: String, msg: String) {
        android.util.Log.d(tag, "[${Thread.currentThread().name}]" + msg)
    }
    fun info(tag: String, msg: String) {
        android.util.Log.i(tag, "[${Thread.currentThread().name}]" + msg)
    }

    fun warn(tag: String, msg: String) {
        android.util.Log.w(tag, "[${Thread.currentThread().name}]" + msg)
    }

    fun error(tag: String, msg: String) {
        android.util.Log.e(tag, "[${Thread.currentThread().name}]" + msg)
    }
}
