/*
 * Runs the action and appends a non-null result to the list it is given, reporting whether
 * anything was added.
 */
package unnamed

class NonNullFloatCollector(private val action: () -> Float?) : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean =
        action()?.let { value ->
            @Suppress("UNCHECKED_CAST")
            (it as MutableList<Float>).add(value)
            true
        } ?: false
}
