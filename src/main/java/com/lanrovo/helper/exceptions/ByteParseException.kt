/*
 * A TCStringDecodeException subtype, so catching the parent also catches this.
 */
package com.lanrovo.helper.exceptions

class ByteParseException : TCStringDecodeException {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
