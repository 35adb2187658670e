/*
 * Wraps Android logging at four levels. Each message gets the current thread's name in brackets,
 * and the tag is passed through unchanged.
 */
package ai.telrebex.playground.navi.helper.utils

import android.util.Log

object NaviLogger {

    fun debug(tag: String, msg: String) {
        Log.d(tag, "[${Thread.currentThread().name}]${msg}")
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, "[${Thread.currentThread().name}]${msg}")
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, "[${Thread.currentThread().name}]${msg}")
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, "[${Thread.currentThread().name}]${msg}")
    }
}
