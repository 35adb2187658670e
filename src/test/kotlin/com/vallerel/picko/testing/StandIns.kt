package com.vallerel.picko.testing

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.navi.NaviServiceRig
import ai.telrebex.playground.service.navi.NaviService
import ai.telrebex.playground.service.location.fused.FusedLocationService
import android.Manifest
import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.vallerel.picko.device.ContactsProvider
import com.vallerel.picko.presentation.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor

/** Serves the app what the car and the device would: the stand-ins in stubs/, for the start and the tests. */
object StandIns {
    /** A car display: wide, landscape, 1 px a dp. */
    const val SCREEN = "w1920dp-h1080dp-land-mdpi"
    const val GLEO_RESPONSE = "ai.telrebex.playground.intent.action.APP_ACTION_RESPONSE"

    /** Speech, location, navigation (returned) and the contacts ("name:number,..."); the permissions granted. */
    fun serve(app: Application, contacts: String = ""): NaviService {
        val car = FusedLocationService.serveTo(app)
        SpeechService.serve(app)
        val navi = NaviServiceRig.serve(37.5665, 126.9780)
        ContactsProvider.serve(*contacts.split(',').filter { ':' in it }
            .map { it.substringBefore(':').trim() to it.substringAfter(':').trim() }.toTypedArray())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, "telrebex.car.permission.FUSED_LOCATION")
        // Animations end at once (the mic halo's infinite one too), so frames stop when the screen rests.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        resetComposeFrameClock()
        forgetDataStores()
        return navi
    }

    /** The app's DataStores are process singletons (preferencesDataStore): each test starts with new ones. */
    private fun forgetDataStores() =
        Class.forName("com.vallerel.picko.core.localstorage.di.LocalStorageModuleKt").declaredFields
            .filter { it.name.endsWith("\$delegate") }
            .forEach { ReflectionHelpers.setField(ReflectionHelpers.getStaticField<Any>(it), "INSTANCE", null) }

    /**
     * Compose keeps its main dispatcher and frame clock in a static bound to the first test's
     * Choreographer, which Robolectric replaces for every test: without this, no frame runs after
     * the first test of the JVM.
     */
    private fun resetComposeFrameClock() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        ReflectionHelpers.setField(dispatcher.frameClock, "choreographer", Choreographer.getInstance())
    }

    /** The car assistant's request: com.vallerel.picko.REQUEST_PICKUP with its ACTION_PARAM. */
    fun pickupIntent(app: Application, actionParam: String): Intent =
        Intent(app, MainActivity::class.java).setAction("com.vallerel.picko.REQUEST_PICKUP").putExtra("ACTION_PARAM", actionParam)
}
