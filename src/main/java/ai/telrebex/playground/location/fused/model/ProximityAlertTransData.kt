/*
 * Parcelable form of a proximity alert request plus its id. Transitions are stored as Int codes,
 * TRANSITION_ENTER 1 and TRANSITION_EXIT 2, instead of enum values. writeToParcel and the Parcel
 * constructor handle the fields in the same order and end with the transition list as an int
 * array.
 */
package ai.telrebex.playground.location.fused.model

import android.os.Parcel
import android.os.Parcelable

data class ProximityAlertTransData(
    val alertId: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Float,
    val transitionTypes: List<Int>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        alertId = requireNotNull(parcel.readString()),
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        radiusMeters = parcel.readFloat(),
        transitionTypes = parcel.createIntArray()?.toList().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alertId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeFloat(radiusMeters)
        parcel.writeIntArray(transitionTypes.toIntArray())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProximityAlertTransData> {
        const val TRANSITION_ENTER = 1

        const val TRANSITION_EXIT = 2

        override fun createFromParcel(parcel: Parcel): ProximityAlertTransData =
            ProximityAlertTransData(parcel)

        override fun newArray(size: Int): Array<ProximityAlertTransData?> = arrayOfNulls(size)
    }
}
