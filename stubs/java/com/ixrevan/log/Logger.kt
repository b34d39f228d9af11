// Stand-in for the SNS SDK's logger (not served): writes to Android's log under the caller's tag.
package com.ixrevan.log

import android.util.Log

object Logger

/** The caller's class name, the tag its lines are logged under. */
val Any.logTag: String
    get() = javaClass.simpleName

fun Logger.e(tag: String, message: String, error: Throwable? = null) {
    Log.e(tag, message, error)
}
