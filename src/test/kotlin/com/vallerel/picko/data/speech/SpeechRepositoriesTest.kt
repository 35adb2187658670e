package com.vallerel.picko.data.speech

import ai.telrebex.playground.caas.service.speech.SpeechService
import android.app.Application
import android.content.ComponentName
import android.os.Looper
import com.vallerel.picko.data.speech.datasource.SpokenPickupParser
import com.vallerel.picko.data.speech.datasource.TelrebexSpeechTextSource
import com.vallerel.picko.data.speech.model.SpeechRecognitionError
import com.vallerel.picko.data.speech.model.SpeechRecognitionEvent.Failed
import com.vallerel.picko.data.speech.repositoryimpl.SpeechRecognitionRepositoryImpl
import com.vallerel.picko.data.speech.repositoryimpl.TelrebexSpeechSynthesisRepository
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (the SDK's replies and the app's coroutines live there) until [done]. */
fun pumpUntil(done: () -> Boolean) {
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/**
 * Runs [block] while every thread of Dispatchers.Default is held, so that what it launches there
 * (the SDK's calls to the service) runs only after it returns: the order a busy car can give.
 */
fun whileDefaultIsBusy(block: () -> Unit) {
    val threads = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    val held = CountDownLatch(threads)
    val gate = CountDownLatch(1)
    repeat(threads) { CoroutineScope(Dispatchers.Default).launch { held.countDown(); gate.await() } }
    held.await()
    try { block() } finally { gate.countDown() }
}

/** The speech service's process dies: each bound connection hears it as Android tells it. */
fun serviceProcessDies(app: Application) = shadowOf(app).boundServiceConnections
    .forEach { it.onServiceDisconnected(ComponentName(app, SpeechService::class.java)) }

/** Runs [block] on the main dispatcher, as the app's view models do, and waits for its result. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> onMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Main).async { block() }
    pumpUntil { result.isCompleted }
    return result.getCompleted()
}

/** The app's speech repositories, wired as Hilt wires them, against the stand-in speech service. */
@RunWith(RobolectricTestRunner::class)
class SpeechRepositoriesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val recognition = SpeechRecognitionRepositoryImpl(TelrebexSpeechTextSource(app), SpokenPickupParser())

    @Before
    fun serve() {
        SpeechService.serve(app)
        SpeechService.spoken.clear()
    }

    @Test
    fun silenceEndsInTheTimeoutError() {
        SpeechService.sentence = null
        assertEquals(Failed(SpeechRecognitionError.Timeout), onMain { recognition.listen().toList() }.last())
    }

    @Test
    fun speakIsTrueWhenSpokenAndFalseWhenTheServiceRefuses() {
        val synthesis = TelrebexSpeechSynthesisRepository(app)
        assertTrue(onMain { synthesis.speak("민수님을 태우러 갑니다") })
        assertFalse(onMain { synthesis.speak(" ") })
        assertEquals(listOf("민수님을 태우러 갑니다"), SpeechService.spoken)
    }
}
