/*
 * Wraps a captured modifier, content function and two flag values as a two-argument callable,
 * whose invoke passes them, together with the composer it receives, to a single call.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

public class ContentWrapperLambda(
    private val modifier: Modifier,
    private val content: Function2<Composer, Int, Unit>,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * The changed argument is unboxed but its value is discarded, so only the captured flags reach
     * the call.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val currentComposer = composer as Composer
        (changed as Number).toInt()
        // Calls with the captured arguments, after setting bit 0 of the captured changed flags.
        androidx.compose.ui.window.a.b(
            modifier,
            content,
            currentComposer,
            androidx.compose.runtime.b0.a(changedFlags or 1),
            defaultFlags,
        )
        return Unit
    }
}
