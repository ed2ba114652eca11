/*
 * Saves the string "true" under the key IsCrossPlatformNativeAd in the activity's default shared
 * preferences, doing the write on the UI thread.
 */
package com.zalnelia.bluestack.unity

import android.app.Activity
import androidx.preference.PreferenceManager

class CrossPlatformClientSetup(private val unityPlayerActivity: Activity) {

    private val IS_CROSS_PLATFORM_NATIVE_AD = "IsCrossPlatformNativeAd"
    fun setPlatformPref() {
        unityPlayerActivity.runOnUiThread {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(unityPlayerActivity)
            sharedPref.edit().putString(IS_CROSS_PLATFORM_NATIVE_AD, "true").apply()
        }
    }
}
