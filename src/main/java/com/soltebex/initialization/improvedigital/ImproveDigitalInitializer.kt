/*
 * Starts the ImproveDigital SDK and emits its outcome as one status. Adapter params are parsed
 * into ImproveDigitalInitParam, turned into SDK Settings for COPPA and consent, and the flow then
 * suspends until the SDK's completion callback returns a status. A null parse result emits
 * NOT_READY instead, and the SDK is not called.
 */
package com.soltebex.initialization.improvedigital

import android.content.Context
import com.zalnelia.improvedigital.sdk.ImproveDigitalAds
import com.zalnelia.improvedigital.sdk.Settings
import com.zalnelia.improvedigital.sdk.initialization.AdNetworkStatus
import com.zalnelia.improvedigital.sdk.initialization.OnInitializationCompleted
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.initialization.AdapterInitializer
import com.soltebex.models.BlueStackAdapterStatus
import com.soltebex.util.MNGUtilsCmp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ImproveDigitalInitializer: AdapterInitializer {
    /**
     * Only the SDK's READY and NOT_READY map directly. Any other SDK state is reported as UNKNOWN.
     */
    private fun AdNetworkStatus.State.toInitializationState() = when (this) {
        AdNetworkStatus.State.NOT_READY -> BlueStackAdapterInitializationState.NOT_READY
        AdNetworkStatus.State.READY -> BlueStackAdapterInitializationState.READY
        else -> BlueStackAdapterInitializationState.UNKNOWN
    }

    override fun initialize(
        context: Context,
        adapterInitConfig: AdapterInitConfig
    ): Flow<BlueStackAdapterStatus> {
        return flow {
            // A null parse result emits NOT_READY naming the adapter and returns from the flow, so
            // no Settings are built.
            val params = InitParamParser.parse(adapterInitConfig.params.toString()) ?: return@flow emit(
                BlueStackAdapterStatus(
                    BlueStackAdapterInitializationState.NOT_READY,
                    adapterInitConfig.adapter,
                    "Couldn't able to parse ${adapterInitConfig.adapter} init params"
                )
            )

            val settings = Settings()
            // Only the value 1 enables COPPA, so 0, 2 or -1 all leave it off.
            settings.isCOPPACompliant = params.coppaCompliant == 1
            if (params.checkConsent == 1) {
                settings.setWithUserConsent(true)
                // With consent checking on, the TCF consent string is read from the context and
                // handed to the SDK.
                settings.gdprConsentString = MNGUtilsCmp.getConsentStringTCF(context)
            } else {
                settings.setWithUserConsent(false)
            }

            // suspendCoroutine turns the SDK callback into a suspending call. The flow waits here
            // until onInitializationCompleted runs, and a continuation may be resumed only once.
            val result = suspendCoroutine<BlueStackAdapterStatus> { cont ->
                ImproveDigitalAds.initialize(
                    context,
                    settings,
                    object : OnInitializationCompleted {
                        override fun onInitializationCompleted(status: AdNetworkStatus) {
                            cont.resume(
                                BlueStackAdapterStatus(
                                    status.state.toInitializationState(),
                                    adapterInitConfig.adapter,
                                    status.description
                                )
                            )
                        }
                    }
                )
            }

            // Emitting happens here, in the flow's coroutine, because emit is a suspend call that
            // cannot be made from inside the callback.
            emit(result)
        }
    }
}
