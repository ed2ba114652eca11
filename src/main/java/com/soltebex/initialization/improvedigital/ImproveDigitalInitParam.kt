/*
 * Integer flags for ImproveDigital init. Only 1 counts as on, and each defaults to 0.
 */
package com.soltebex.initialization.improvedigital

import kotlinx.serialization.Serializable

@Serializable
internal data class ImproveDigitalInitParam(
    val checkConsent: Int = 0,
    val coppaCompliant: Int = 0
)
