/*
 * Converts any exception into a code-and-message pair that can be passed to Unity.
 */
package com.zalnelia.bluestack.unity

import com.soltebex.exceptions.MAdvertiseException

class UnityBlueStackError(val errorCode: Int, val errorMessage: String) {
    companion object {
        fun from(exception: Exception): UnityBlueStackError {

            if (exception is MAdvertiseException) {
                val code: Int = exception.errorCode
                // A null message becomes an empty string, so errorMessage is never null.
                val errorMessage = exception.message ?: ""
                return UnityBlueStackError(errorCode = code, errorMessage = errorMessage)
            }
            // Every other exception type gets code -1, plus fallback text when its message is
            // null.
            return  UnityBlueStackError(errorCode = -1, errorMessage = exception.message ?: "Unknown error occur")
        }
    }
}
