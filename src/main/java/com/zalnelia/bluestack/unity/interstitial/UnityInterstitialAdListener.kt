/*
 * Callbacks that Unity code implements to follow one interstitial ad through load, display,
 * dismissal, clicks and failures.
 */
package com.zalnelia.bluestack.unity.interstitial

import com.zalnelia.bluestack.unity.UnityBlueStackError

interface UnityInterstitialAdListener {

    fun onInterstitialDidLoaded()

    fun onInterstitialDisappear()

    fun onInterstitialDidFail(unityBlueStackError: UnityBlueStackError)

    fun onInterstitialDidShown()

    fun onInterstitialClicked()

}
