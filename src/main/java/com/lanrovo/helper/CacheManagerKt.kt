/*
 * Constants shared with CacheManager: the private preferences file name and state key, the
 * publisher-restrictions key prefix with its tagged variants, and the marker strings.
 */
package com.lanrovo.helper

internal const val PREFERENCES_NAME = "com.lanrovo.cmp.pref"

internal const val STATE_CMP = "cache_state_cmp"

/**
 * Prefix joined with a tag; each numbered constant below equals the prefix plus its tag.
 */
const val IABTCF_PublisherRestrictions = "IABTCF_PublisherRestrictions"

const val IABTCF_PublisherRestrictions1 = "IABTCF_PublisherRestrictions1"
const val IABTCF_PublisherRestrictions2 = "IABTCF_PublisherRestrictions2"

const val IABTCF_PublisherRestrictions4 = "IABTCF_PublisherRestrictions4"
const val IABTCF_PublisherRestrictions5 = "IABTCF_PublisherRestrictions5"
const val IABTCF_PublisherRestrictions8 = "IABTCF_PublisherRestrictions8"

/**
 * Appended once per vendor id by savePublisherRestrictions.
 */
const val PUB_RES = "1"
const val PUB_RES_MF = "1"
