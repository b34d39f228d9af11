/*
 * Holds an iProov token, URL and product type, and converts them to and from an Android Parcel and
 * a JSON string. The parcel carries no field names, so writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.ixrerex.nv.models

import android.os.Parcel
import android.os.Parcelable

import com.ixrerex.commons.PersistWith

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import java.io.Serializable

import kotlinx.serialization.Serializable as KSerializable

@PersistWith("IproovTokenModel")
@KSerializable
data class IproovTokenModel (
    val token: String = "",
    val url: String = "",
    val productType: String = "iproov_standard"
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IproovTokenModel> = object : Parcelable.Creator<IproovTokenModel> {

            // Reads the strings in the order writeToParcel wrote them. A null parcel or null
            // string becomes "", so productType becomes "" here rather than its declared default.
            override fun createFromParcel(source: Parcel?): IproovTokenModel {
                return IproovTokenModel (
                    source?.readString() ?: "",
                    source?.readString() ?: "",
                    source?.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<IproovTokenModel?> = arrayOfNulls(size)
        }

        /**
         * Keys missing from the JSON take the constructor defaults.
         */
        fun fromString(string: String) : IproovTokenModel = Json {
            isLenient = true
        }.decodeFromString<IproovTokenModel>(string)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(url)
        parcel.writeString(productType)
    }

}
