package ai.telrebex.playground.stt

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.listener.OnInitializeListener
import com.vallerel.picko.data.speech.pumpUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeechToTextTest {

    @Test
    fun stopAfterReleaseBindsNothingAgain() {
        val app = RuntimeEnvironment.getApplication()
        SpeechService.serve(app)
        var ready = false
        val stt = SpeechToText(app, Mode.ON_DEVICE)
        stt.initialize(object : OnInitializeListener {
            override fun onSuccess() { ready = true }
            override fun onFailure(errorType: ErrorType) = Unit
        })
        pumpUntil { ready }
        stt.release()
        stt.stop()
        var waited = 0
        pumpUntil { ++waited > 10 }
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }
}
