/*
 * Supplies the URL that NetworkLogger reads for each logged call.
 */
package com.zalnelia.improvedigital.sdk.core.network;

public interface UrlSupplier {
    String getUrl();
}
