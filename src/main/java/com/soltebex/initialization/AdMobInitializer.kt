/*
 * Initializes the Google Mobile Ads SDK and turns its per-adapter completion report into a flow of
 * BlueStackAdapterStatus values. The flow suspends until the SDK's completion listener fires and
 * builds the whole list inside that callback. It then emits the entries one at a time, in the
 * map's key order.
 */
package com.soltebex.initialization

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.models.BlueStackAdapterStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class AdMobInitializer : AdapterInitializer {
    override fun initialize(context: Context, adapterInitConfig: AdapterInitConfig): Flow<BlueStackAdapterStatus> =
        flow {
            // suspendCoroutine bridges the callback API: the flow body waits here until the
            // listener resumes it with the finished list, so nothing is emitted before
            // initialization completes.
            val statuses = suspendCoroutine { continuation ->
                val adapterStatuses: MutableList<BlueStackAdapterStatus> = ArrayList()
                MobileAds.initialize(context, OnInitializationCompleteListener { initializationStatus ->
                    val statusMap = initializationStatus.adapterStatusMap
                    for (adapterClass in statusMap.keys) {
                        val status = statusMap[adapterClass]
                        val description = status!!.description
                        // Any SDK state other than READY maps to NOT_READY.
                        var adapterStatus: BlueStackAdapterInitializationState = BlueStackAdapterInitializationState.NOT_READY
                        if (status.initializationState == AdapterStatus.State.READY) {
                            adapterStatus = BlueStackAdapterInitializationState.READY
                        }
                        adapterStatuses.add(BlueStackAdapterStatus(adapterStatus, adapterClass, description))
                    }
                    continuation.resume(adapterStatuses)
                })
            }
            emitAll(statuses.asFlow())
        }
}
