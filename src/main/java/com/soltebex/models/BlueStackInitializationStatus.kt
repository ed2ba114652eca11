package com.soltebex.models

/**
 * The newest status of every provider that has reported so far.
 */
data class BlueStackInitializationStatus(val adapterStatuses: List<BlueStackAdapterStatus>)
