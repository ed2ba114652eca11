/*
 * Stores TCF consent data in Android SharedPreferences: the standard IABTCF_ keys go to the app's
 * default preferences, while the CMP state and last-update time go to a private preferences file.
 * One instance created through getInstance holds both handles. saveTCFKeys writes fixed policy
 * values, the caller's TC string and the bit strings that parsedConsents builds from id sets. The
 * publisher-restriction methods write or clear marker strings under the
 * IABTCF_PublisherRestrictions prefix plus a tag. Each write uses its own editor with apply, so
 * every value is saved asynchronously and on its own, not in one batch.
 */
package com.lanrovo.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanrovo.helper.core.tcf.helper.BitSetIntIterable
import com.lanrovo.helper.models.PurposeExternal

class CacheManager private constructor(context: Context) {

    companion object {

        /**
         * Holds the first instance created; it lives for the rest of the process.
         */
        private var sInstance: CacheManager? = null

        /**
         * Builds the instance on the first call only; the context passed on any later call is
         * ignored.
         */
        fun getInstance(context: Context): CacheManager? {
            if (sInstance == null){
                sInstance = CacheManager(context)
            }
            return sInstance;
        }
    }

    private var defaultPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Private file named by PREFERENCES_NAME, which holds the CMP state and the last update time.
     */
    private var cmpPreferences: SharedPreferences? = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)


    /**
     * True when the key exists in either the default or the private preferences.
     */
    fun contains(key: String): Boolean {
        if (defaultPreferences!!.contains(key) || cmpPreferences!!.contains(key)) {
            return true
        }
        return false
    }

    /**
     * Falls back to 0 when no state has been saved yet.
     */
    val stateCmp: Int
        get() = cmpPreferences!!.getInt(STATE_CMP, 0)

    /**
     * Encodes ascending vendor ids as runs of "_" padding and "1" markers, each marker at its id's
     * position (1-based). For {2,4}: id 2 gives "_1", then 4 adds "_1", giving "_1_1".
     */
    fun savePublisherRestrictions(tag: String, listIABVendors: BitSetIntIterable) {
        // Index of the last element; an empty set gives -1, so the loop is skipped and an empty
        // string is stored.
        val counter = listIABVendors.count() - 1
        var restrictions = ""
        for (i in 0..counter) {
            if (i == 0) {
                if (listIABVendors.elementAt(i) >= 0) {
                    // The first id gets id - 1 underscores before its marker, so ids 0 and 1 get
                    // none.
                    for (position in 1 until listIABVendors.elementAt(i)) {
                        restrictions += "_"
                    }
                }
            } else if (listIABVendors.elementAt(i - 1) <= listIABVendors.elementAt(i) - 1) {
                // Pads the gap between the previous and current id, for example 2 then 5 adds
                // "__". A repeated id skips the padding but still appends a marker.
                for (position in listIABVendors.elementAt(i - 1) + 1 until listIABVendors.elementAt(i)) {
                    restrictions += "_"
                }
            }
            restrictions += PUB_RES
        }
        // The key is the prefix plus the tag, so tag "1" writes IABTCF_PublisherRestrictions1.
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions + tag, restrictions).apply()
    }

    /**
     * Writing null for a key removes it, so this deletes the restrictions stored under tags 1 and
     * 2.
     */
    fun cleanAllPublisherRestrictionsMNG() {
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions1, null).apply()
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions2, null).apply()
    }

    /**
     * Removes the restrictions stored under tags 4, 5 and 8.
     */
    fun cleanAllPublisherRestrictionsMF() {
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions4, null).apply()
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions5, null).apply()
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions8, null).apply()
    }

    /**
     * Stores only the single marker under the prefix plus tag, with no per-vendor padding.
     */
    fun savePublisherRestrictionsMF(tag: String) {
        defaultPreferences!!.edit().putString(IABTCF_PublisherRestrictions + tag, PUB_RES_MF).apply()
    }


    /**
     * @param publisherCC code for iabtcf
     * @param listIABVendors we save all values until bigger one from list
     * @param listIABPurpose we save all values until bigger one from list
     * @param listSpecialFeatures we save all values until bigger one from list
     *
     * @param listIABLegInt we save all values until bigger one from list
     *
     * @param auxMFPurpose optional mfPurpose
     */
    fun saveTCFKeys(
        publisherCC: String,
        listIABVendors: BitSetIntIterable,
        listIABPurpose: BitSetIntIterable,
        listSpecialFeatures: BitSetIntIterable,
        listIABLegInt: BitSetIntIterable,
        listMFPurposes: BitSetIntIterable,
        encodeTC: String,
        purposeLegitimateInterests: BitSetIntIterable,
        stateCmp: Int,
        auxMFPurpose: List<PurposeExternal>?,
        version: Long
    ) {
        // These six values are the same on every call; only the SDK version comes from the caller.
        defaultPreferences!!.edit().putInt("IABTCF_PolicyVersion", 2).apply()
        defaultPreferences!!.edit().putInt("IABTCF_CmpSdkID", 44).apply()
        defaultPreferences!!.edit().putLong("IABTCF_CmpSdkVersion", version).apply()
        defaultPreferences!!.edit().putInt("IABTCF_UseNonStandardStacks", 0).apply()
        defaultPreferences!!.edit().putInt("IABTCF_PurposeOneTreatment", 0).apply()
        defaultPreferences!!.edit().putInt("IABTCF_gdprApplies", 1).apply()

        defaultPreferences!!.edit().putString("IABTCF_PublisherCC", publisherCC).apply()
        // Each id set becomes a bit string through parsedConsents.
        defaultPreferences!!.edit().putString("IABTCF_VendorConsents", parsedConsents(listIABVendors)).apply()
        defaultPreferences!!.edit().putString("IABTCF_PurposeConsents", parsedConsents(listIABPurpose)).apply()
        defaultPreferences!!.edit().putString("IABTCF_SpecialFeaturesOptIns", parsedConsents(listSpecialFeatures)).apply()
        defaultPreferences!!.edit().putString("IABTCF_VendorLegitimateInterests", parsedConsents(listIABLegInt)).apply()
        defaultPreferences!!.edit().putString("IABTCF_PurposeLegitimateInterests", parsedConsents(purposeLegitimateInterests)).apply()

        defaultPreferences!!.edit().putString("IABTCF_TCString", encodeTC).apply()

        // CMP state and the save time in epoch milliseconds go to the private file, not to the
        // default preferences.
        cmpPreferences!!.edit().putInt(STATE_CMP, stateCmp).apply()
        cmpPreferences!!.edit().putLong("cache_manager_last_updated_cmp", System.currentTimeMillis()).apply()
        // Publisher consent is written only when auxMFPurpose is given; a null leaves any earlier
        // value in place.
        auxMFPurpose?.let {
            defaultPreferences!!.edit().putString("IABTCF_PublisherConsent", parsedConsents(BitSetIntIterable.fromPurposeExternalWithoutLocation(it))).apply()
        }
    }

    /**
     * Builds one character per id from 1 up to the largest id, "1" when the id is in the set and
     * "0" otherwise, so {1,3} gives "101". An empty set gives "", and id 0 never appears.
     */
    fun parsedConsents(listIABVendors: BitSetIntIterable): String {
        var consents = ""

        if (!listIABVendors.isEmpty()) {
            val counter = listIABVendors.max()!!
            for (i in 1..counter) {

                val consented = listIABVendors.contains(i)

                consents += (if (consented) "1" else "0")
            }
        }
        return consents
    }
}
