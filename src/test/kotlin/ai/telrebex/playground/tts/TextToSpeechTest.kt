/*
 * Robolectric tests for TextToSpeech that append listener callbacks as strings to one shared list
 * and assert their exact order. Each test calls SpeechService.serve on the application,
 * initializes a TextToSpeech in one mode, then waits with pumpUntil on events or service counters.
 * The checks cover stopping during speech, a stop issued together with release, server mode after
 * registerApp, and bound connections after release.
 */
package ai.telrebex.playground.tts

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.tts.constant.ErrorType
import ai.telrebex.playground.tts.constant.Mode
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import com.vallerel.picko.data.speech.pumpUntil
import com.vallerel.picko.data.speech.serviceProcessDies
import com.vallerel.picko.data.speech.whileDefaultIsBusy
import com.vallerel.picko.device.AndroidKeyStoreStandIn
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextToSpeechTest {
    /**
     * Synchronized because callbacks append while the test thread reads, and every assertion
     * depends on the order of entries.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Records only start, stop, done and errors; ready and rms callbacks are dropped so the order
     * assertions never see them.
     */
    private val recorder = object : EventListener {
        override fun onStart() { events += "start" }
        override fun onStop() { events += "stop" }
        override fun onReady() = Unit
        override fun onDone() { events += "done" }
        override fun onUpdatedRms(rms: Double) = Unit
        override fun onError(errorType: ErrorType) { events += "error $errorType" }
    }

    @Test
    fun stopCutsTheSpeechShort() {
        val app = RuntimeEnvironment.getApplication()
        SpeechService.serve(app)
        val tts = TextToSpeech(app, Mode.ON_DEVICE)
        tts.initialize(object : OnInitializeListener {
            override fun onSuccess() { events += "ready" }
            override fun onFailure(errorType: ErrorType) { events += "failed $errorType" }
        })
        tts.addEventListener(recorder)
        tts.speak("목적지까지 안내를 시작합니다")
        pumpUntil { "start" in events }
        tts.stop()
        pumpUntil { "stop" in events }
        assertEquals(listOf("ready", "start", "stop"), events)
        // The app stops and releases in a row when a screen is left: that stop still reaches the service.
        tts.speak("경로를 다시 안내합니다")
        pumpUntil { events.size > 3 }
        // Snapshot of the service's stop count, so the check below demands exactly one more.
        val stops = SpeechService.stops
        whileDefaultIsBusy {
            tts.stop()
            tts.release()
        }
        // The counter caps the wait at about 100 pumps, so a stop that never arrives fails the
        // assertion rather than hanging.
        var waited = 0
        pumpUntil { SpeechService.stops > stops || ++waited > 100 }
        assertEquals(stops + 1, SpeechService.stops)
        // A stop after release binds nothing again.
        tts.stop()
        // Ten unconditional pumps give any stray rebind time to appear before the bound-connection
        // check.
        waited = 0
        pumpUntil { ++waited > 10 }
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun serverModeSpeaksAfterRegisterApp() {
        val app = RuntimeEnvironment.getApplication()
        SpeechService.serve(app)
        AndroidKeyStoreStandIn.install()
        val tts = TextToSpeech(app, Mode.SERVER)
        tts.initialize(object : OnInitializeListener {
            override fun onSuccess() = Unit
            override fun onFailure(errorType: ErrorType) { events += "failed $errorType" }
        })
        tts.registerApp("picko", "key", "Picko", { events += "signed in" }, { events += "refused $it" })
        pumpUntil { events.isNotEmpty() }
        // Added after sign-in, so the recorded order starts with the registerApp success.
        tts.addEventListener(recorder)
        tts.speak("픽업 장소에 도착했습니다")
        // Three events expected: signed in, start and done.
        pumpUntil { events.size >= 3 }
        assertEquals(listOf("signed in", "start", "done"), events)
        // The service's process dies: release still gives up the binding the system keeps for it.
        serviceProcessDies(app)
        tts.release()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }
}
