package com.lanrovo.helper.exceptions

import com.lanrovo.helper.core.tcf.helper.FieldDefs
import java.util.Optional

/**
 * Exception that indicates a value can't fit in the defined field.
 *
 */
class ValueOverflowException : RuntimeException {
    /**
     * The max value the field can have.
     *
     */
    private val max: Optional<Long>

    /**
     * The value that was set.
     *
     */
    private val value: Optional<Long>

    /**
     * This stays empty unless the three-argument constructor received a field.
     */
    val field: Optional<FieldDefs>

    /**
     * All three values read as empty here.
     */
    constructor() : super() {
        max = Optional.empty()
        value = Optional.empty()
        field = Optional.empty()
    }

    /**
     * This form records value, max and field.
     */
    constructor(value: Long, max: Long, field: FieldDefs?) : super() {
        this.max = Optional.of(max)
        this.value = Optional.of(value)
        this.field = Optional.ofNullable(field)
    }

    /**
     * This form keeps only value. Both max and field read as empty.
     */
    constructor(value: Long, max: Long) : super() {
        this.max = Optional.empty()
        this.value = Optional.of(value)
        field = Optional.empty()
    }

    /**
     * Each part prints as its Optional, for example "max=Optional[255]" or "field=Optional.empty".
     */
    override fun toString(): String {
        return ("ValueOverflowException [field=" + field + ", max=" + max + ", value=" + value + "]")
    }
}
