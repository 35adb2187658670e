/*
 * Receives one channel's recognition text, with completed marking final, plus EPD values.
 */
package ai.telrebex.playground.stt.listener

interface RecognitionResultListener {
    fun onUpdated(stt: String, completed: Boolean)
    fun onUpdatedEpdData(on: Long, off: Long)
}
