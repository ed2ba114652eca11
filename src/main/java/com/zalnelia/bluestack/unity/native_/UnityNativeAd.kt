/*
 * Wraps an SDK factory so a native ad can be requested from Unity, then exposes the loaded ad's
 * text, badge image and URLs through plain getters. create builds the factory on the UI thread and
 * registers this object as its native and click listener, after which load requests an ad. When
 * the SDK reports a load, the native object is kept and its values are copied into fields that the
 * getters return. recordImpression and performClick act on that kept object, and SDK events reach
 * the Unity listener until destroy clears it.
 */
package com.zalnelia.bluestack.unity.native_

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.soltebex.SolteBexFactory
import com.soltebex.MNGNativeObject
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGNativeListener
import com.soltebex.nativead.NativeAdImpressionListener
import com.soltebex.util.MNGPreference
import java.io.ByteArrayOutputStream

class UnityNativeAd(
    private val unityPlayerActivity: Activity,
    private var unityNativeAdListener: UnityNativeAdListener?,
) :
    MNGNativeListener, MNGClickListener,
    NativeAdImpressionListener {

    private var mTag: String = "UnityNativeAd"

    private var solteBexNativeAdsFactory: SolteBexFactory? = null

    private var nativeObject: MNGNativeObject? = null

    private var mTitle = ""

    private var mBody = ""

    private var mCallToAction = ""

    /**
     * Default for every URL field, so the URL getters return this non-empty placeholder before any
     * ad has loaded.
     */
    private val NO_URL_FOUND = "http://"

    private var mBadge: Bitmap? = null

    private var mAdIconUrl: String = NO_URL_FOUND

    private var mAdCoverImageUrl: String = NO_URL_FOUND

    private var mClickUrl: String = NO_URL_FOUND

    fun create(placementId: String) {
        unityPlayerActivity.runOnUiThread {
            solteBexNativeAdsFactory = NativeAdFactory.createNativeSolteBexFactory(unityPlayerActivity)
            solteBexNativeAdsFactory?.setNativeListener(this)
            solteBexNativeAdsFactory?.setClickListener(this)
            solteBexNativeAdsFactory?.setPlacementId(placementId)
        }
    }

    fun load(mngPreference : MNGPreference?) {
        unityPlayerActivity.runOnUiThread {
            if (mngPreference != null){
                solteBexNativeAdsFactory?.loadNative(mngPreference)
            } else{
                solteBexNativeAdsFactory?.loadNative()
            }
        }
    }

    fun getTitle(): String {
        return mTitle
    }

    fun getBodyText(): String {
        return mBody
    }

    fun getCTAText(): String {
        return mCallToAction
    }
    
    /**
     * PNG bytes of the badge, or an empty array when no ad has loaded or the ad has no badge.
     */
    fun getBadgeBytes(): ByteArray {
        return convertBitmapToByteArray(mBadge)
    }

    fun getAdIconUrl(): String {
        return mAdIconUrl
    }

    fun getAdCoverImageUrl(): String {
        return mAdCoverImageUrl
    }

    fun getClickUrl(): String {
        return mClickUrl
    }

    /**
     * Only logs before an ad has loaded, since the native object is still null; the bundle is
     * passed empty.
     */
    fun recordImpression() {
        val bundle = Bundle()
        nativeObject?.recordImpression(bundle)
        Log.d(mTag, "recordImpression")
    }

    fun performClick() {
        val bundle = Bundle()
        nativeObject?.performClick(bundle)
        Log.d(mTag, "performClick")
    }

    fun destroy() {
        // The release is posted to the UI thread, so when destroy is called from another thread
        // the listener below may hear the close before the factory is released.
        unityPlayerActivity.runOnUiThread {
            if (solteBexNativeAdsFactory != null) {
                solteBexNativeAdsFactory!!.releaseMemory()
                solteBexNativeAdsFactory = null
            }
        }
        // The listener hears the close, then is cleared so nothing reaches it afterwards.
        unityNativeAdListener?.onNativeAdClose()
        unityNativeAdListener = null
    }

    private fun convertBitmapToByteArray(bitmap: Bitmap?): ByteArray {
        val stream = ByteArrayOutputStream()
        // A null bitmap writes nothing and leaves the stream empty; PNG is lossless, so the
        // quality of 100 does not change the output.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    override fun nativeObjectDidLoad(nativeObject: MNGNativeObject) {
        Log.d(mTag, "native Object did load")
        this.nativeObject = nativeObject

        // This registration is what makes onAdImpression fire and reach the Unity listener.
        nativeObject.setNativeAdImpressionListener(this)

        // Each load overwrites every copied field, so the getters describe the most recent ad.
        mTitle = nativeObject.title
        mBody = nativeObject.body
        mCallToAction = nativeObject.callToAction
        mBadge = nativeObject.badge
        mAdIconUrl = nativeObject.adIconUrl
        mAdCoverImageUrl = nativeObject.adCoverImageUrl
        // The click URL is a fixed value rather than one read from the native object.
        mClickUrl = "https://developers.bluestack.app/"

        Log.d(mTag, "mAdIconUrl: $mAdIconUrl")
        Log.d(mTag, "mAdCoverImageUrl: $mAdCoverImageUrl")

        // The listener is told only after every field is filled, so it can read the getters
        // straight away.
        unityNativeAdListener?.onNativeAdDidLoad()
    }

    override fun nativeObjectDidFail(adsException: Exception) {
        Log.e(mTag, "nativeObject Did Fail : $adsException")
        unityNativeAdListener?.onNativeAdDidFail(UnityBlueStackError.from(adsException))
    }

    override fun onAdClicked() {
        unityNativeAdListener?.onNativeAdPerformedClick()
        Log.d(mTag, "onAdClicked")
    }

    override fun onAdImpression() {
        unityNativeAdListener?.onNativeAdRecordedImpression()
        Log.d(mTag, "onAdImpression")
    }

    fun setNativeSolteBexFactory(solteBexFactory: SolteBexFactory) {
        solteBexNativeAdsFactory = solteBexFactory
    }

    fun getNativeSolteBexFactory(): SolteBexFactory? {
        return solteBexNativeAdsFactory
    }

}
