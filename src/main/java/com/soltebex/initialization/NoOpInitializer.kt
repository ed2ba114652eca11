/*
 * Fallback for unrecognized adapter names: its flow completes at once without emitting, so it adds
 * nothing to the merged status snapshots.
 */
package com.soltebex.initialization

import android.content.Context
import com.soltebex.config.AdapterInitConfig
import com.soltebex.models.BlueStackAdapterStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class NoOpInitializer : AdapterInitializer {
    override fun initialize(context: Context, adapterInitConfig: AdapterInitConfig): Flow<BlueStackAdapterStatus> =
        flow { }
}
