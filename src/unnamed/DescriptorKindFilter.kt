/*
 * Describes a set of descriptor kinds as a bit mask, minus the bits of any excluders. The
 * companion builds the kind masks and the shared filters, then uses reflection on its own public
 * static fields to list named filters and single-bit flags. toString reads those lists, so they
 * must be built after every field they reflect over. Equality and hashing use both the excluder
 * list and the reduced mask.
 */
package unnamed

import java.lang.reflect.Modifier
import java.util.ArrayList

public class DescriptorKindFilter public constructor(
    @JvmField public val excludedFilters: List<FilterExcluder>,
    kindMask: Int,
) {
    /**
     * Each excluder clears its excludedMask bits. For example, a starting mask 0b111 with one
     * excluder whose mask is 0b010 becomes 0b111 and 0b101, giving 0b101.
     */
    @JvmField
    public val kindMask: Int = excludedFilters.fold(kindMask) { mask, excluder -> mask.and(excluder.excludedMask().inv()) }

    /**
     * Builds a filter with no excluders, so kindMask is kept as given.
     */
    public constructor(kindMask: Int) : this(emptyList(), kindMask)

    /**
     * True when any bit overlaps, so a multi-bit kind matches if even one of its bits is set; a
     * kind of 0 never matches.
     */
    public infix fun includesKind(kind: Int): Boolean = this.kindMask.and(kind) != 0

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        // Exact class comparison, so a subclass instance is never equal; a null other falls
        // through to false here.
        DescriptorKindFilter::class.java != other?.javaClass -> false
        else -> excludedFilters == (other as DescriptorKindFilter).excludedFilters && kindMask == other.kindMask
    }

    /**
     * Uses the same two fields as equals, so equal filters hash alike.
     */
    override fun hashCode(): Int = excludedFilters.hashCode() * 31 + kindMask

    override fun toString(): String {
        // Uses a filter name only when a named filter's mask matches exactly.
        val named = NAMED_FILTERS.find { filter -> filter.mask == kindMask }
        return (named?.name ?: run {
            // If no name matches, lists each included single-bit field name. DEFAULT_FLAG is 1, so
            // it appears whenever bit 1 is set, and zero-valued fields never appear.
            SINGLE_BIT_FLAGS.mapNotNull { bit ->
                bit.name.takeIf { includesKind(bit.mask) }
            }.joinToString(" | ")
        }).run { "DescriptorKindFilter($this, $excludedFilters)" }
    }

    public companion object {
        @JvmField public var DEFAULT_FLAG: Int = 1
        @JvmField public val KIND_PRIORITY: KindFlag = KindFlag(17)
        /**
         * Each mask comes from its own nextMask call in declaration order, so reordering or
         * inserting lines here may change the values.
         */
        @JvmField public val CLASSIFIERS_MASK: Int = KindFlag.nextMask()
        @JvmField public val PACKAGES_MASK: Int = KindFlag.nextMask()
        @JvmField public val FUNCTIONS_MASK: Int = KindFlag.nextMask()
        @JvmField public val VARIABLES_MASK: Int = KindFlag.nextMask()
        @JvmField public val SINGLETON_CLASSIFIERS_MASK: Int = KindFlag.nextMask()
        @JvmField public val TYPE_ALIAS_MASK: Int = KindFlag.nextMask()
        /**
         * Subtracting one from a single-bit value sets every lower bit, for example 64 - 1 = 63.
         */
        @JvmField public val ALL_KINDS_MASK: Int = KindFlag.nextMask() - 1
        @JvmField public val DEFAULT_KINDS_MASK: Int = CLASSIFIERS_MASK.or(PACKAGES_MASK).or(FUNCTIONS_MASK)
        @JvmField public val ALL_KINDS: DescriptorKindFilter = DescriptorKindFilter(ALL_KINDS_MASK)
        /**
         * Keeps all kinds except the singleton-classifier and type-alias bits.
         */
        @JvmField public val NON_SINGLETON_KINDS: DescriptorKindFilter = DescriptorKindFilter(
            ALL_KINDS_MASK.and(SINGLETON_CLASSIFIERS_MASK.or(TYPE_ALIAS_MASK).inv()),
        )

        // Built and discarded; these filters are not kept in fields.
        init {
            DescriptorKindFilter(CLASSIFIERS_MASK)
            DescriptorKindFilter(PACKAGES_MASK)
            DescriptorKindFilter(FUNCTIONS_MASK)
        }

        @JvmField public val DEFAULT_KINDS: DescriptorKindFilter = DescriptorKindFilter(DEFAULT_KINDS_MASK)

        init {
            DescriptorKindFilter(VARIABLES_MASK)
        }

        @JvmField public val SINGLETON_CLASSIFIERS: DescriptorKindFilter = DescriptorKindFilter(SINGLETON_CLASSIFIERS_MASK)
        @JvmField public val TYPE_ALIASES: DescriptorKindFilter = DescriptorKindFilter(TYPE_ALIAS_MASK)

        init {
            DescriptorKindFilter(PACKAGES_MASK.or(SINGLETON_CLASSIFIERS_MASK).or(TYPE_ALIAS_MASK))
        }

        // Every public static filter field, paired with its field name.
        @JvmField
        public val NAMED_FILTERS: ArrayList<NamedFlag> = DescriptorKindFilter::class.java.fields.toList()
            .let { f -> f.filter { field -> Modifier.isStatic(field.modifiers) } }
            .mapNotNull { field ->
                val filter = field.get(null) as? DescriptorKindFilter
                // The reflection reads fields in their current state, so a filter field declared
                // below this one would read as null and be skipped.
                if (filter != null) NamedFlag(filter.kindMask, field.name) else null
            }.let { ArrayList(it) }

        // Every public static int field holding a single bit (or zero), paired with its field name.
        @JvmField
        public val SINGLE_BIT_FLAGS: ArrayList<NamedFlag> = DescriptorKindFilter::class.java.fields.toList()
            .let { f -> f.filter { field -> Modifier.isStatic(field.modifiers) } }
            .filter { field -> field.type == Int::class.javaPrimitiveType }
            .mapNotNull { field ->
                val kind = field.get(null) as Int
                // (-kind and kind) isolates the lowest set bit, so it equals kind only for zero or
                // one bit. For example, 4 passes, but 6 gives 2 and fails.
                if (kind == (-kind and kind)) NamedFlag(kind, field.name) else null
            }.let { ArrayList(it) }
    }
}
