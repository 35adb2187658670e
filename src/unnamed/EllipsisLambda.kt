/*
 * Function that requires a ParagraphSource input and always returns the literal "..."; ELLIPSIS
 * holds one shared instance.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class EllipsisLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        input as ParagraphSource
        return "..."
    }

    companion object {
        @JvmField val ELLIPSIS = EllipsisLambda(1)
    }
}
