// Stand-in for the SNS SDK's debug log line (not served): writes to Android's log.
package com.ixrevan.log.logger

import android.util.Log

import com.ixrevan.log.Logger

fun Logger.d(tag: String, message: String) {
    Log.d(tag, message)
}
