package com.lanrovo.helper.core.tcf.helper

/**
 * The restriction a publisher puts on the vendors of a purpose (TCF v2).
 */
enum class RestrictionType(internal val iab: com.iabtcf.v2.RestrictionType) {
    NOT_ALLOWED(com.iabtcf.v2.RestrictionType.NOT_ALLOWED),
    REQUIRE_CONSENT(com.iabtcf.v2.RestrictionType.REQUIRE_CONSENT),
    REQUIRE_LEGITIMATE_INTEREST(com.iabtcf.v2.RestrictionType.REQUIRE_LEGITIMATE_INTEREST)
}
