/*
 * Reports, as a flow that emits one status per path below, whether Criteo can start. It reads a
 * publisher id and an ad-unit array from the adapter params, checks by class name that the Criteo
 * SDK and a bridge class are present, then builds that bridge by reflection with the id, the
 * context and the ad units. Each failed check emits NOT_READY with a message and ends the flow.
 * Any exception is logged and reported as NOT_READY with the exception's message.
 */
package com.soltebex.initialization.criteo

import android.content.Context
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.initialization.AdapterInitializer
import com.soltebex.models.BlueStackAdapterStatus
import com.soltebex.util.Logger
import com.soltebex.util.MNGUtils
import com.soltebex.util.ReflectionHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONObject

internal class CriteoInitializer : AdapterInitializer {

    /**
     * Tag passed to Logger when an exception is caught.
     */
    private val adapterName = "CriteoAdapterInitializer"

    override fun initialize(
        context: Context,
        adapterInitConfig: AdapterInitConfig
    ): Flow<BlueStackAdapterStatus> {
        return flow {
            try {
                // The params are encoded to JSON text and parsed again into an org.json object so
                // that the optString and optJSONArray lookups below can be used.
                val json = Json.encodeToString(adapterInitConfig.params)
                val params = JSONObject(json)
                // optString yields an empty string when the key is missing, so a missing id takes
                // the empty-id branch below.
                val publisherId = params.optString("publisherId")
                // Null when "adunits" is missing or is not an array, and then null is passed to
                // the bridge constructor.
                val adUnits = params.optJSONArray("adunits")

                if (publisherId.isEmpty()) {
                    emit(
                        BlueStackAdapterStatus(
                            BlueStackAdapterInitializationState.NOT_READY,
                            adapterInitConfig.adapter,
                            "Criteo publisher id can not be empty"
                        )
                    )
                    return@flow
                }

                // Checking by name first turns an absent SDK into a readable status instead of a
                // ClassNotFoundException.
                if (!MNGUtils.isClass("com.criteo.publisher.Criteo")) {
                    emit(
                        BlueStackAdapterStatus(
                            BlueStackAdapterInitializationState.NOT_READY,
                            adapterInitConfig.adapter,
                            "Criteo class not found"
                        )
                    )
                    return@flow
                }

                if (MNGUtils.isClass("com.lanrovo.mediation.criteo.BluestackCriteoInit")) {
                    // The constructor is looked up by the exact parameter types (String, Context,
                    // JSONArray), and arguments go in that order. A failed lookup or a throwing
                    // constructor ends up in the catch block.
                    ReflectionHelper.getConstructor(
                        Class.forName("com.lanrovo.mediation.criteo.BluestackCriteoInit")
                        , String::class.java
                        , Context::class.java
                        , JSONArray::class.java
                    ).newInstance(publisherId,
                        context,
                        adUnits)

                    // The constructor gives no readiness signal back, so the state reported is
                    // UNKNOWN rather than READY.
                    emit(
                        BlueStackAdapterStatus(
                            BlueStackAdapterInitializationState.UNKNOWN,
                            adapterInitConfig.adapter,
                            "Adapter Criteo has init state UNKNOWN"
                        )
                    )
                } else {
                    emit(
                        BlueStackAdapterStatus(
                            BlueStackAdapterInitializationState.NOT_READY,
                            adapterInitConfig.adapter,
                            "BluestackCriteoInit class not found"
                        )
                    )
                }
            } catch (exception: Exception) {
                Logger.log(adapterName, "Criteo Exception $exception")
                // exception.message can be null, and then the status carries no message.
                emit(
                    BlueStackAdapterStatus(
                        BlueStackAdapterInitializationState.NOT_READY,
                        adapterInitConfig.adapter,
                        exception.message
                    )
                )
            }
        }
    }
}
