/*
 * Carries the result of an iProov check (pass flag, base64 image and failure reason) and flattens
 * it into an Android Parcel. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.ixrerex.nv.models

import android.os.Parcel
import android.os.Parcelable

import com.ixrerex.commons.PersistWith

import java.io.Serializable

import kotlinx.serialization.Serializable as KSerializable

@PersistWith("IproovValidateModel")
@KSerializable
data class IproovValidateModel(
    val passed: Boolean = false,
    val imageBase64: String = "",
    val failureReason: String = ""
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IproovValidateModel> = object : Parcelable.Creator<IproovValidateModel> {

            override fun createFromParcel(source: Parcel?): IproovValidateModel {
                return IproovValidateModel (
                    passed = source?.readInt() != 0 ,
                    imageBase64 = source?.readString() ?: "",
                    failureReason = source?.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<IproovValidateModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // passed travels as the int 1 or 0, and createFromParcel restores it by comparing that int
        // with zero; a null string read back becomes "".
        parcel.writeInt(if(passed) 1 else 0)
        parcel.writeString(imageBase64)
        parcel.writeString(failureReason)
    }

}
