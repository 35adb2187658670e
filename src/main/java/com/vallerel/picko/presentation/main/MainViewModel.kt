/*
 * Turns a raw action parameter into a pickup request through the repository. A valid request
 * becomes a StartPickup effect. One that cannot be parsed gets a failure response through the
 * repository and causes no navigation.
 */
package com.vallerel.picko.presentation.main

import androidx.lifecycle.ViewModel
import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.GleoActionStatus
import com.vallerel.picko.data.gleo.repository.GleoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class MainViewModel @Inject constructor(
    private val gleoRepository: GleoRepository,
) : ViewModel() {

    /**
     * Each event goes to one collector once. The buffer holds effects sent before the screen
     * begins collecting.
     */
    private val _sideEffect = Channel<MainSideEffect>(Channel.BUFFERED)
    val sideEffect: Flow<MainSideEffect> = _sideEffect.receiveAsFlow()

    fun onPickupRequested(actionParam: String?) {
        val model = gleoRepository.parsePickupRequest(actionParam)
        // Null means the parameter could not be parsed, so only the failure response is sent.
        if (model == null) {
            gleoRepository.sendPickupResponse(
                GleoActionResponseModel(
                    status = GleoActionStatus.FAIL,
                    message = "I could not understand the pickup request.",
                ),
            )
            return
        }
        // trySend does not suspend, so the activity can call this directly from onCreate or
        // onNewIntent.
        _sideEffect.trySend(MainSideEffect.StartPickup(model))
    }
}
