package com.ixrevan.sns.core.data.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A server message as it arrives: its type, and its payload left as JSON for
 * SNSMessage.ServerMessage.parse to read into the payload class of that type.
 */
data class ServerMessageEnvelope(
    @SerializedName("type") val type: String?,
    @SerializedName("payload") val payload: JsonElement?
)
