/*
 * Takes pickup-request intents, both at launch and when one is delivered to the running activity,
 * and passes their parameter to MainViewModel, which checks it and emits navigation effects. It
 * then hosts MainApp inside the app theme.
 */
package com.vallerel.picko.presentation.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

private const val ACTION_REQUEST_PICKUP = "com.vallerel.picko.REQUEST_PICKUP"

private const val EXTRA_ACTION_PARAM = "ACTION_PARAM"

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Scoped to this activity, so it is the same instance that MainApp gets through hiltViewModel.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Only on a fresh start, because after recreation the same launch intent would be handled
        // again and open a second pickup.
        if (savedInstanceState == null) {
            handleGleoAction(intent)
        }

        setContent {
            PickoTheme {
                MainApp()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleGleoAction(intent)
    }

    private fun handleGleoAction(intent: Intent) {
        // Every other action, including a plain launcher start, is ignored. A missing extra
        // reaches the view model as null.
        if (intent.action != ACTION_REQUEST_PICKUP) return
        Timber.d("Gleo action received: %s", intent.action)
        viewModel.onPickupRequested(intent.getStringExtra(EXTRA_ACTION_PARAM))
    }

}
