/*
 * Gson maps ON_DEVICE and SERVER to "on_device" and "server"; DEFAULT aliases ON_DEVICE.
 */
package ai.telrebex.playground.stt.data

import com.google.gson.annotations.SerializedName

enum class InferenceSource {
    @SerializedName("on_device")
    ON_DEVICE,

    @SerializedName("server")
    SERVER;

    companion object {
        val DEFAULT = ON_DEVICE
    }
}
