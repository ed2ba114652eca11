/*
 * Runs every configured adapter initializer concurrently and reports progress as cumulative
 * snapshots. streamInitialization merges each adapter's status flow, and a wrapping flow records
 * each status in a map keyed by provider. On every update it emits the map's current values.
 * initialize collects that stream on the main dispatcher and forwards each snapshot to the
 * optional listener.
 */
package com.soltebex.initialization

import android.content.Context
import android.util.Log
import com.soltebex.config.AdapterInitConfig
import com.soltebex.listener.SolteBexSDKFactoryListener
import com.soltebex.models.BlueStackAdapterStatus
import com.soltebex.models.BlueStackInitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class AdaptersInitializer private constructor() {

    /**
     * Shared by every collection of streamInitialization on this instance; insertion order is
     * kept, and a later status for the same provider replaces the earlier one in place.
     */
    private val statusesByProvider = linkedMapOf<String, BlueStackAdapterStatus>()


    fun streamInitialization(
        context: Context,
        adapterInitConfigs: List<AdapterInitConfig>
    ): Flow<BlueStackInitializationStatus> {
        val adapterFlows = adapterInitConfigs.map { config ->
            AdapterInitializerFactory.forAdapter(config.adapter).initialize(context, config)
        }
        val merged = merge(*adapterFlows.toTypedArray())
        return InitializationStatusFlow(merged, this)
    }

    fun initialize(
        context: Context,
        adapterInitConfigs: List<AdapterInitConfig>,
        listener: SolteBexSDKFactoryListener?
    ) {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            try {
                streamInitialization(context, adapterInitConfigs).collect { status ->
                    listener?.onSolteBexSDKFactoryAdapterInitializationStatus(status)
                }
            } finally {
                // Cancels the one-off scope once the stream ends or fails, so it does not outlive
                // its single launched job.
                scope.cancel()
            }
        }
    }

    private class InitializationStatusFlow(
        private val delegate: Flow<BlueStackAdapterStatus>,
        private val owner: AdaptersInitializer
    ) : Flow<BlueStackInitializationStatus> {
        override suspend fun collect(collector: FlowCollector<BlueStackInitializationStatus>) {
            delegate.collect(AdapterStatusCollector(collector, owner))
        }

        private class AdapterStatusCollector(
            private val collector: FlowCollector<BlueStackInitializationStatus>,
            private val owner: AdaptersInitializer
        ) : FlowCollector<BlueStackAdapterStatus> {
            override suspend fun emit(value: BlueStackAdapterStatus) {
                owner.statusesByProvider[value.provider] = value
                Log.d("AdaptersInitializer", value.provider)
                // Example: statuses for providers A then B yield snapshots [A] and [A, B]; a new
                // status for A then yields [A', B].
                collector.emit(BlueStackInitializationStatus(owner.statusesByProvider.values.toMutableList()))
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): AdaptersInitializer {
            return AdaptersInitializer()
        }
    }
}
