/*
 * Shows one SolteBexFactory banner over a Unity activity. createBannerAd must run first: it builds
 * the factory, registers this object as the banner, click and refresh listener, and adds an empty
 * container to the content view. If load runs before it, nothing happens, because the factory is
 * still null. When a banner loads, it is put in the container, which is then sized from the stored
 * adFrame and placed by adPosition. show and hide switch auto-refresh and visibility together.
 * Callbacks from the SDK are forwarded to unityBannerAdListener, with exceptions converted to
 * UnityBlueStackError.
 */
package com.zalnelia.bluestack.unity.banner

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zalnelia.bluestack.unity.UnityBlueStackError
import com.zalnelia.bluestack.unity.utils.Logger
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MNGBannerListener
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGRefreshListener
import com.soltebex.util.MNGAdSize
import com.soltebex.util.MNGFrame
import com.soltebex.util.MNGPreference
import com.zalnelia.sdk.ads.unity.banner.BannerAdPositionUtils
import unnamed.BannerAdUtils

class UnityBannerAd(
    private val unityPlayerActivity: Activity,
    unityBannerAdListener: UnityBannerAdListener?
) :
        MNGBannerListener,
        MNGClickListener,
        MNGRefreshListener {

    /**
     * Only destroy can clear this after construction, which stops all later forwarding.
     */
    var unityBannerAdListener: UnityBannerAdListener? = unityBannerAdListener
        private set
    private val tag = "UnityBannerAd"
    var adPosition = BannerAdPositionUtils.POSITION_BOTTOM
        private set
    private var mngBannerAdsFactory: SolteBexFactory? = null
    private var adContainer: RelativeLayout? = null
    /**
     * Replaced by each load and read by updateAdContainerLayout, so the layout always follows the
     * most recent load request.
     */
    private var adFrame: MNGFrame = MNGAdSize.MNG_BANNER
    private var bannerAdView: View? = null

    fun createBannerAd(placementId: String, adPosition: Int) {
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory = BannerAdFactory.createBannerSolteBexFactory(unityPlayerActivity)
            mngBannerAdsFactory?.let {
                it.setBannerListener(this)
                it.setClickListener(this)
                it.setRefreshListener(this)
                it.setPlacementId(placementId)
                // Refresh stays off until show turns it on.
                it.toggleRefresh(false)
            }
            this.adPosition = adPosition
            // updateAdContainerLayout later casts these layout params to FrameLayout.LayoutParams.
            adContainer = BannerAdUtils.createAdContainer(unityPlayerActivity)
            unityPlayerActivity.addContentView(
                    adContainer,
                    adContainer?.layoutParams
            )

        }
    }

    fun load(adFrame: MNGFrame, mngPreference: MNGPreference?) {
        Logger.d(tag, "Load ad, MNGFrame.width ${adFrame.width} MNGFrame.height ${adFrame.height}")
        // This is set before the UI-thread post, so a bannerDidLoad that arrives later sizes the
        // container with this frame.
        this.adFrame = adFrame
        unityPlayerActivity.runOnUiThread {

            // With no preference, the one-argument loadBanner overload is used.
            mngPreference?.let {
                mngBannerAdsFactory?.loadBanner(adFrame, it)
            } ?: mngBannerAdsFactory?.loadBanner(adFrame)
        }
    }

    fun show() {
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.toggleRefresh(true)
            adContainer?.visibility = View.VISIBLE
            unityBannerAdListener?.onBannerDisplay()
        }
    }

    fun hide() {
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.toggleRefresh(false)
            adContainer?.visibility = View.GONE
            unityBannerAdListener?.onBannerHide()
        }
    }

    override fun bannerDidLoad(bannerAdView: View, preferredHeightDP: Int) {
        Logger.d(tag, "BlueStack preferredHeightDP: $preferredHeightDP")
        this.bannerAdView = bannerAdView
        unityPlayerActivity.runOnUiThread {
            // The banner view replaces the old one and is given a transparent background.
            this.bannerAdView?.setBackgroundColor(Color.TRANSPARENT)
            // A later load replaces the banner shown before it.
            adContainer?.removeAllViews()
            adContainer?.addView(
                    this.bannerAdView,
                    BannerAdUtils.createAdViewLayoutParam()
            )

            // Layout runs after the view is added so that the container matches adFrame and the
            // current position.
            updateAdContainerLayout()
            unityBannerAdListener?.onBannerDidLoad()
        }

    }

    override fun bannerDidFail(exception: Exception) {
        // This is forwarded without runOnUiThread, unlike bannerDidLoad.
        unityBannerAdListener?.onBannerDidFailed(UnityBlueStackError.from(exception))
    }

    /**
     * Resizes are only logged, and the container keeps the size taken from adFrame.
     */
    override fun bannerResize(frame: MNGFrame) {
        val width = frame.width
        val height = frame.height
        Log.d(tag, "Banner did resize w dp $width h dp $height")
    }

    override fun onAdClicked() {
        unityBannerAdListener?.onAdClicked()
    }

    override fun onRefreshSucceed() {
        unityBannerAdListener?.onBannerDidRefresh()
    }

    override fun onRefreshFailed(exception: Exception) {
        unityBannerAdListener?.onBannerDidFailToRefresh(UnityBlueStackError.from(exception))
    }

    /**
     * The listener is cleared immediately so no callback reaches Unity after destroy, even before
     * the factory is released and the container taken off the content view on the UI thread.
     */
    fun destroy() {
        unityBannerAdListener = null
        unityPlayerActivity.runOnUiThread {
            mngBannerAdsFactory?.releaseMemory()
            mngBannerAdsFactory = null
            (adContainer?.parent as? ViewGroup)?.removeView(adContainer)
            adContainer = null
            bannerAdView = null
        }
    }

    fun setPosition(adPosition: Int) {
        // The new position is stored at once. The container only moves if it exists when the
        // posted layout runs.
        this.adPosition = adPosition
        unityPlayerActivity.runOnUiThread {
            updateAdContainerLayout()
        }
    }

    // update layout params based on adFrame (width, height)
    // and add margin based on banner position (top, bottom, left, right)
    private fun updateAdContainerLayout() {
        adContainer?.let {
            val adParams = it.layoutParams as FrameLayout.LayoutParams
            // a frame width of -1 means match parent
            adParams.width = if(adFrame.width != -1)
            { BannerAdUtils.dpToPx(unityPlayerActivity, adFrame.width).toInt() } else -1
            // Height is always converted from dp, with no special value.
            adParams.height = BannerAdUtils.dpToPx(unityPlayerActivity, adFrame.height).toInt()
            adParams.gravity = BannerAdUtils.getLayoutGravityFromPositionCode(this.adPosition)
            val inset = BannerAdUtils.getSafeInsets(unityPlayerActivity)
            Logger.d(tag, "inset $inset")
            // A bottom banner gets the bottom safe inset, and every other position code gets the
            // top inset. The side insets apply to all positions.
            if (this.adPosition == BannerAdPositionUtils.POSITION_BOTTOM) {
                adParams.bottomMargin = inset.bottom
            } else {
                adParams.topMargin = inset.top
            }
            adParams.rightMargin = inset.right
            adParams.leftMargin = inset.left
            Logger.d(tag, "adParams.height: ${adParams.height}, adParams.width: ${adParams.width}, adParams.bottomMargin: ${adParams.bottomMargin}, adParams.topMargin: ${adParams.topMargin}")
            // Assigning the params back makes the container lay itself out again with the new
            // values.
            it.layoutParams = adParams
        }

    }

    /**
     * This swaps the factory without registering the listeners that createBannerAd sets up.
     */
    fun setSolteBexFactory(solteBexFactory: SolteBexFactory) {
        this.mngBannerAdsFactory = solteBexFactory
    }

    fun getBannerSolteBexFactory() = mngBannerAdsFactory

    fun setAdContainer(adContainer: RelativeLayout) {
        this.adContainer = adContainer
    }
}
