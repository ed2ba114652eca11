package com.lanrovo.helper

import android.content.Context
import android.os.Build
import com.lanrovo.helper.core.tcf.TCString
import com.lanrovo.helper.core.tcf.TCStringEncoder
import com.lanrovo.helper.core.tcf.helper.BitSetIntIterable
import com.lanrovo.helper.core.tcf.helper.PublisherRestrictionEntry
import com.lanrovo.helper.core.tcf.helper.RestrictionType
import com.lanrovo.helper.models.Purpose
import com.lanrovo.helper.models.PurposeExternal
import com.lanrovo.helper.models.SpecialFeature
import com.lanrovo.helper.models.Vendor
import com.lanrovo.helper.models.VendorFake
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Instances come only from sharedInstance, because the constructor is private.
 */
class TCFManager private constructor() {
    companion object {
        @JvmField
        var sharedInstance = TCFManager()
    }


    /**
     * Decode the TCF v2.0 string according to the IAB specifications.
     *
     * @param tcfString - tcf string.
     * @return the result after decode the TCF v 2.0 string.
     */
    fun decodedTCF(tcfString: String?): TCString? {
        // Decoding runs only on API 24 and up. Below that, and for any string that throws while
        // decoding, the result is null, so callers cannot tell the two cases apart.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                TCString.decode(tcfString)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

//              Encode the TCF v 2.0 according to the IAB specifications.
//              - Parameter consentScreen: consent Screen to track acceptance level.
//              - Parameter publisherCC: The CC part the ISO 3166-1 alpha-2 country code.
//              - Parameter vendorListVersion: The global Vendor List Version.
//              - Parameter listIABPurpose: The list of set purposes that are being declared as consented to.
//              - Parameter listIABVendors: The list of set vendors that are being declared as consented to.
//              - Parameter listSpecialFeatures: A bit field that declares the Special Features for which the user has provided Opt-In choice.
//              - Parameter listMFPurposes: A pub restrictions field that stores purposes perhaps with restrictionType!.
//              - Parameter listLGPurposes: The list of purposes that have publisherLegitimateInterests established.
//              - Parameter listLGVendors: The list of vendors that have had Legitimate Interest established.
//              - Parameter listFakeVendors: The list of vendors that are used for save the restrictions allowed by MF.
//              - Parameter stateCmp: The CMP status.
//              - Parameter listPurposeMNG: The list of purposes managed by the publisher.
//              - Parameter tCFString: The data saved from cache.
//              - Parameter version: The CMP version.
//              - Returns: String.
    fun encodedTCF(
        context: Context,
        consentScreen: Int,
        publisherCC: String,
        vendorListVersion: Int,
        listIABPurpose: List<Purpose>,
        listIABVendors: List<Vendor>,
        listSpecialFeatures: List<SpecialFeature>,
        listMFPurposes: List<PurposeExternal>?,
        listLGPurposes: List<Purpose>?,
        listLGVendors: ArrayList<Vendor>?,
        listFakeVendors: List<VendorFake>,
        stateCmp: Int,
        listPurposeMNG: ArrayList<PurposeExternal>?,
        tCFString: TCString?,
        version: Long
    ): String {
        // Below API 24 nothing is encoded, cleared or cached, and the result is an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // version.toInt() keeps only the low 32 bits of the Long. The created date depends on
            // the status already in the cache (0 when there is no cache), not on stateCmp.
            val tcSB: TCStringEncoder.Builder = TCStringEncoder.newBuilder()
                .version(2)
                .cmpVersion(version.toInt())
                .tcfPolicyVersion(2)
                .cmpId(44)
                .lastUpdated(Date())
                .consentScreen(consentScreen)
                .consentLanguage(Language(Locale.getDefault().language).toString())
                .vendorListVersion(vendorListVersion)
                .publisherCC(publisherCC)
                .isServiceSpecific(true)
                .useNonStandardStacks(false)
                .purposeOneTreatment(false)
                .addVendorConsent(BitSetIntIterable.fromVendors(listIABVendors))
                .addPurposesConsent(BitSetIntIterable.fromPurpose(listIABPurpose))
                .addPurposesLITransparency(BitSetIntIterable.fromPurpose(listLGPurposes))
                .addVendorLegitimateInterest(BitSetIntIterable.fromVendors(listLGVendors))
                .addSpecialFeatureOptIns(BitSetIntIterable.fromSpecialFeatures(listSpecialFeatures))
                .created(
                    getInstant(CacheManager.getInstance(context)?.stateCmp ?: 0, tCFString)
                )
            // Stored restrictions are cleared first, so the cache afterwards holds only the
            // purposes saved by the loop below.
            CacheManager.getInstance(context)?.cleanAllPublisherRestrictionsMNG()

            // A null or empty list skips the loop, leaving no restrictions of this kind.
            if ((listPurposeMNG?.size ?: 0) > 0) {
                for (i in listPurposeMNG!!.indices) {
                    // IAB vendors take precedence. Fake vendors are used only when no IAB vendor
                    // matches the purpose. A purpose matching neither gets no entry and nothing
                    // cached.
                    if (!BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id)
                            .isEmpty()
                    ) {
                        tcSB.addPublisherRestrictionEntry(
                            PublisherRestrictionEntry.newBuilder()
                                .addVendor(BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id))
                                .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                .purposeId(listPurposeMNG[i].id).build()
                        )
                        // The cache key is the purpose id as a string, for example purpose 7 is
                        // stored under "7".
                        CacheManager.getInstance(context)?.savePublisherRestrictions(
                            listPurposeMNG[i].id.toString(),
                            BitSetIntIterable.fromVendorsEx(listIABVendors, listPurposeMNG[i].id)
                        )
                    } else if (!BitSetIntIterable.fromVendorsFake(
                            listFakeVendors, listPurposeMNG[i].id
                        ).isEmpty()
                    ) {
                        tcSB.addPublisherRestrictionEntry(
                            PublisherRestrictionEntry.newBuilder()
                                .addVendor(
                                    BitSetIntIterable.fromVendorsFake(
                                        listFakeVendors,
                                        listPurposeMNG[i].id
                                    )
                                )
                                .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                .purposeId(listPurposeMNG[i].id)
                                .build()
                        )
                        CacheManager.getInstance(context)?.savePublisherRestrictions(
                            listPurposeMNG[i].id.toString(),
                            BitSetIntIterable.fromVendorsFake(listFakeVendors, listPurposeMNG[i].id)
                        )
                    }
                }
            }

