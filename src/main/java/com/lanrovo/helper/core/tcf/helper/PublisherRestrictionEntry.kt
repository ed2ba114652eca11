package com.lanrovo.helper.core.tcf.helper

/**
 * One publisher restriction for the encoder: a purpose, its restriction type and its vendors.
 */
class PublisherRestrictionEntry private constructor(
    internal val entry: com.iabtcf.encoder.PublisherRestrictionEntry
) {
    companion object {
        fun newBuilder(): Builder = Builder()
    }

    class Builder internal constructor() {
        private val builder = com.iabtcf.encoder.PublisherRestrictionEntry.newBuilder()

        fun addVendor(vendors: BitSetIntIterable) = apply { builder.addVendor(vendors) }
        fun restrictionType(type: RestrictionType) = apply { builder.restrictionType(type.iab) }
        fun purposeId(id: Int) = apply { builder.purposeId(id) }
        fun build() = PublisherRestrictionEntry(builder.build())
    }
}
