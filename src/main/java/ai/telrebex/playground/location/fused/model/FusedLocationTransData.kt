/*
 * Carries one location fix across an Android Parcel as six primitive fields. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, and CREATOR hands
 * that constructor to the framework when it unparcels an instance.
 */
package ai.telrebex.playground.location.fused.model

import android.os.Parcel
import android.os.Parcelable

data class FusedLocationTransData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val heading: Float,
    val confidence: Float,
    val timestampMillis: Long
) : Parcelable {
    /**
     * The reads must match writeToParcel field for field; swapping any pair misaligns every value
     * read after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
        parcel.writeFloat(heading)
        parcel.writeFloat(confidence)
        parcel.writeLong(timestampMillis)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FusedLocationTransData> {
        override fun createFromParcel(parcel: Parcel): FusedLocationTransData =
            FusedLocationTransData(parcel)

        override fun newArray(size: Int): Array<FusedLocationTransData?> = arrayOfNulls(size)
    }
}
