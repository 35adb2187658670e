/*
 * Passes fused location updates and errors from a binder callback stub on to every listener in the
 * given list, in list order.
 */
package ai.telrebex.playground.location.fused.service.stub

import ai.telrebex.playground.location.fused.callback.IFusedLocationCallback
import ai.telrebex.playground.location.fused.listener.FusedLocationListener
import ai.telrebex.playground.location.fused.mapper.toLocationData
import ai.telrebex.playground.location.fused.model.FusedLocationTransData
import ai.telrebex.playground.location.fused.utils.Logger
import ai.telrebex.playground.location.fused.utils.SdkTag

internal class FusedLocationCallback(private val listeners: List<FusedLocationListener>) : IFusedLocationCallback.Stub() {
    private val logTag = SdkTag.withPrefix(FusedLocationCallback::class.java.simpleName)

    override fun onChangeEvent(location: FusedLocationTransData?) {
        if (location != null){
            // Each listener gets its own toLocationData() result from the same transfer object. A
            // null location reaches no listener and is only logged.
            listeners.forEach { it.onChanged(location.toLocationData()) }
        } else Logger.logDebug(logTag, "onFusedLocationChanged location is null @@")
    }

    override fun onErrorEvent(errorMsg: String?) {
        // A null errorMsg still builds an Exception, with a null message, so listeners are
        // notified of every error event.
        listeners.forEach { it.onError(Exception(errorMsg)) }
    }
}
