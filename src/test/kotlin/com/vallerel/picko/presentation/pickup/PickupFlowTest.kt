package com.vallerel.picko.presentation.pickup

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.navi.NaviServiceRig
import ai.telrebex.playground.service.navi.NaviService
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.vallerel.picko.R
import com.vallerel.picko.core.network.quota.KakaoApi
import com.vallerel.picko.core.network.quota.KakaoQuotaGuardImpl
import com.vallerel.picko.presentation.main.MainActivity
import com.vallerel.picko.server.PickoStandInServer
import com.vallerel.picko.testing.ComposeTree
import com.vallerel.picko.testing.StandIns
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The pickup flow (jobs A5-A14) as MainActivity runs it on a car-sized screen, opened by the
 * assistant's request; PNGs of the steps go to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StandIns.SCREEN)
class PickupFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun text(id: Int) = app.getString(id)

    private var controller: ActivityController<MainActivity>? = null

    /** The assistant's request for [passenger] (at [place]) with the phone's [contacts] ("name:number,..."). */
    private fun start(passenger: String, place: String?, contacts: String, before: () -> Unit = {}): ActivityController<MainActivity> {
        StandIns.serve(app, contacts)
        before()
        val param = JSONObject().put("passenger", passenger).apply { if (place != null) put("place", place) }
        return Robolectric.buildActivity(MainActivity::class.java, StandIns.pickupIntent(app, param.toString())).setup().also {
            controller = it
            activity = it.get()
            ComposeTree.idle()
        }
    }

    @After
    fun close() {
        SpeechService.sentence = null
        server.shutdown()
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        ComposeTree.idle()
    }

    private fun shows(id: Int) = ComposeTree.until { text(id) in ComposeTree.texts() }

    private lateinit var activity: MainActivity

    private fun png(name: String) = ComposeTree.screenshot(activity, name)

    @Test
    fun severalContactsGoToContactAndTheChosenOneGoesOn() {
        start("민수", null, "민수:010-1111-2222,민수:010-3333-4444,지우:010-5555-6666")
        shows(R.string.contact_result_title)
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), "010-1111-2222" in texts && "010-3333-4444" in texts && "010-5555-6666" !in texts)
        png("pickup-contact")
        // No place in the request: the chosen contact goes on to the voice retry.
        ComposeTree.click("010-3333-4444")
        shows(R.string.pickup_voice_retry_overlay)
    }

    @Test
    fun noContactEndsTheFlow() {
        start("민수", "강남역", "지우:010-5555-6666")
        ComposeTree.until(done = ::atHome)
        // The assistant is answered once, with the failure.
        val reply = shadowOf(app).broadcastIntents.filter { it.action == StandIns.GLEO_RESPONSE }.map { it.getStringExtra("response")!! }
        assertTrue(reply.toString(), reply.single().let { "\"status\":\"fail\"" in it && "No contact named 민수" in it })
    }

    @Test
    fun withoutTheContactsPermissionItsRationaleComesFirstAndTheGrantGoesOn() {
        server.start()
        start("지우", "서울역", "지우:010-5555-6666") { shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS) }
        shows(R.string.permission_contact_title)
        assertNull(shadowOf(activity).lastRequestedPermission)
        ComposeTree.click(text(R.string.notice_confirm))
        // The system's request, allowed by the driver.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shows(R.string.nearby_title)
    }

    private fun atHome() = ComposeTree.texts().let { texts ->
        (text(R.string.home_intro_title) in texts || text(R.string.home_voice_title) in texts) &&
            text(R.string.main_contact_loading) !in texts
    }

    @Test
    fun noPlaceOpensTheVoiceRetryAndASpokenRequestRestartsTheFlow() {
        server.start()
        start("지우", null, "지우:010-5555-6666")
        shows(R.string.pickup_voice_retry_overlay)
        png("pickup-voice-retry")
        SpeechService.sentence = "서울역에서 지우 태워줘"
        ComposeTree.click(ComposeTree.MIC)
        ComposeTree.until { ComposeTree.texts().any { it.startsWith("서울역 북쪽") } }
        assertTrue(text(R.string.pickup_voice_retry_overlay) !in ComposeTree.texts())
    }

    // --- with the stand-in server (Picko, Kakao Local, Kakao directions) and navigation service ---

    private val server = PickoStandInServer()

    /** Opens the flow for 지우 at 서울역 with the server and the navigation service up, on to Nearby. */
    private lateinit var navi: NaviService

    private fun toNearby(): ActivityController<MainActivity> {
        server.start()
        val controller = start("지우", "서울역", "지우:010-5555-6666") { navi = NaviServiceRig.serve(37.5547, 126.9707) }
        shows(R.string.nearby_title)
        return controller
    }

    private fun spot() = ComposeTree.texts().first { it.startsWith("서울역 북쪽") }

    /** Nearby → Link → link sent → the passenger's position → Spot. */
    private fun toSpot(): ActivityController<MainActivity> {
        val controller = toNearby()
        ComposeTree.click(spot())
        shows(R.string.link_description)
        ComposeTree.click(text(R.string.contact_action_send_a11y))
        ComposeTree.until { server.lastToken != null }
        server.passengerAt(37.5560, 126.9720)
        shows(R.string.spot_start_navigation)
        return controller
    }

    @Test
    fun nearbyListsTheSpotsAndTheChosenOneGoesToLink() {
        toNearby()
        assertTrue(ComposeTree.texts().count { it.startsWith("서울역 ") } >= 2)
        png("pickup-nearby")
        ComposeTree.click(spot())
        shows(R.string.link_description)
        png("pickup-link")
    }

    @Test
    fun theLinkIsSentAndThePassengersPositionOpensSpot() {
        toSpot()
        val session = server.sessions.getValue(server.lastToken!!)
        assertTrue(server.texts.single(), server.texts.single().startsWith("to 01055556666"))
        // The car's position goes to the passenger.
        ComposeTree.until { session.vehicle != null }
    }

    @Test
    fun spotShowsTheRouteAndStartNavigationHandsItToTheCar() {
        toSpot()
        shows(R.string.spot_reason)
        png("pickup-spot")
        ComposeTree.click(text(R.string.spot_start_navigation))
        shows(R.string.navigation_complete)
        ComposeTree.until { navi.route != null }
    }


    private fun toDriving(): ActivityController<MainActivity> = toSpot().also {
        ComposeTree.click(text(R.string.spot_start_navigation))
        shows(R.string.navigation_complete)
    }

    @Test
    fun completeClosesTheSessionAndCancelAsksFirst() {
        toDriving()
        val token = server.lastToken!!
        png("pickup-driving")
        ComposeTree.click(text(R.string.navigation_cancel_request))
        shows(R.string.cancel_dialog_title)
        png("pickup-cancel-dialog")
        ComposeTree.click(text(R.string.cancel_dialog_continue))
        ComposeTree.until { text(R.string.cancel_dialog_title) !in ComposeTree.texts() }
        assertTrue(server.sessions.containsKey(token))
        ComposeTree.click(text(R.string.navigation_complete))
        shows(R.string.complete_title)
        png("pickup-complete")
        ComposeTree.until { !server.sessions.containsKey(token) }
    }

    @Test
    fun cancelConfirmedCancelsTheSessionAndEndsTheFlow() {
        toDriving()
        val session = server.sessions.getValue(server.lastToken!!)
        ComposeTree.click(text(R.string.navigation_cancel_request))
        ComposeTree.click(text(R.string.cancel_dialog_confirm))
        ComposeTree.until { session.endReason != null && atHome() }
    }

    @Test
    fun guideOpensTheNavigationScreenAndEndsTheFlow() {
        toDriving()
        ComposeTree.click(text(R.string.navigation_complete))
        ComposeTree.click(text(R.string.complete_guide))
        ComposeTree.until { navi.screen != null && atHome() }
    }

    @Test
    fun aUsedUpKakaoQuotaShowsItsNoticeAndEndsTheFlow() {
        start("지우", "서울역", "지우:010-5555-6666") {
            // The day's keyword searches used up, in the app's own DataStore.
            val store = Class.forName("com.vallerel.picko.core.localstorage.di.LocalStorageModuleKt")
                .getMethod("access\$getAppDataStore", Context::class.java).invoke(null, app)
            @Suppress("UNCHECKED_CAST")
            runBlocking { KakaoQuotaGuardImpl(store as DataStore<Preferences>).tryConsume(KakaoApi.LocalKeywordSearch, KakaoApi.LocalKeywordSearch.dailyLimit) }
        }
        shows(R.string.notice_kakao_quota_title)
        png("pickup-notice-quota")
        ComposeTree.click(text(R.string.notice_confirm))
        ComposeTree.until(done = ::atHome)
    }

    @Test
    fun aFailedLinkShowsItsNotice() {
        toNearby()
        ComposeTree.click(spot())
        server.shutdown()
        ComposeTree.click(text(R.string.contact_action_send_a11y))
        shows(R.string.notice_link_send_failed_title)
        png("pickup-notice-link-failed")
        ComposeTree.click(text(R.string.notice_close))
        shows(R.string.link_description)
    }

    @Test
    fun leavingTheFlowAbandonsTheSession() {
        val controller = toNearby()
        ComposeTree.click(spot())
        ComposeTree.click(text(R.string.contact_action_send_a11y))
        // The link is sent and the app waits on the socket (its token stored).
        ComposeTree.until { server.lastToken?.let { server.sessions[it]?.sockets?.isNotEmpty() } == true }
        val session = server.sessions.getValue(server.lastToken!!)
        controller.pause().stop().destroy()
        ComposeTree.until { session.endReason != null }
    }

}
