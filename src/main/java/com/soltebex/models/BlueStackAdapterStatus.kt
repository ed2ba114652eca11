package com.soltebex.models

import com.soltebex.enumeration.BlueStackAdapterInitializationState

/**
 * How one provider's SDK start went.
 */
data class BlueStackAdapterStatus(
    val state: BlueStackAdapterInitializationState,
    val provider: String,
    val description: String?
)
