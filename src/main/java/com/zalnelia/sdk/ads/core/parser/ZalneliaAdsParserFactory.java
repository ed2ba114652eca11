/*
 * Looks up the parser for a provider in the map given at construction. A provider with no entry
 * gets null, which ZalneliaAdsApiClient reports as InvalidAdType.
 */
package com.zalnelia.sdk.ads.core.parser;

import com.zalnelia.sdk.ads.providers.AdProvider;

import java.util.Map;

/**
 * The parser of each provider.
 */
public class ZalneliaAdsParserFactory {
    private final Map<AdProvider, ZalneliaAdsParser> parsers;

    public ZalneliaAdsParserFactory(Map<AdProvider, ZalneliaAdsParser> parsers) {
        this.parsers = parsers;
    }

    public ZalneliaAdsParser get(AdProvider adProvider) {
        return parsers.get(adProvider);
    }
}
