/*
 * Returns a suspend lambda that runs animateToFraction inside coroutineScope, so it returns only
 * after every child coroutine started there completes.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

fun transitionFractionCoroutine(
    targetState: Any?,
    oldTargetState: Any?,
    owner: TransitionController,
    transition: AnimatedTransition,
    fraction: Float
): suspend () -> Unit = {
    coroutineScope {
        animateToFraction(targetState, oldTargetState, owner, transition, fraction)
    }
}
