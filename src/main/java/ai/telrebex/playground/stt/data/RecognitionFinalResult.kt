/*
 * Bundles epdOn/epdOff, a list of results, a speaker and an inference source defaulting to
 * ON_DEVICE.
 */
package ai.telrebex.playground.stt.data

data class RecognitionFinalResult(
    val epdOn: Long = 0,
    val epdOff: Long = 0,
    val results: List<RecognitionResult> = emptyList(),
    val speaker: Speaker = Speaker(),
    val inferenceSource: InferenceSource = InferenceSource.DEFAULT
)
