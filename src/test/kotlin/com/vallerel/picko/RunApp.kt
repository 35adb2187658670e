package com.vallerel.picko

import com.vallerel.picko.presentation.main.MainActivity
import com.vallerel.picko.server.PickoStandInServer
import com.vallerel.picko.testing.ComposeTree
import com.vallerel.picko.testing.StandIns
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: MainActivity under Robolectric with the stand-ins, given what a person gives (README):
 * picko.actionParam (the assistant's REQUEST_PICKUP), picko.speech.sentence (what is said to the car),
 * picko.contacts ("name:number,..."), picko.passenger.position ("lat,lng", sent by the stand-in
 * server), picko.tap ("label|label|...", tapped in order; ComposeTree.MIC, 마이크, is the
 * microphone). Prints each screen's texts and writes a PNG per screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StandIns.SCREEN)
class RunApp {
    private var shown: List<String>? = null
    private var screens = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val navi = StandIns.serve(app, System.getProperty("picko.contacts").orEmpty())
        val server = PickoStandInServer().start()
        val intent = System.getProperty("picko.actionParam")?.let { StandIns.pickupIntent(app, it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun watch(millis: Long, until: () -> Boolean = { false }) {
            var left = millis
            while (true) {
                val texts = ComposeTree.texts()
                if (texts != shown) {
                    shown = texts
                    val png = ComposeTree.screenshot(activity, "screen-%02d".format(++screens))
                    println("SCREEN $screens: ${texts.joinToString(" | ")}\n  -> $png")
                }
                if (left <= 0 || until()) break
                Thread.sleep(20)
                ComposeTree.advance(100)
                left -= 100
            }
        }
        watch(2_500)
        System.getProperty("picko.tap").orEmpty().split('|').filter { it.isNotBlank() }.forEach { label ->
            watch(30_000) { ComposeTree.shows(label) }
            println("TAP \"$label\"")
            ComposeTree.click(label)
        }
        watch(5_000)
        shadowOf(app).broadcastIntents.filter { it.action == StandIns.GLEO_RESPONSE }
            .forEach { println("ASSISTANT received: ${it.getStringExtra("response")}") }
        server.texts.forEach { println("PASSENGER texted: $it") }
        navi.route?.let { println("CAR NAVIGATION route: ${it.poiName} (${it.latitude}, ${it.longitude})") }
        navi.screen?.let { println("CAR NAVIGATION screen: $it") }
        server.shutdown()
    }
}
