/*
 * Creates the SDK factory that the native ad wrapper configures and loads from.
 */
package com.zalnelia.bluestack.unity.native_

import android.app.Activity
import com.soltebex.SolteBexFactory

object NativeAdFactory {

    fun createNativeSolteBexFactory(activity: Activity): SolteBexFactory {
        return SolteBexFactory(activity)
    }
}
