package com.lanrovo.helper

/**
 * The consent language of a TC string: two letters A to Z, English when the code has another form.
 */
class Language(private val code: String) {
    /**
     * uppercase() ignores the device locale, so "fr" gives "FR", while "fra" or "e1" give "EN".
     */
    override fun toString(): String {
        val upper = code.uppercase()
        return if (upper.length == 2 && upper.all { it in 'A'..'Z' }) upper else "EN"
    }
}
