package com.zalnelia.bluestack.unity.utils

import android.util.Log

/**
 * Debug log of the Unity plug-in.
 */
object Logger {
    /**
     * Writes at debug level to logcat under the given tag.
     */
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
