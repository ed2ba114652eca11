/*
 * Robolectric tests of TCFManager's IAB TCF consent encoding and decoding. Each test encodes
 * through one helper with fixed purposes, vendors and special features. It then checks the TC
 * string and the IABTCF_ keys written to the default shared preferences, or decodes strings back.
 * The cache singleton is reset before every test.
 */
package com.lanrovo.helper

import android.content.Context
import androidx.preference.PreferenceManager
import com.iabtcf.encoder.TCStringEncoder
import com.lanrovo.helper.core.tcf.TCString
import com.lanrovo.helper.models.Purpose
import com.lanrovo.helper.models.PurposeExternal
import com.lanrovo.helper.models.SpecialFeature
import com.lanrovo.helper.models.Vendor
import com.lanrovo.helper.models.VendorFake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class TCFManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same default preferences that encodedTCF writes to; the assertions read its keys back
     * from here.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Vendor 2 declares purposes 1 and 7, vendor 4 declares purpose 7, and vendor 5 declares
     * purpose 2. The restriction test depends on which of them declare purpose 7.
     */
    private val vendors = listOf(Vendor(2, listOf(1, 7)), Vendor(4, listOf(7)), Vendor(5, listOf(2)))

    @Before
    fun forgetTheCacheOfAnEarlierTest() {
        // The cache keeps its first context for the life of the process; each test has its own.
        CacheManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Only the CMP state, the cached string and the two PurposeExternal lists vary between tests.
     * Purpose 2 and vendor 5 are the legitimate-interest inputs, and fake vendor 1 declares
     * purpose 9, so each expected key follows from these fixed arguments.
     */
    private fun encode(
        stateCmp: Int = 1,
        cached: TCString? = null,
        managed: ArrayList<PurposeExternal>? = null,
        mf: List<PurposeExternal>? = null
    ) = TCFManager.sharedInstance.encodedTCF(
        context, 1, "FR", 120,
        listOf(Purpose(1), Purpose(3)), vendors, listOf(SpecialFeature(1)),
        mf, listOf(Purpose(2)), arrayListOf(Vendor(5)),
        listOf(VendorFake(1, listOf(9))), stateCmp, managed, cached, 7L
    )

    @Test
    fun encodedConsentIsStoredAndDecodesBack() {
        val tcString = encode()

        assertEquals(tcString, prefs.getString("IABTCF_TCString", null))
        // The bit strings hold one character per id starting at 1. Vendors 2, 4 and 5 give 01011,
        // purposes 1 and 3 give 101, legitimate-interest vendor 5 gives 00001, and purpose 2 gives
        // 01.
        assertEquals("01011", prefs.getString("IABTCF_VendorConsents", null))
        assertEquals("101", prefs.getString("IABTCF_PurposeConsents", null))
        assertEquals("1", prefs.getString("IABTCF_SpecialFeaturesOptIns", null))
        assertEquals("00001", prefs.getString("IABTCF_VendorLegitimateInterests", null))
        assertEquals("01", prefs.getString("IABTCF_PurposeLegitimateInterests", null))
        assertEquals("FR", prefs.getString("IABTCF_PublisherCC", null))
        // The CMP state passed in is also kept in the cache.
        assertEquals(1, CacheManager.getInstance(context)!!.stateCmp)

        // Decoding returns the same vendor and purpose ids that the bit strings encode.
        val decoded = TCFManager.sharedInstance.decodedTCF(tcString)!!
        assertEquals(setOf(2, 4, 5), decoded.vendorConsent.toSet())
        assertEquals(setOf(1, 3), decoded.purposesConsent.toSet())
    }

    @Test
    fun publisherRestrictionsFollowTheVendorsOfEachPurpose() {
        // Restriction values hold one character per vendor id from 1, with an underscore for an
        // unlisted vendor, so _1_1 marks vendors 2 and 4.
        val tcString = encode(
            managed = arrayListOf(PurposeExternal(7), PurposeExternal(9), PurposeExternal(10)),
            mf = listOf(PurposeExternal(2), PurposeExternal(5, location = true))
        )

        // IAB vendors 2 and 4 declare purpose 7; only the fake vendor 1 declares 9; none declares 10.
        assertEquals("_1_1", prefs.getString("IABTCF_PublisherRestrictions7", null))
        assertEquals("1", prefs.getString("IABTCF_PublisherRestrictions9", null))
        assertFalse(prefs.contains("IABTCF_PublisherRestrictions10"))
        // Publisher purposes up to 3 get no restriction; the location purpose is left out of the consent.
        assertFalse(prefs.contains("IABTCF_PublisherRestrictions2"))
        assertEquals("1", prefs.getString("IABTCF_PublisherRestrictions5", null))
        // Only purpose 2 is set, so the string ends at its bit and reads 01.
        assertEquals("01", prefs.getString("IABTCF_PublisherConsent", null))

        // Decoding with the IAB library cross-checks the stored keys: purposes 2 and 10 are absent
        // from the map, just as they have no preference key.
        val restrictions = com.iabtcf.decoder.TCString.decode(tcString).publisherRestrictions
            .associate { it.purposeId to it.vendorIds.toSet() }
        assertEquals(mapOf(7 to setOf(2, 4), 9 to setOf(1), 5 to setOf(1)), restrictions)
    }

    @Test
    fun createdDateIsKeptFromTheCachedStringOnceAStateIsStored() {
        val past = Instant.parse("2020-01-01T00:00:00Z")
        // A minimal version 2 string whose created and last-updated times are both the past
        // instant, decoded into this project's TCString.
        val cached = TCString.decode(TCStringEncoder.newBuilder().version(2).created(past).lastUpdated(past).encode())

        val first = TCString.decode(encode(stateCmp = 1, cached = cached))
        assertTrue(first.created.time > past.toEpochMilli())

        val second = TCString.decode(encode(stateCmp = 1, cached = cached))
        assertEquals(past.toEpochMilli(), second.created.time)
    }

    @Test
    fun garbageDecodesToNull() {
        // Unparseable text and null both give null rather than throwing.
        assertNull(TCFManager.sharedInstance.decodedTCF("not a consent string"))
        assertNull(TCFManager.sharedInstance.decodedTCF(null))
    }
}
