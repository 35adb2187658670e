/*
 * Tests SpeechToText against a SpeechService served into the test application. The tests cover
 * stop and release, server-mode recognition of sent audio, and refusal of privileged calls. Each
 * test waits with pumpUntil on a flag or list that SDK callbacks write. In the server test, seen
 * is a synchronized list because several callbacks append to it.
 */
package ai.telrebex.playground.stt

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.data.RecognitionFinalResult
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.tts.TextToSpeech
import android.content.pm.ApplicationInfo
import com.vallerel.picko.data.speech.pumpUntil
import com.vallerel.picko.data.speech.serviceProcessDies
import com.vallerel.picko.data.speech.whileDefaultIsBusy
import com.vallerel.picko.device.AndroidKeyStoreStandIn
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeechToTextTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun stopThenReleaseReachesTheServiceAndStopAfterReleaseBindsNothingAgain() {
        SpeechService.serve(app)
        var ready = false
        val stt = SpeechToText(app, Mode.ON_DEVICE)
        stt.initialize(object : OnInitializeListener {
            override fun onSuccess() { ready = true }
            override fun onFailure(errorType: ErrorType) = Unit
        })
        pumpUntil { ready }
        // Records the stops counted so far, so the check below expects exactly one more.
        val stops = SpeechService.stops
        // stop and release run back to back inside whileDefaultIsBusy; the checks below require
        // the stop to still reach the service exactly once.
        whileDefaultIsBusy {
            stt.stop()
            stt.release()
        }
        var waited = 0
        // waited caps the wait at about 100 pump rounds, so a lost stop fails the assertion
        // instead of hanging.
        pumpUntil { SpeechService.stops > stops || ++waited > 100 }
        assertEquals(stops + 1, SpeechService.stops)
        // A stop after release must not bind again: after ten pump rounds, no service connection
        // may remain.
        stt.stop()
        waited = 0
        pumpUntil { ++waited > 10 }
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun serverModeReturnsTheResultForSentAudio() {
        // Only a privileged (here: system) app may send its own audio.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_SYSTEM
        SpeechService.serve(app)
        SpeechService.sentence = "김민수 데리러 가자"
        AndroidKeyStoreStandIn.install()
        val seen = Collections.synchronizedList(mutableListOf<String>())
        val stt = SpeechToText(app, Mode.SERVER)
        stt.initialize(object : OnInitializeListener {
            override fun onSuccess() = Unit
            override fun onFailure(errorType: ErrorType) { seen += "failed $errorType" }
        })
        stt.registerApp("picko-code", { seen += "signed in" }, { seen += "refused $it" })
        // Returns on the first entry, whether it is the sign-in result or an initialize failure.
        pumpUntil { seen.isNotEmpty() }
        stt.ambientAi.setRecognitionResultListener(object : AmbientAiRecognitionResultListener {
            override fun onUpdated(stt: String, speakerId: String, completed: Boolean) { if (completed) seen += stt }
            override fun onError(errorType: ErrorType) { seen += "error $errorType" }
            override fun onReadyToSendBuffer() { seen += "ready" }
            override fun onUpdatedEpdState(state: Int) = Unit
            override fun onUpdateRecognitionFinalResult(result: RecognitionFinalResult) = Unit
            override fun onUpdatedConversationInfo(id: String, seq: String) = Unit
        })
        // After this request, onReadyToSendBuffer adds "ready"; audio is sent only once that entry
        // is seen.
        stt.ambientAi.requestWithoutRecording()
        pumpUntil { seen.size >= 2 }
        stt.ambientAi.sendRecognitionAudio(ByteArray(3200), false)
        // The true flag marks this second 3200-byte chunk as the last, after which the completed
        // sentence arrives.
        stt.ambientAi.sendRecognitionAudio(ByteArray(3200), true)
        pumpUntil { seen.size >= 3 }
        // Order matters: sign-in, then ready, then the recognized sentence. Any error or failure
        // entry breaks the match.
        assertEquals(listOf("signed in", "ready", "김민수 데리러 가자"), seen)
        // The service's process dies: release still gives up the binding the system keeps for it.
        serviceProcessDies(app)
        stt.release()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun ambientAiAndCallApiRefuseACallerThatIsNotPrivileged() {
        SpeechService.serve(app)
        val stt = SpeechToText(app, Mode.SERVER)
        val tts = TextToSpeech(app, ai.telrebex.playground.tts.constant.Mode.SERVER)
        // The system flag is not set in this test, so each of the five calls must throw
        // SecurityException. Each call runs in its own assertThrows, so one call passing cannot
        // hide another.
        listOf(
            { stt.ambientAi.request() }, { stt.callApi.completeRxAudioSend() }, { tts.ambientAi.setSpeaker("Mina") },
            { tts.ambientAi.setIdentifier("picko") }, { tts.ambientAi.speak("안녕하세요") },
        )
            .forEach { call -> assertThrows(SecurityException::class.java) { call() } }
    }
}
