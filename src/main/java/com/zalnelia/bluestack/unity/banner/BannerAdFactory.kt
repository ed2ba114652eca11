package com.zalnelia.bluestack.unity.banner

import android.app.Activity
import com.soltebex.SolteBexFactory

/**
 * Factory kept as a separate object so the banner's SolteBexFactory creation can be replaced, for
 * example in tests.
 */
object BannerAdFactory {
    fun createBannerSolteBexFactory(activity: Activity): SolteBexFactory {
        return SolteBexFactory(activity)
    }
}
