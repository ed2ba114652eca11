/*
 * Decode error built from a message only, with no cause constructor.
 */
package com.lanrovo.helper.exceptions

class UnsupportedVersionException(message: String?) : TCStringDecodeException(message)
