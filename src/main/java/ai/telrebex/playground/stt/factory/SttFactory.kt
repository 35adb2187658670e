/*
 * Builds an Stt for a Mode: ON_DEVICE yields OnDeviceStt, and every other mode yields ServerStt,
 * which also receives the mode.
 */
package ai.telrebex.playground.stt.factory

import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.viewmodel.SttViewModel
import android.content.Context

class SttFactory(private val context: Context, private val sttViewModel: SttViewModel) {

    fun createStt(mode: Mode): Stt = when (mode) {
        Mode.ON_DEVICE -> OnDeviceStt(context, sttViewModel)
        else -> ServerStt(context, sttViewModel, mode)
    }
}
