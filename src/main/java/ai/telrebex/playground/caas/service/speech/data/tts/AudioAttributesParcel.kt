/*
 * Wraps a platform AudioAttributes so it can travel through a Parcel. writeToParcel stores it with
 * writeParcelable, and CREATOR rebuilds the wrapper through the secondary constructor, which reads
 * it back with readAudioAttributes. The read must mirror that write, and a missing value raises
 * BadParcelableException instead of producing a wrapper.
 */
package ai.telrebex.playground.caas.service.speech.data.tts

import android.media.AudioAttributes
import android.os.BadParcelableException
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

internal class AudioAttributesParcel(val audioAttributes: AudioAttributes) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readAudioAttributes())

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeParcelable(audioAttributes, flags)
    }

    /**
     * Zero means no file descriptors or other special objects are declared in the contents.
     */
    override fun describeContents(): Int = 0

    val attributes: AudioAttributes
        get() = audioAttributes

    val flag: Int
        get() = audioAttributes.flags

    val content: Int
        get() = audioAttributes.contentType

    val usage: Int
        get() = audioAttributes.usage

    companion object CREATOR : Parcelable.Creator<AudioAttributesParcel> {
        override fun createFromParcel(parcel: Parcel): AudioAttributesParcel = AudioAttributesParcel(parcel)

        override fun newArray(size: Int): Array<AudioAttributesParcel?> = arrayOfNulls(size)
    }
}

/**
 * Uses the typed readParcelable overload on API 33 and later and the deprecated untyped one below
 * that; both branches throw rather than return null.
 */
@Suppress("DEPRECATION")
private fun Parcel.readAudioAttributes(): AudioAttributes =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        readParcelable(AudioAttributes::class.java.classLoader, AudioAttributes::class.java)
            ?: throw BadParcelableException("AudioAttributes in Parcel was null")
    } else {
        // writeParcelable stores the class name before the data, so it has to be read the same way
        readParcelable(AudioAttributes::class.java.classLoader)
            ?: throw BadParcelableException("AudioAttributes in Parcel was null")
    }
