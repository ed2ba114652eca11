package com.soltebex.initialization.improvedigital

import kotlinx.serialization.json.Json

/**
 * Reads the improveDigital init params; null when they are not valid JSON of that shape.
 */
internal object InitParamParser {
    /**
     * Extra keys in the params are skipped instead of failing the parse.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun parse(params: String): ImproveDigitalInitParam? =
        try {
            json.decodeFromString(ImproveDigitalInitParam.serializer(), params)
        } catch (e: Exception) {
            null
        }
}
