/*
 * Tests AdaptersInitializer against JSON adapter configs. Each configured network reports a state
 * in a status snapshot, while an unknown adapter gets no entry. criteo needs a publisher id,
 * improveDigital takes its COPPA and consent settings from params, and bad params make an adapter
 * not ready. initialize decodes the JSON into AdapterInitConfig, runs the initializer, and idles
 * the main looper until the expected number of snapshots has arrived; states reads the
 * provider-to-state map of the newest snapshot. The same initializer and snapshot list serve a
 * whole test, so a second call adds to what the first reported.
 */
package com.soltebex.initialization

import android.app.Application
import androidx.preference.PreferenceManager
import com.soltebex.config.AdapterInitConfig
import com.soltebex.enumeration.BlueStackAdapterInitializationState
import com.soltebex.enumeration.BlueStackAdapterInitializationState.NOT_READY
import com.soltebex.enumeration.BlueStackAdapterInitializationState.READY
import com.soltebex.enumeration.BlueStackAdapterInitializationState.UNKNOWN
import com.soltebex.listener.SolteBexSDKFactoryListener
import com.soltebex.models.BlueStackInitializationStatus
import com.zalnelia.improvedigital.sdk.ImproveDigitalAds
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.MainLooper

@RunWith(RobolectricTestRunner::class)
class AdaptersInitializerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val snapshots = mutableListOf<BlueStackInitializationStatus>()
    private val initializer = AdaptersInitializer.create()

    private fun initialize(json: String, expectedSnapshots: Int) {
        val configs = Json.decodeFromString<List<AdapterInitConfig>>(json)
        initializer.initialize(context, configs, SolteBexSDKFactoryListener { snapshots.add(it) })
        // Snapshots can arrive after initialize returns, so the wait goes by count; expecting
        // fewer than arrive would read an older snapshot.
        MainLooper.idleUntil { snapshots.size >= expectedSnapshots }
    }

    /**
     * associate keeps the last pair for a repeated provider, but the last test checks that a
     * snapshot holds only one entry per provider anyway.
     */
    private fun states(): Map<String, BlueStackAdapterInitializationState> =
        snapshots.last().adapterStatuses.associate { it.provider to it.state }

    @Test
    fun eachConfiguredNetworkReportsItsState() {
        initialize(
            """[{"adapter": "adMob"},
                {"adapter": "improveDigital", "params": {"coppaCompliant": 1}},
                {"adapter": "criteo", "params": {"publisherId": "B-000001", "adunits": [{"type": "banner", "adUnitId": "b1"}]}},
                {"adapter": "unknownNetwork"}]""",
            3
        )

        // adMob reports under the MobileAds class name and criteo as UNKNOWN, while unknownNetwork
        // gets no entry, which is why three snapshots are expected.
        assertEquals(
            mapOf("com.google.android.gms.ads.MobileAds" to READY, "improveDigital" to READY, "criteo" to UNKNOWN),
            states()
        )
        // coppaCompliant 1 turns on the COPPA flag in the ImproveDigitalAds settings.
        assertEquals(true, ImproveDigitalAds.getSettings().isCOPPACompliant)
    }

    @Test
    fun criteoWithoutPublisherIdIsNotReady() {
        initialize("""[{"adapter": "criteo", "params": {"publisherId": ""}}]""", 1)

        assertEquals(mapOf("criteo" to NOT_READY), states())
    }

    @Test
    fun checkConsentHandsTheStoredConsentToImproveDigital() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_TCString", "CQtcf").commit()
        // checkConsent 1 makes improveDigital take the stored IABTCF_TCString and mark the user as
        // consenting.
        initialize("""[{"adapter": "improveDigital", "params": {"checkConsent": 1}}]""", 1)

        assertEquals("CQtcf", ImproveDigitalAds.getSettings().gdprConsentString)
        assertEquals(true, ImproveDigitalAds.getSettings().isWithUserConsent)
    }

    @Test
    fun badParamsAreNotReadyAndSnapshotsKeepTheNewestStatusOfEachProvider() {
        initialize("""[{"adapter": "improveDigital", "params": {"coppaCompliant": "yes"}}]""", 1)
        assertEquals(mapOf("improveDigital" to NOT_READY), states())

        // A second run with valid params replaces the earlier NOT_READY instead of adding a second
        // entry for the provider.
        initialize("""[{"adapter": "improveDigital", "params": {}}]""", 2)
        assertEquals(1, snapshots.last().adapterStatuses.size)
        assertEquals(mapOf("improveDigital" to READY), states())
    }
}
