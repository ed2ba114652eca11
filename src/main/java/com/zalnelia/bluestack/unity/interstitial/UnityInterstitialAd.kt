/*
 * Wraps an SDK factory so an interstitial ad can be driven from Unity through create, load, show
 * and destroy calls, each run on the activity's UI thread. create must run first, since it builds
 * the factory and registers this object as its interstitial and click listener. SDK callbacks then
 * come back through the override methods, which pass each one to the Unity listener while it is
 * still set.
 */
package com.zalnelia.bluestack.unity.interstitial

import android.app.Activity
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGInterstitialListener
import com.soltebex.util.MNGPreference

class UnityInterstitialAd(private val unityPlayerActivity: Activity, private var unityInterstitialAdListener: UnityInterstitialAdListener?) :
    MNGInterstitialListener,
    MNGClickListener {

    /**
     * Null until the create task has run on the UI thread, and again after destroy; every use
     * guards on it, so load or show work before create is dropped or reported as not ready.
     */
    private var solteBexInterstitialAdsFactory: SolteBexFactory? = null

    fun create(placementId: String) {
        unityPlayerActivity.runOnUiThread {
            solteBexInterstitialAdsFactory = InterstitialAdFactory.createInterstitialSolteBexFactory(unityPlayerActivity)
            solteBexInterstitialAdsFactory?.setInterstitialListener(this)
            solteBexInterstitialAdsFactory?.setClickListener(this)
            solteBexInterstitialAdsFactory?.setPlacementId(placementId)
        }
    }

    /**
     * With a null preference the load call is made without one; either way nothing happens if no
     * factory exists yet.
     */
    fun load(mngPreference: MNGPreference?) {
        unityPlayerActivity.runOnUiThread {
            if (mngPreference != null) {
                solteBexInterstitialAdsFactory?.loadInterstitial(mngPreference, false)
            } else {
                solteBexInterstitialAdsFactory?.loadInterstitial(false)
            }
        }
    }

    fun show() {
        unityPlayerActivity.runOnUiThread {
            // A missing or unready factory is reported to the listener as error code 7, so Unity
            // hears it through the same failure callback as load errors.
            if (solteBexInterstitialAdsFactory != null && solteBexInterstitialAdsFactory!!.isInterstitialReady) {
                solteBexInterstitialAdsFactory!!.displayInterstitial()
            } else {
                unityInterstitialAdListener?.onInterstitialDidFail(
                    UnityBlueStackError(
                        7, "Interstitial ad isn't ready"
                    )
                )
            }
        }
    }

    fun destroy() {
        // Cleared at once, before the release task runs, so callbacks arriving in between reach no
        // one.
        unityInterstitialAdListener = null
        unityPlayerActivity.runOnUiThread {
            if (solteBexInterstitialAdsFactory != null) {
                solteBexInterstitialAdsFactory!!.releaseMemory()
                solteBexInterstitialAdsFactory = null
            }
        }
    }

    override fun interstitialDidLoad() {
        unityInterstitialAdListener?.onInterstitialDidLoaded()
    }

    override fun interstitialDidFail(exception: Exception) {
        unityInterstitialAdListener?.onInterstitialDidFail(UnityBlueStackError.from(exception))
    }

    override fun interstitialDisappear() {
        unityInterstitialAdListener?.onInterstitialDisappear()
    }

    override fun interstitialDidShown() {
        unityInterstitialAdListener?.onInterstitialDidShown()
    }

    override fun onAdClicked() {
        unityInterstitialAdListener?.onInterstitialClicked()
    }

    /**
     * Installs a factory as is, skipping the listener and placement setup that create performs.
     */
    fun setInterstitialSolteBexFactory(solteBexFactory: SolteBexFactory) {
        solteBexInterstitialAdsFactory = solteBexFactory
    }

    fun getInterstitialSolteBexFactory(): SolteBexFactory? {
        return solteBexInterstitialAdsFactory
    }

}
