/*
 * Lists the banner events UnityBannerAd sends on to its receiver; both failure events carry a
 * UnityBlueStackError.
 */
package com.zalnelia.bluestack.unity.banner

import com.zalnelia.bluestack.unity.UnityBlueStackError

interface UnityBannerAdListener {
    fun onBannerDidLoad()
    fun onBannerDisplay()
    fun onBannerDidRefresh()
    fun onBannerDidFailToRefresh(error: UnityBlueStackError)
    fun onBannerHide()
    fun onAdClicked()
    fun onBannerDidFailed(error: UnityBlueStackError)
}
