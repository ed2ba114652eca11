/*
 * A banner placement of a network; it adds nothing to BaseAdConfig.
 */
package com.zalnelia.sdk.ads.config.models;

public class BannerAdConfig extends BaseAdConfig {
}
