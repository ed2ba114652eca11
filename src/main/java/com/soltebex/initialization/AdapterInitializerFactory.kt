/*
 * Maps a configured adapter name to its initializer; matching is exact and case-sensitive, and any
 * unknown name gets a NoOpInitializer.
 */
package com.soltebex.initialization

import com.soltebex.initialization.criteo.CriteoInitializer
import com.soltebex.initialization.improvedigital.ImproveDigitalInitializer

internal object AdapterInitializerFactory {
    fun forAdapter(adapterName: String): AdapterInitializer =
        when (adapterName) {
            "adMob" -> AdMobInitializer()
            "improveDigital" -> ImproveDigitalInitializer()
            "criteo" -> CriteoInitializer()
            else -> NoOpInitializer()
        }
}