            // The cache is cleared again so it mirrors only the entries built below.
            CacheManager.getInstance(context)?.cleanAllPublisherRestrictionsMF()

            if ((listMFPurposes?.size ?: 0) > 0) {
                for (i in listMFPurposes!!.indices) {
                    // Purpose ids 1 to 3 get no restriction here. Every higher id gets one that
                    // requires consent and lists only vendor 1.
                    if (listMFPurposes[i].id > 3) {
                        tcSB.addPublisherRestrictionEntry(
                            PublisherRestrictionEntry.newBuilder()
                                .addVendor(
                                    BitSetIntIterable.from(
                                        intArrayOf(
                                            1
                                        )
                                    )
                                )
                                .restrictionType(RestrictionType.REQUIRE_CONSENT)
                                .purposeId(listMFPurposes[i].id).build()
                        )
                        CacheManager.getInstance(context)
                            ?.savePublisherRestrictionsMF(listMFPurposes[i].id.toString())
                    }
                }
            }

            // The cache receives every id in listMFPurposes, including those at or below 3 that
            // got no restriction entry. It also receives the stateCmp argument.
            CacheManager.getInstance(context)?.saveTCFKeys(
                publisherCC,
                BitSetIntIterable.fromVendors(listIABVendors),
                BitSetIntIterable.fromPurpose(listIABPurpose),
                BitSetIntIterable.fromSpecialFeatures(listSpecialFeatures),
                BitSetIntIterable.fromVendors(listLGVendors),
                BitSetIntIterable.fromPurposeExternal(listMFPurposes),
                tcSB.encode(),
                BitSetIntIterable.fromPurpose(listLGPurposes),
                stateCmp,
                listMFPurposes,
                version
            )
            return tcSB.encode()
        } else {
            return ""
        }
    }

    /**
     * Returns the current date when the CMP status is 0, otherwise the cached creation date if present.
     *
     * @param stateCmp - The CMP status.
     * @param tCFString - TCString: The data saved from cache.
     * @return Date.
     */
    private fun getInstant(stateCmp: Int, tCFString: TCString?): Date {
        // Status 0 always yields the current time. Otherwise the cached creation date is kept,
        // falling back to now when no cached string exists.
        return if (stateCmp == 0) {
            Date()
        } else {
            tCFString?.created ?: Date()
        }
    }
}
