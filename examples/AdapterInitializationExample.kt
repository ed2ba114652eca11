/*
 * Decodes a JSON array into four AdapterInitConfig entries, passes them with the Robolectric
 * application to AdaptersInitializer, and prints each status snapshot that the listener receives.
 * The test has no assertions. It only lets the main looper run long enough for the snapshots to
 * print.
 */
import android.os.Looper
import com.soltebex.config.AdapterInitConfig
import com.soltebex.initialization.AdaptersInitializer
import com.soltebex.listener.SolteBexSDKFactoryListener
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the app start-up's part: starts the ad networks of a server config and prints each status
 * snapshot. Run: mvn -q test -Dtest=AdapterInitializationExample
 */
@RunWith(RobolectricTestRunner::class)
class AdapterInitializationExample {
    @Test
    fun run() {
        // kotlinx.serialization maps the array onto AdapterInitConfig values. decodeFromString
        // throws if an element does not match that class's serial form.
        val configs = Json.decodeFromString<List<AdapterInitConfig>>(
            """[{"adapter": "adMob", "params": {}},
                {"adapter": "improveDigital", "params": {"checkConsent": 1, "coppaCompliant": 0}},
                {"adapter": "criteo", "params": {"publisherId": "B-057867", "adunits": [
                    {"type": "banner", "adUnitId": "casino-banner", "width": 320, "height": 50},
                    {"type": "interstitial", "adUnitId": "casino-interstitial"}]}},
                {"adapter": "someOtherNetwork", "params": {}}]"""
        )
        AdaptersInitializer.create().initialize(
            RuntimeEnvironment.getApplication(), configs,
            SolteBexSDKFactoryListener { status -> println("snapshot: $status") }
        )
        // This makes twenty rounds that drain the main looper, with a 10 ms real sleep between
        // rounds. Tasks that reach the main looper within about 200 ms run, so their snapshots
        // print before the test returns.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
