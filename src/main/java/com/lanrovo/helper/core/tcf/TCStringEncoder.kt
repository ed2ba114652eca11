/*
 * Wraps the IAB encoder's builder. newBuilder returns a Builder that owns one com.iabtcf.encoder
 * builder, each setter passes its value straight to that builder and returns this Builder for
 * chaining, and encode returns the IAB builder's string. The only conversion happens in the date
 * setters, which turn java.util.Date into Instant, and the id setters, which pass the
 * BitSetIntIterable wrapper through unchanged.
 */
package com.lanrovo.helper.core.tcf

import com.lanrovo.helper.core.tcf.helper.BitSetIntIterable
import com.lanrovo.helper.core.tcf.helper.PublisherRestrictionEntry
import java.util.Date

/**
 * Builds and encodes a TCF v2 core string through the IAB encoder.
 */
object TCStringEncoder {

    /**
     * Each call creates a fresh IAB builder, so separate builds share no state.
     */
    fun newBuilder(): Builder = Builder()

    /**
     * The internal constructor leaves newBuilder as the way in for code outside this module.
     */
    class Builder internal constructor() {
        // Every setter writes into this IAB builder. The wrapper keeps no copy of the fields.
        private val builder = com.iabtcf.encoder.TCStringEncoder.newBuilder()

        fun version(version: Int) = apply { builder.version(version) }
        fun cmpVersion(version: Int) = apply { builder.cmpVersion(version) }
        fun tcfPolicyVersion(version: Int) = apply { builder.tcfPolicyVersion(version) }
        fun cmpId(id: Int) = apply { builder.cmpId(id) }
        // toInstant keeps the Date's milliseconds. TC strings store these timestamps in
        // deciseconds, so anything finer is lost in the encoded string.
        fun lastUpdated(date: Date) = apply { builder.lastUpdated(date.toInstant()) }
        fun created(date: Date) = apply { builder.created(date.toInstant()) }
        fun consentScreen(screen: Int) = apply { builder.consentScreen(screen) }
        fun consentLanguage(language: String) = apply { builder.consentLanguage(language) }
        fun vendorListVersion(version: Int) = apply { builder.vendorListVersion(version) }
        fun publisherCC(country: String) = apply { builder.publisherCC(country) }
        fun isServiceSpecific(serviceSpecific: Boolean) = apply { builder.isServiceSpecific(serviceSpecific) }
        fun useNonStandardStacks(nonStandard: Boolean) = apply { builder.useNonStandardStacks(nonStandard) }
        fun purposeOneTreatment(treatment: Boolean) = apply { builder.purposeOneTreatment(treatment) }
        // The wrapper extends IAB's IntIterable, so it is passed to the IAB builder as is, without
        // copying ids.
        fun addVendorConsent(ids: BitSetIntIterable) = apply { builder.addVendorConsent(ids) }
        fun addPurposesConsent(ids: BitSetIntIterable) = apply { builder.addPurposesConsent(ids) }
        fun addPurposesLITransparency(ids: BitSetIntIterable) = apply { builder.addPurposesLITransparency(ids) }
        fun addVendorLegitimateInterest(ids: BitSetIntIterable) = apply { builder.addVendorLegitimateInterest(ids) }
        fun addSpecialFeatureOptIns(ids: BitSetIntIterable) = apply { builder.addSpecialFeatureOptIns(ids) }
        fun addPublisherRestrictionEntry(entry: PublisherRestrictionEntry) = apply {
            builder.addPublisherRestrictionEntry(entry)
        }

        fun encode(): String = builder.encode()
    }
}
