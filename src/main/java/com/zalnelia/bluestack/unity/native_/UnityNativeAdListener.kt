package com.zalnelia.bluestack.unity.native_

import com.zalnelia.bluestack.unity.UnityBlueStackError

/**
 * Callbacks that Unity code implements to hear a native ad's load, failure, close, impression and
 * click events.
 */
interface UnityNativeAdListener {

    fun onNativeAdDidLoad()

    fun onNativeAdClose()

    fun onNativeAdDidFail(unityBlueStackError: UnityBlueStackError)

    fun onNativeAdRecordedImpression()

    fun onNativeAdPerformedClick()

}
