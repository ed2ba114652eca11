package com.lanrovo.helper.core.tcf.helper

/** One publisher restriction for the encoder: a purpose, its restriction type and its vendors. */
typealias PublisherRestrictionEntry = com.iabtcf.encoder.PublisherRestrictionEntry
