package com.lanrovo.helper.core.tcf

import com.iabtcf.utils.IntIterable
import java.util.Date

/**
 * A decoded TCF v2 consent string: the consents the callers read, over the IAB decoder.
 */
class TCString private constructor(private val decoded: com.iabtcf.decoder.TCString) {

    companion object {
        /**
         * Decodes a TC string; throws on a string that is not one.
         */
        fun decode(tcString: String?): TCString = TCString(com.iabtcf.decoder.TCString.decode(tcString))
    }

    /**
     * The conversion goes through epoch milliseconds, so any precision below a millisecond is
     * dropped.
     */
    val created: Date
        get() = Date(decoded.created.toEpochMilli())

    val vendorConsent: IntIterable
        get() = decoded.vendorConsent

    val purposesConsent: IntIterable
        get() = decoded.purposesConsent
}
