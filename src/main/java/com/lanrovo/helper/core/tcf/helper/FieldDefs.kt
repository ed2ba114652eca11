package com.lanrovo.helper.core.tcf.helper

/** The fields of a TC string. */
typealias FieldDefs = com.iabtcf.utils.FieldDefs
