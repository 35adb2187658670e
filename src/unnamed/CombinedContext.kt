/*
 * Holds a coroutine context as a chain of nodes, each carrying one element and a left context that
 * is either another node or a single element. Lookup, removal and containment walk the chain from
 * the outermost node inward, while fold visits the innermost element first and the outermost last.
 * Adding a context folds its elements in one at a time, each replacing any element with the same
 * key, and keeps a ContinuationInterceptor as the outermost node. Serialization goes through
 * writeReplace to a SerializedContext array, and readObject rejects a direct stream.
 */
package unnamed

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {

    private fun writeReplace(): Any {
        val n = size()
        val elements = arrayOfNulls<CoroutineContext>(n)
        var index = 0
        // Fold visits elements innermost first, so the array holds them in that order.
        fold(Unit) { _, element -> elements[index++] = element }
        // Fold must fill exactly size() slots, otherwise the array would hold nulls or overflow.
        if (index != n) error("Check failed.")
        return SerializedContext(elements)
    }

    fun size(): Int {
        var cur = this
        // Starts at 2 because a node holds its own element plus at least one in left, so
        // Combined(a, Combined(b, c)) counts 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean {
        return get(element.key) == element
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    // Checks that every element of the given chain is present in this context
    private fun containsAll(cc: CombinedContext): Boolean {
        var next = cc
        while (true) {
            if (!contains(next.element)) return false
            val nextNext = next.left
            if (nextNext !is CombinedContext) {
                // Once the chain ends, its last left is checked as a single element.
                return contains(nextNext as CoroutineContext.Element)
            }
            next = nextNext
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext) return this
        return context.fold<CoroutineContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            // If removing the key leaves nothing, the new element alone becomes the context with
            // no node around it.
            if (removed === EmptyCoroutineContext) element else {
                // keep the interceptor last in the context
                val interceptor = removed[ContinuationInterceptor]
                // Example: acc is Combined(I, A) with interceptor I, adding B gives left A and
                // result Combined(I, Combined(B, A)).
                if (interceptor == null) CombinedContext(element, removed) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(
                        interceptor,
                        element
                    ) else CombinedContext(
                        interceptor,
                        CombinedContext(element, left)
                    )
                }
            }
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // A match on this node drops it by returning left as is.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Identity checks return this unchanged when the key is absent, so no node is
            // allocated.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Summing element hashes ignores order, matching equals, which compares by size and membership
     * only.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"

    /**
     * Streams only carry the SerializedContext that writeReplace produces.
     */
    private fun readObject(stream: ObjectInputStream): Unit = throw InvalidObjectException("Deserialization is supported via proxy only")
}
