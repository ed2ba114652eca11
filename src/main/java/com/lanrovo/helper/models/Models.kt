package com.lanrovo.helper.models

/** An IAB purpose of the Global Vendor List. */
data class Purpose(val id: Int)

/** A purpose managed by the publisher; [location] marks one about the device's location. */
data class PurposeExternal(val id: Int, val location: Boolean = false)

/** An IAB special feature. */
data class SpecialFeature(val id: Int)

/** An IAB vendor and the purposes it is tied to. */
data class Vendor(val id: Int, val purposes: List<Int> = emptyList())

/** A vendor outside the IAB list that holds the restrictions the publisher's purposes allow. */
data class VendorFake(val id: Int, val purposes: List<Int> = emptyList())
