/*
 * Models the JSON messages exchanged with the server, where every message carries a string "type"
 * taken from its subclass's Type enum. Server messages are decoded here and client messages are
 * built here to be sent. ServerMessage.parse first reads an envelope holding the type and payload,
 * then picks the concrete subclass by comparing the type string and decodes the payload into that
 * subclass's nested Payload. Messages without data are singleton objects, and input that cannot be
 * matched or decoded becomes Unknown instead of an exception.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixrevan.log.Logger
import com.ixrevan.log.e
import com.ixrevan.log.logTag
import com.ixrevan.log.logger.d
import kotlinx.parcelize.Parcelize

/**
 * The type string lives on the base class under the key "type", so every subclass, including the
 * payload-less objects, carries its wire type.
 */
sealed class SNSMessage(@SerializedName("type") val type: String) {

    sealed class ServerMessage(type: Type): SNSMessage(type.type) {

        /**
         * Wire names of server messages; parse matches on these strings, not on enum names.
         * UNKNOWN and EMPTY are never matched by parse: an incoming "unknown" or "empty" type
         * falls into the else branch and becomes Unknown with that string.
         */
        enum class Type(val type: String) {
            MODERATOR_NAME("moderatorName"),
            COMPLETED("completed"),
            READY_FOR_SCREENSHOT("readyForScreenshot"),
            MAKE_SCREENSHOT("makeScreenshot"),
            CANCEL_SCREENSHOT("cancelScreenshot"),
            UPDATE_REQUIRED_ID_DOCS("updateRequiredIdDocs"),
            STEP_CHANGE("stepChange"),
            VERIFY_MOBILE_PHONE_TAN("verifyMobilePhoneTan"),
            CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),
            APPLICANT_STATUS_CHANGE("applicantStatusChange"),
            APPLICANT_ACTION_STATUS_CHANGE("applicantActionStatusChange"),
            APPLICANT_LEVEL_CHANGE("applicantLevelChange"),
            ADDED_ID_DOC("addedIdDoc"),
            WELCOME("welcome"),
            APPLICANT_IMAGE_REVIEWED("applicantImageReviewed"),
            APPLICANT_QUEUE_STATUS("applicantQueueStatus"),
            UNKNOWN("unknown"),
            EMPTY("empty");
        }

