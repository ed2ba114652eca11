/*
 * Calls TCFManager.encodedTCF with sample consent choices and prints the returned TC string. It
 * then prints the app's default SharedPreferences sorted by key. Finally it decodes the string
 * again and prints its vendor and purpose consent sets, so they can be checked against the inputs.
 */
import androidx.preference.PreferenceManager
import com.lanrovo.helper.TCFManager
import com.lanrovo.helper.models.Purpose
import com.lanrovo.helper.models.PurposeExternal
import com.lanrovo.helper.models.SpecialFeature
import com.lanrovo.helper.models.Vendor
import com.lanrovo.helper.models.VendorFake
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Does a consent screen's part: encodes the user's choices and prints the TC string and the
 * IABTCF_* keys stored. Run: mvn -q test -Dtest=ConsentEncodingExample
 */
@RunWith(RobolectricTestRunner::class)
class ConsentEncodingExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Vendor and VendorFake pair an id with the purpose ids it is tied to. PurposeExternal(5,
        // location = true) is the one external purpose flagged for location.
        val tcString = TCFManager.sharedInstance.encodedTCF(
            context, 1, "FR", 120,
            listOf(Purpose(1), Purpose(2), Purpose(3)),
            listOf(Vendor(8, listOf(1, 2)), Vendor(52, listOf(1, 7))),
            listOf(SpecialFeature(1)),
            listOf(PurposeExternal(4), PurposeExternal(5, location = true)),
            listOf(Purpose(2)), arrayListOf(Vendor(52)),
            listOf(VendorFake(1, listOf(8))), 1,
            arrayListOf(PurposeExternal(7), PurposeExternal(8)), null, 1L
        )
        println("TC string: $tcString")
        // toSortedMap orders the keys, so the printout reads the same from run to run.
        PreferenceManager.getDefaultSharedPreferences(context).all.toSortedMap()
            .forEach { (key, value) -> println("$key = $value") }
        // The !! throws NullPointerException if decodedTCF returns null for the string.
        val decoded = TCFManager.sharedInstance.decodedTCF(tcString)!!
        println("decoded vendor consents: ${decoded.vendorConsent.toSet()}, purposes: ${decoded.purposesConsent.toSet()}")
    }
}
