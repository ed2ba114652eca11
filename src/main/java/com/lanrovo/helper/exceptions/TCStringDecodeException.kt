/*
 * Open unchecked base extended by ByteParseException and UnsupportedVersionException.
 */
package com.lanrovo.helper.exceptions

open class TCStringDecodeException : RuntimeException {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
