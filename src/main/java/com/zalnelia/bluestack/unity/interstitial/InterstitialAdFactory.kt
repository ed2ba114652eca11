/*
 * Builds the SDK factory object that the interstitial wrapper configures, loads and shows ads
 * through.
 */
package com.zalnelia.bluestack.unity.interstitial

import android.app.Activity
import com.soltebex.SolteBexFactory

object InterstitialAdFactory {

    fun createInterstitialSolteBexFactory(activity: Activity): SolteBexFactory {
        return SolteBexFactory(activity)
    }

}
