/*
 * Holds one record's counts and metadata, and lets Android pass it between components as a
 * Parcelable. The secondary constructor rebuilds an instance by reading the fields in the same
 * order that writeToParcel writes them. CREATOR exposes that constructor to the framework.
 */
package com.talbeno.android.everomycareportal.data.pojo

import android.os.Parcel
import android.os.Parcelable

class CountDetailsData() : Parcelable {
    var rejectCount: Int? = null
    var internalName: String? = null
    var internalType: String? = null
    var documentTag: String? = null
    var recordDate: String? = null
    var recordID: Int? = null
    var viewStatus: String? = null
    var filterId: Int? = null

    /**
     * Reads must follow the write order: documentTag, rejectCount, internalName, internalType,
     * recordDate, recordID, viewStatus, filterId. Any mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        documentTag = parcel.readString()
        // readValue restores the boxed Int written by writeValue, so a null rejectCount comes back
        // as null; recordID works the same way.
        rejectCount = parcel.readValue(Int::class.java.classLoader) as? Int
        internalName = parcel.readString()
        internalType = parcel.readString()
        recordDate = parcel.readString()
        recordID = parcel.readValue(Int::class.java.classLoader) as? Int
        viewStatus = parcel.readString()
        filterId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentTag)
        parcel.writeValue(rejectCount)
        parcel.writeString(internalName)
        parcel.writeString(internalType)
        parcel.writeString(recordDate)
        parcel.writeValue(recordID)
        parcel.writeString(viewStatus)
        parcel.writeInt(filterId!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountDetailsData> {
        override fun createFromParcel(parcel: Parcel): CountDetailsData {
            return CountDetailsData(parcel)
        }

        override fun newArray(size: Int): Array<CountDetailsData?> {
            return arrayOfNulls(size)
        }
    }


}
