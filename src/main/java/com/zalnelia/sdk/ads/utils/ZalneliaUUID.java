/*
 * Returns a new random UUID string on every call.
 */
package com.zalnelia.sdk.ads.utils;

import java.util.UUID;

public class ZalneliaUUID {
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