        companion object {

            /**
             * Blank input (empty or whitespace only) gives EmptyMessage, an unlisted type gives
             * Unknown(type), and any exception while decoding, such as malformed JSON, gives
             * Unknown(null). For example {"type":"welcome"} yields WelcomeMessage, while the text
             * null decodes to a null envelope, so reading its type throws and the catch returns
             * Unknown(null).
             */
            fun parse(gson: Gson, json: String): ServerMessage {
                return try {
                    when {
                        json.isBlank() -> EmptyMessage
                        else -> {
                            // The envelope is decoded first only to read type and payload; the
                            // payload is decoded separately below once the type is known.
                            val message = gson.fromJson(json, ServerMessageEnvelope::class.java)

                            when (message.type) {
                                Type.MODERATOR_NAME.type -> {
                                    // The only branch that rejects a missing payload: when
                                    // decoding it yields null, the non-local return makes parse
                                    // return Unknown with this type instead of a ModeratorName.
                                    ModeratorName(gson.fromJson(message.payload, ModeratorName.Payload::class.java) ?: return Unknown(message.type))
                                }
                                Type.COMPLETED.type -> {
                                    // Branches using ?.let skip Gson when the payload is absent
                                    // and build the message with a null payload; branches that
                                    // pass the payload straight to fromJson take whatever Gson
                                    // returns, which the nullable payload properties accept.
                                    CompletedMessage(message.payload?.let { gson.fromJson(it, CompletedMessage.Payload::class.java) })
                                }
                                Type.READY_FOR_SCREENSHOT.type -> {
                                    ReadyForScreenshot(gson.fromJson(message.payload, ScreenShotPayload::class.java))
                                }
                                Type.MAKE_SCREENSHOT.type -> {
                                    MakeScreenshot(gson.fromJson(message.payload, ScreenShotPayload::class.java))
                                }
                                Type.CANCEL_SCREENSHOT.type -> {
                                    CancelScreenshotMessage
                                }
                                Type.UPDATE_REQUIRED_ID_DOCS.type -> {
                                    UpdateRequiredIdDocsMessage
                                }
                                Type.STEP_CHANGE.type -> {
                                    StepChange(message.payload
                                        ?.let { gson.fromJson(it, StepChange.Payload::class.java) })
                                }
                                Type.VERIFY_MOBILE_PHONE_TAN.type -> {
                                    VerifyMobilePhoneTanMessage
                                }
                                Type.CANCEL_VERIFY_MOBILE_PHONE_TAN.type -> {
                                    CancelVerifyMobilePhoneTanMessage
                                }
                                Type.APPLICANT_STATUS_CHANGE.type -> {
                                    ApplicantStatusChange(message.payload
                                        ?.let { gson.fromJson(it, ApplicantStatusChange.Payload::class.java) })
                                }
                                Type.APPLICANT_ACTION_STATUS_CHANGE.type -> {
                                    ApplicantActionStatusChange(message.payload
                                        ?.let { gson.fromJson(it, ApplicantActionStatusChange.Payload::class.java) })
                                }
                                Type.APPLICANT_LEVEL_CHANGE.type -> {
                                    ApplicantLevelChange(message.payload
                                        ?.let { gson.fromJson(it, ApplicantLevelChange.Payload::class.java) })
                                }
                                Type.WELCOME.type -> {
                                    WelcomeMessage
                                }
                                Type.ADDED_ID_DOC.type -> {
                                    AddedIdDoc(gson.fromJson(message.payload, AddedIdDoc.Payload::class.java))
                                }
                                Type.APPLICANT_IMAGE_REVIEWED.type -> {
                                    ApplicantImageReviewed(gson.fromJson(message.payload, ApplicantImageReviewed.Payload::class.java))
                                }
                                Type.APPLICANT_QUEUE_STATUS.type -> {
                                    ApplicantQueueStatus(gson.fromJson(message.payload, ApplicantQueueStatus.Payload::class.java))
                                }
                                else -> {
                                    // Logs the whole raw JSON at debug level for types this enum
                                    // does not list.
                                    Logger.d(this.logTag, "unknown message: $json")
                                    Unknown(message.type)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors are logged with the raw text and swallowed. Unknown(null) is returned
                    // for a failure at any stage, so the type is lost even when the envelope
                    // itself was read.
                    Logger.e(this.logTag, "Can't parse server message=$json", e)
                    Unknown(null)
                }
            }
        }

        data class ModeratorName(
            val payload: Payload
        ): ServerMessage(Type.MODERATOR_NAME) {

            data class Payload(
                @SerializedName("name") val name: String?
            )
        }

        /**
         * Not a data class, so two instances compare by identity; payload defaults to null and
         * stays null when the server sends none.
         */
        class CompletedMessage(
            val payload: Payload? = null,
        ): ServerMessage(Type.COMPLETED) {

            data class Payload(
                @SerializedName("applicantCompleted") val applicantCompleted: Boolean?,
            )
        }

        data class ReadyForScreenshot(
            val payload: ScreenShotPayload?
        ): ServerMessage(Type.READY_FOR_SCREENSHOT)

        data class MakeScreenshot(
            val payload: ScreenShotPayload?
        ): ServerMessage(Type.MAKE_SCREENSHOT)

        /**
         * Parcelable so it can travel in Android Bundles or Intents. Because every constructor
         * parameter has a default, Kotlin generates a no-argument constructor, so Gson leaves keys
         * missing from the JSON as "" while an explicit JSON null sets the property to null.
         */
        @Parcelize
        data class ScreenShotPayload(
            @SerializedName("type") var type: String? = "",
            @SerializedName("idDocSubType") var idDocSubType: String? = "",
            @SerializedName("country") var country: String? = "",
            @SerializedName("idDocSetType") var idDocSetType: String? = "",
            @SerializedName("variant") var variant: String? = ""
        ): Parcelable {

            /**
             * Known values of the variant string; the property itself stays a plain String, so
             * callers compare it against value.
             */
            enum class Variant(val value: String) {
                SCREENSHOT("SCREENSHOT"),
                UPLOAD("UPLOAD")
            }
        }

        object CancelScreenshotMessage: ServerMessage(Type.CANCEL_SCREENSHOT)

        object UpdateRequiredIdDocsMessage: ServerMessage(Type.UPDATE_REQUIRED_ID_DOCS)

        data class StepChange(
            val payload: Payload?
        ): ServerMessage(Type.STEP_CHANGE) {

            data class Payload(
                val idDocSetType: String?
            )
        }

        object VerifyMobilePhoneTanMessage: ServerMessage(Type.VERIFY_MOBILE_PHONE_TAN)

        object CancelVerifyMobilePhoneTanMessage: ServerMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

        data class ApplicantStatusChange(
            val payload: Payload?
        ): ServerMessage(Type.APPLICANT_STATUS_CHANGE) {

            /**
             * Same shape as ApplicantActionStatusChange.Payload but a separate type, so a handler
             * for one does not match the other.
             */
            data class Payload(
                val sessionId: String?,
                val status: String?,
                val newToken: String?,
            )
        }

        data class ApplicantActionStatusChange(
            val payload: Payload?
        ): ServerMessage(Type.APPLICANT_ACTION_STATUS_CHANGE) {

            data class Payload(
                val sessionId: String?,
                val status: String?,
                val newToken: String?,
            )
        }

        data class ApplicantLevelChange(
            val payload: Payload?
        ): ServerMessage(Type.APPLICANT_LEVEL_CHANGE) {

            data class Payload(
                val levelName: String?,
                val newToken: String?,
            )
        }

        data class AddedIdDoc(
            val payload: Payload?
        ): ServerMessage(Type.ADDED_ID_DOC) {

            data class Payload(
                @SerializedName("imageId") val imageId: String?,
                @SerializedName("sessionId") val sessionId: String?,
            )
        }


        object WelcomeMessage: ServerMessage(Type.WELCOME)

        data class ApplicantImageReviewed(
            val payload: Payload?
        ): ServerMessage(Type.APPLICANT_IMAGE_REVIEWED) {

            data class Payload(
                @SerializedName("newToken") val newToken: String?,
                @SerializedName("sessionId") val sessionId: String?,
            )
        }

        data class ApplicantQueueStatus(
            val payload: Payload?
        ): ServerMessage(Type.APPLICANT_QUEUE_STATUS) {

            /**
             * Both values are read as Long, so a JSON number with a fractional part fails decoding
             * and the whole message becomes Unknown(null).
             */
            data class Payload(
                @SerializedName("waitTimeSec") val waitTimeSec: Long?,
                @SerializedName("queuePlace") val queuePlace: Long?,
            )
        }

        /**
         * messageType holds the raw type string, or null when parse caught an exception; the base
         * type is "unknown" in both cases.
         */
        data class Unknown(
            val messageType: String?
        ): ServerMessage(Type.UNKNOWN)

        /**
         * Returned for blank input before any Gson call.
         */
        object EmptyMessage: ServerMessage(Type.EMPTY)
    }

    /**
     * Messages built locally for sending; each payload-less object carries only its type.
     */
    sealed class ClientMessage(type: Type): SNSMessage(type.type) {

        enum class Type(val type: String) {
            USER_VISIBILITY_STATE("userVisibilityState"),
            SCREENSHOT_MADE("screenshotMade"),
            COULD_NOT_MAKE_SCREENSHOT("couldNotMakeScreenshot"),
            VERIFY_MOBILE_PHONE_TAN_SUCCESS("verifyMobilePhoneTanSuccess"),
            /**
             * Same wire string as the server's CANCEL_VERIFY_MOBILE_PHONE_TAN, so both directions
             * use one name for the cancel.
             */
            CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),
            VERIFY_MOBILE_PHONE_TAN_REQUESTED("verifyMobilePhoneTanRequested"),
            VERIFY_MOBILE_PHONE_TAN_RETRY_CODE("verifyMobilePhoneTanRetryCode")
        }

        /**
         * The companion factories build it with visibilityState taken from Visibility, so the
         * payload holds "visible" or "hidden".
         */
        class UserVisibilityState(
            @SerializedName("payload") val payload: Payload
        ): ClientMessage(Type.USER_VISIBILITY_STATE) {

            data class Payload(
                @SerializedName("visibilityState") val visibilityState: String
            )

            enum class Visibility(val value: String) {
                VISIBLE("visible"),
                HIDDEN("hidden")
            }

            companion object {
                /**
                 * hidden() gives a payload of {"visibilityState":"hidden"}; each call makes a new
                 * instance, and since the class is not a data class, instances compare by
                 * identity.
                 */
                fun hidden() = UserVisibilityState(payload = Payload(visibilityState = Visibility.HIDDEN.value))
                fun visible() = UserVisibilityState(payload = Payload(visibilityState = Visibility.VISIBLE.value))
            }
        }

        data class ScreenshotMade(
            @SerializedName("payload") val payload: Payload,
        ): ClientMessage(Type.SCREENSHOT_MADE) {

            /**
             * The Kotlin property is name but its JSON key is imageId, so the payload appears as
             * {"imageId": ...}.
             */
            data class Payload(
                @SerializedName("imageId") val name: String?
            )
        }

        object CouldNotMakeScreenshotMessage: ClientMessage(Type.COULD_NOT_MAKE_SCREENSHOT)

        object VerifyMobilePhoneTanSuccessMessage: ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_SUCCESS)

        object CancelVerifyMobilePhoneTanMessage: ClientMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

        object VerifyMobilePhoneTanRequestedMessage: ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_REQUESTED)

        object VerifyMobilePhoneTanRetryCodeMessage: ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_RETRY_CODE)
    }
}
