/*
 * Singleton of banner layout helpers. It makes a full-width container whose height wraps its
 * content and layout params that center the ad inside it. It also wraps MNGUtils and
 * BannerAdPositionUtils for dp conversion, gravity and insets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.soltebex.util.MNGUtils
import com.zalnelia.sdk.ads.unity.banner.BannerAdPositionUtils

/**
 * Layout helpers of the Unity banner: its container over the game's content view, its position
 * and the display cutout's safe insets.
 */
object BannerAdUtils {
    fun createAdContainer(activity: Activity): RelativeLayout {
        val container = RelativeLayout(activity)
        // These are FrameLayout params, which take effect only when the container's parent is a
        // FrameLayout.
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return container
    }

    fun createAdViewLayoutParam(): ViewGroup.LayoutParams {
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // CENTER_IN_PARENT takes effect only while these params belong to a child of a
        // RelativeLayout, such as the container above.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        return params
    }

    /**
     * Takes whole dp and returns the Float from MNGUtils unchanged, so any rounding to whole
     * pixels is up to the caller.
     */
    fun dpToPx(context: Context, dp: Int): Float = MNGUtils.convertDpToPixel(dp.toFloat(), context)

    fun getLayoutGravityFromPositionCode(positionCode: Int): Int =
        BannerAdPositionUtils.getLayoutGravityFromPositionCode(positionCode)

    fun getSafeInsets(activity: Activity): BannerAdPositionUtils.Insets = BannerAdPositionUtils.getSafeInsets(activity)
}
