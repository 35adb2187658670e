package com.vallerel.picko.presentation.main

import ai.telrebex.playground.caas.service.speech.SpeechService
import android.content.Intent
import com.vallerel.picko.R
import com.vallerel.picko.server.PickoStandInServer
import com.vallerel.picko.testing.ComposeTree
import com.vallerel.picko.testing.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = StandIns.SCREEN)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = app.getString(id)
    private fun shows(id: Int) = text(id) in ComposeTree.texts()

    @Before
    fun serve() {
        StandIns.serve(app, "민수:010-1234-5678")
        SpeechService.spoken.clear()
    }

    /** For the tests that open the flow, which looks up the place and the spots. */
    private val server = PickoStandInServer()

    @After
    fun silence() {
        SpeechService.sentence = null
        server.shutdown()
    }

    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Through the intro to Home's voice screen, as a person does on the first launch. */
    private fun launchToVoice() = launch().also {
        ComposeTree.until { shows(R.string.home_intro_start) }
        ComposeTree.click(text(R.string.home_intro_start))
        ComposeTree.until { shows(R.string.home_voice_title) }
    }

    @Test
    fun splashThenHome() {
        launch()
        assertTrue(shows(R.string.splash_tagline))
        ComposeTree.advance(1_400)
        assertTrue(shows(R.string.splash_tagline))
        ComposeTree.until { shows(R.string.home_intro_title) }
        assertFalse(shows(R.string.splash_tagline))
    }

    @Test
    fun introOnFirstLaunchOnlyUntilStart() {
        launchToVoice().pause().stop().destroy()
        launch()
        ComposeTree.until { shows(R.string.home_voice_title) }
        assertFalse(shows(R.string.home_intro_title))
    }

    @Test
    fun aSpokenRequestOpensTheFlowAndAnUnclearOneIsAnnouncedAndHeardAgain() {
        server.start()
        SpeechService.sentence = "음 잘 모르겠어"
        launchToVoice()
        ComposeTree.until { SpeechService.spoken.isNotEmpty() }
        assertEquals(listOf(text(R.string.voice_announce_not_understood)), SpeechService.spoken.toList())
        SpeechService.sentence = "강남역에서 민수 태워줘"
        ComposeTree.until { inFlow() }
    }

    @Test
    fun anUnclearRequestIsHeardAgainAtMostTwice() {
        SpeechService.sentence = "음 잘 모르겠어"
        launchToVoice()
        ComposeTree.until(30_000) { SpeechService.spoken.size == 3 }
        ComposeTree.advance(10_000)
        assertEquals(3, SpeechService.spoken.size)
    }

    @Test
    fun theAssistantsRequestOpensTheFlowAndAnInvalidOneIsRefused() {
        server.start()
        val controller = launch(StandIns.pickupIntent(app, """{"passenger":"민수","place":"강남역"}"""))
        ComposeTree.until { inFlow() }
        assertTrue(refusals().isEmpty())
        controller.newIntent(StandIns.pickupIntent(app, """{"passenger":" "}"""))
        ComposeTree.idle()
        assertEquals(1, refusals().size)
    }

    private fun refusals() = shadowOf(app).broadcastIntents.filter { it.action == StandIns.GLEO_RESPONSE }
        .map { it.getStringExtra("response")!! }.filter { "\"status\":\"fail\"" in it && "could not understand" in it }

    /** Neither Splash nor Home: the pickup flow's screens. */
    private fun inFlow() = ComposeTree.texts().isNotEmpty() &&
        listOf(R.string.splash_tagline, R.string.home_intro_title, R.string.home_voice_title).none(::shows)
}
