package com.lanrovo.helper.core.tcf.helper

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator
import com.lanrovo.helper.models.Purpose
import com.lanrovo.helper.models.PurposeExternal
import com.lanrovo.helper.models.SpecialFeature
import com.lanrovo.helper.models.Vendor
import com.lanrovo.helper.models.VendorFake

/**
 * A set of non-negative ids, iterated in ascending order, that the IAB encoder takes as is.
 */
class BitSetIntIterable private constructor(ids: Collection<Int>) : IntIterable() {

    /**
     * As a bit set, it collapses duplicates and iterates in ascending order whatever the input
     * order: [5, 1, 5] iterates 1, 5. Negative ids cannot be stored.
     */
    private val bits = com.iabtcf.utils.BitSetIntIterable.from(ids)

    override fun contains(value: Int): Boolean = bits.contains(value)

    override fun intIterator(): IntIterator = bits.intIterator()

    companion object {
        // For example, [3, 1, 3] gives {1, 3}.
        fun from(values: IntArray) = BitSetIntIterable(values.toList())

        // A null list gives an empty set, as for purposes and external purposes.
        fun fromVendors(vendors: List<Vendor>?) = BitSetIntIterable(vendors.orEmpty().map { it.id })

        fun fromPurpose(purposes: List<Purpose>?) = BitSetIntIterable(purposes.orEmpty().map { it.id })

        // Unlike the other factories, this one takes no null list.
        fun fromSpecialFeatures(features: List<SpecialFeature>) = BitSetIntIterable(features.map { it.id })

        fun fromPurposeExternal(purposes: List<PurposeExternal>?) =
            BitSetIntIterable(purposes.orEmpty().map { it.id })

        /** The ids of the purposes that are not about the device's location. */
        fun fromPurposeExternalWithoutLocation(purposes: List<PurposeExternal>) =
            BitSetIntIterable(purposes.filterNot { it.location }.map { it.id })

        /** The ids of the vendors tied to the purpose. */
        fun fromVendorsEx(vendors: List<Vendor>, purposeId: Int) =
            BitSetIntIterable(vendors.filter { purposeId in it.purposes }.map { it.id })

        /** The ids of the fake vendors tied to the purpose. */
        fun fromVendorsFake(vendors: List<VendorFake>, purposeId: Int) =
            BitSetIntIterable(vendors.filter { purposeId in it.purposes }.map { it.id })
    }
}
