/*
 * A single one-argument function whose behaviour is chosen by the opcode byte. The companion holds
 * one shared instance for each opcode from 0 to 29. Every branch casts its input first, so input
 * of the wrong type throws ClassCastException before any work is done. Branches cover
 * semantics-property checks, posting a callback, a content transition spec, formatting a map
 * entry, layout observation, reflection wrappers, and packing and unpacking two floats in a long.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.compose.animation.core.tween
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda

public class DispatchLambda(arity: Int, @JvmField val opcode: Byte) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (opcode.toInt()) {
            // Opcode 0 only checks the type and always returns true.
            0 -> {
                input as ComposeEvent
                return true
            }
            // Opcode 7 below repeats this same test.
            1 -> return (input as SemanticsOwnerNode).configuration().properties.containsKey(SemanticsProperties.FILTER_KEY)
            2 -> {
                val config = (input as LayoutNodeHolder).semanticsConfiguration()
                // A node with no semantics configuration yields false.
                return config != null && config.mergeDescendants
            }
            3 -> return (input as LayoutNodeHolder).nodes.has(8)
            4 -> {
                val config = (input as LayoutNodeHolder).semanticsConfiguration()
                // Short-circuits, so properties are read only when the config exists and merges
                // descendants.
                return config != null && config.mergeDescendants &&
                    config.properties.containsKey(SemanticsProperties.MERGED_FILTER_KEY)
            }
            // Returns the input itself after the type check.
            5 -> return input as ClickHandler
            6 -> {
                val node = input as ViewHolderNode
                // The value of this first read is not used.
                NodeLocals.currentValueOf(node, androidx.compose.ui.platform.a.a)
                // The value read must be a Context, or the cast throws. Its Resources are
                // returned.
                return (NodeLocals.currentValueOf(node, androidx.compose.ui.platform.a.a()) as Context).resources
            }
            7 -> return (input as SemanticsOwnerNode).configuration().properties.containsKey(SemanticsProperties.FILTER_KEY)
            8 -> {
                (input as androidx.compose.ui.semantics.SemanticsPropertyReceiver).set(SemanticsProperties.MARKER_KEY, Unit)
                return Unit
            }
            9 -> {
                val owner = input as HandlerOwner
                // Posts the owner's callbackTarget wrapped with opcode 3 to the owner's handler
                // rather than running it within this call.
                owner.handler.post(OpcodeRunnable(owner.callbackTarget, 3))
                return Unit
            }
            10 -> {
                input as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                return Unit
            }
            11 -> {
                input as View
                return Unit
            }
            12 -> {
                input as ContentTransitionScope
                // The enter tween lasts 220 ms after a 90 ms delay, and the scale spec uses the
                // same timing.
                val enter = Transitions.enter(tween(220, 90))
                val scaleAnimation = tween<Float>(220, 90)
                val origin = PackedFloats.DEFAULT_ORIGIN
                val scale = ScaleSpec(origin, scaleAnimation)
                val data = TransitionData(null, scale, null, 119)
                val combinedEnter = enter.plus(EnterSpec(data))
                // The exit is a 90 ms tween with no delay.
                val exit = Transitions.exit(tween(90))
                val sizeTransform = SizeTransformSpec(SizeSpecLambda.DEFAULT)
                return ContentTransition(combinedEnter, exit, 0.0f, sizeTransform)
            }
            13 -> return input
            // Renders the entry as "key=value", with array contents expanded. For example, key "a"
            // with IntArray [1, 2] gives "a=[1, 2]". A null key prints "null", and a null value
            // fails the cast to Any.
            14 -> return ((input as Map.Entry<*, *>).key as String?) + "=" +
                ((input as Map.Entry<*, *>).value as Any).let {
                    when (it) {
                        is BooleanArray -> it.contentToString()
                        is CharArray -> it.contentToString()
                        is ByteArray -> it.contentToString()
                        is ShortArray -> it.contentToString()
                        is IntArray -> it.contentToString()
                        is FloatArray -> it.contentToString()
                        is LongArray -> it.contentToString()
                        is DoubleArray -> it.contentToString()
                        is Array<*> -> it.contentToString()
                        else -> it.toString()
                    }
                }
            15 -> {
                LayoutInvalidation.invalidate(input as LayoutRequest)
                return Unit
            }
            16 -> {
                val request = input as LayoutRequest
                // An inactive request is left untouched. Otherwise the old tracked values are
                // cleared before reads are observed again, so stale entries do not carry over.
                if (request.active) {
                    request.trackedValues.clear()
                    val snapshotObserver = (OwnerLookup.requireOwner(request) as ComposeOwnerView).snapshotObserver
                    val onChanged = ObserverAction.ON_CHANGED
                    val callback = ObserverCallback(request)
                    snapshotObserver.stateObserver.observeReads(request, onChanged, callback)
                }
                return Unit
            }
            // Opcodes 17 and 19 differ only in the third argument, false here and true there.
            17 -> return ReflectionScope.createType(ClassMapping.kotlinClass(input as Class<*>), emptyList(), false, emptyList())
            18 -> {
                input as Class<*>
                // The class is ignored, and each call returns a new empty map.
                return ConcurrentHashMap<Any, Any>()
            }
            19 -> return ReflectionScope.createType(ClassMapping.kotlinClass(input as Class<*>), emptyList(), true, emptyList())
            // Opcodes 20 and 21 create a new wrapper on every call, with no caching here.
            20 -> return ClassDescriptorCache(input as Class<*>)
            21 -> return ClassMemberCache(input as Class<*>)
            22 -> {
                (input as Number).toLong()
                return Unit
            }
            23 -> return (input as EventSource) !is ComposeEventMarker
            24 -> return EventMarkers.isComposeEventMarker(input)
            25 -> {
                // Unpacks two floats stored in the high and low 32 bits.
                val packed = (input as PackedFloats).packedValue
                // For example, 0x3F800000_40000000 unpacks to first 1.0f and second 2.0f, the
                // inverse of opcode 26.
                val first = Float.fromBits((packed shr 32).toInt())
                val second = Float.fromBits((packed and 0xffffffffL).toInt())
                return FloatPair(first, second)
            }
            26 -> {
                // Packs the first float into the high and the second into the low 32 bits.
                val pair = input as FloatPair
                val first = pair.first
                val second = pair.second
                val high = first.toRawBits().toLong()
                // The mask stops sign extension: -1.0f has bits 0xBF800000, and without the mask
                // these would fill the high half with ones.
                val packed = (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
                return PackedFloats(packed)
            }
            27 -> {
                input as ScopeState
                return androidx.compose.animation.core.c.c(7, null)
            }
            28 -> {
                input as EventSink
                return Unit
            }
            else -> {
                // Opcode 28, 29 and any other value only check for an EventSink and return Unit.
                input as EventSink
                return Unit
            }
        }
    }

    companion object {
        /**
         * Every instance has arity 1, matching the single input that invoke takes.
         */
        @JvmField val OP_0 = DispatchLambda(1, 0)
        @JvmField val OP_1 = DispatchLambda(1, 1)
        @JvmField val OP_2 = DispatchLambda(1, 2)
        @JvmField val OP_3 = DispatchLambda(1, 3)
        @JvmField val OP_4 = DispatchLambda(1, 4)
        @JvmField val OP_5 = DispatchLambda(1, 5)
        @JvmField val OP_6 = DispatchLambda(1, 6)
        @JvmField val OP_7 = DispatchLambda(1, 7)
        @JvmField val OP_8 = DispatchLambda(1, 8)
        @JvmField val OP_9 = DispatchLambda(1, 9)
        @JvmField val OP_10 = DispatchLambda(1, 10)
        @JvmField val OP_11 = DispatchLambda(1, 11)
        @JvmField val OP_12 = DispatchLambda(1, 12)
        @JvmField val OP_13 = DispatchLambda(1, 13)
        @JvmField val OP_14 = DispatchLambda(1, 14)
        @JvmField val OP_15 = DispatchLambda(1, 15)
        @JvmField val OP_16 = DispatchLambda(1, 16)
        @JvmField val OP_17 = DispatchLambda(1, 17)
        @JvmField val OP_18 = DispatchLambda(1, 18)
        @JvmField val OP_19 = DispatchLambda(1, 19)
        @JvmField val OP_20 = DispatchLambda(1, 20)
        @JvmField val OP_21 = DispatchLambda(1, 21)
        @JvmField val OP_22 = DispatchLambda(1, 22)
        @JvmField val OP_23 = DispatchLambda(1, 23)
        @JvmField val OP_24 = DispatchLambda(1, 24)
        @JvmField val OP_25 = DispatchLambda(1, 25)
        @JvmField val OP_26 = DispatchLambda(1, 26)
        @JvmField val OP_27 = DispatchLambda(1, 27)
        @JvmField val OP_28 = DispatchLambda(1, 28)
        @JvmField val OP_29 = DispatchLambda(1, 29)
    }
}
