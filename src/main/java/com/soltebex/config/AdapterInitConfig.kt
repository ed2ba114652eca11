package com.soltebex.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One ad network to start at launch: its name ("adMob", "improveDigital", "criteo") and its
 * parameters, as the server config gives them.
 */
@Serializable
data class AdapterInitConfig(
    val adapter: String,
    val params: JsonObject = JsonObject(emptyMap())
)
