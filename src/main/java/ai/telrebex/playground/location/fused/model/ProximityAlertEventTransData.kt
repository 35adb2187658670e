/*
 * Parcelable form of an alert event that stores the transition as a raw Int instead of the enum.
 * Both sides handle the fields in the same order: the string id, then the int.
 */
package ai.telrebex.playground.location.fused.model

import android.os.Parcel
import android.os.Parcelable

data class ProximityAlertEventTransData(
    val alertId: String,
    val transitionType: Int
) : Parcelable {
    /**
     * A null id string makes requireNotNull throw IllegalArgumentException, so no event is built.
     */
    constructor(parcel: Parcel) : this(
        alertId = requireNotNull(parcel.readString()),
        transitionType = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alertId)
        parcel.writeInt(transitionType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProximityAlertEventTransData> {
        override fun createFromParcel(parcel: Parcel): ProximityAlertEventTransData =
            ProximityAlertEventTransData(parcel)

        override fun newArray(size: Int): Array<ProximityAlertEventTransData?> = arrayOfNulls(size)
    }
}
