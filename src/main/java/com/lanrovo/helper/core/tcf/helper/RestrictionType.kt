package com.lanrovo.helper.core.tcf.helper

/** The restriction a publisher puts on the vendors of a purpose (TCF v2). */
typealias RestrictionType = com.iabtcf.v2.RestrictionType
