/*
 * Carries a response of five nullable strings through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR rebuilds each instance through that
 * constructor.
 */
package ai.telrebex.playground.navi

import android.os.Parcel
import android.os.Parcelable

data class ResponseParcel(
    val requestId: String?,
    val targetId: String?,
    val targetSdk: String?,
    val type: String?,
    val data: String?
) : Parcelable {
    // Parcelable 생성자
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The order here must match the reads in the secondary constructor, since the parcel holds no
     * field names; swapping two writes would silently swap their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeString(targetId)
        parcel.writeString(targetSdk)
        parcel.writeString(type)
        parcel.writeString(data)
    }

    /**
     * 0 means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ResponseParcel> {
        override fun createFromParcel(parcel: Parcel): ResponseParcel {
            return ResponseParcel(parcel)
        }

        override fun newArray(size: Int): Array<ResponseParcel?> {
            return arrayOfNulls(size)
        }
    }
}
